/*
 * Progress dialog that sizes its window to 80% of the screen width and swaps the spinner's
 * indeterminate drawable for the app's loading animation. The customization runs in onCreate after
 * the platform dialog builds its layout.
 */
package net.valvarex.app.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import net.valvarex.app.R;

public class CustomColorProgressDialog  extends ProgressDialog {
    private Context context;

    public CustomColorProgressDialog(Context context) {
        super(context);
        // Kept so onCreate can reach the window manager and resources; onCreate casts it to
        // Activity, so the dialog must be created with an Activity.
        this.context = context;
    }

    public CustomColorProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A 1080-pixel-wide screen gives a width of 864 pixels.
        attributes.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(attributes);

        ProgressBar progressBar = findViewById(android.R.id.progress);
        // The spinner is only replaced when the built layout contains the platform progress view.
        if (null != progressBar) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.loading_anim);
            Rect bounds = progressBar.getIndeterminateDrawable().getBounds();
            // Copies the existing drawable's bounds so the animation occupies the same area as the
            // spinner it replaces.
            drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
            progressBar.setIndeterminateDrawable(drawable);
        }
    }
}
