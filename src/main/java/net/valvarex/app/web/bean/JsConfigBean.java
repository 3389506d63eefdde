/*
 * Public-field holder for display settings: theme, colors, language, font size and scale, and a
 * device number.
 */
package net.valvarex.app.web.bean;

public class JsConfigBean {
    public String theme;
    public String quote_change_color;
    public String language;
    public int font_size;
    public float global_font_scale;
    @Deprecated
    public String raise;
    public String deviceNo;

}
