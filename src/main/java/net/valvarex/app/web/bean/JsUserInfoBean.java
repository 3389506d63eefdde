/*
 * Public-field holder for the user, session, trading and device details of the logged-in user,
 * with login and trade-binding flags.
 */
package net.valvarex.app.web.bean;

public class JsUserInfoBean {
    public String userId;
    public String sessionCode;
    public String tradingAccSeq;
    public String orgCode;
    public String tradeToken;
    public String bcanStatus;
    public String appVersion;
    public String channelType;
    public boolean bindTrade;
    public boolean isLogin;
    public String sessionId;
    public String systemVersion;
    public String deviceToken;
    public String mobile;
    public String areaCode;
    public String trade2faCode;
    public String nickName;
}
