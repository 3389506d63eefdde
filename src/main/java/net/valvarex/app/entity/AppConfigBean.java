/*
 * Gson data holder for app configuration: each public string field is filled from the JSON key
 * named in its SerializedName annotation, such as PAY_SWITCH, CODE_LOGIN, H5_SERVER and the amRoom
 * and pmRoom keys.
 */
package net.valvarex.app.entity;

import com.google.gson.annotations.SerializedName;

public class AppConfigBean {
    @SerializedName("PAY_SWITCH")
    public String checkState;

    @SerializedName("CODE_LOGIN")
    public String isCodeLogin;

    @SerializedName("K_QUOTA_LINK")
    public String quoteIndexVideoLink;//客户端指数直播视频链接

    @SerializedName("SOFT_TEACH_LINK")
    public String softTechLink;//客户端软件教程链接

    @SerializedName("H5_SERVER")
    public String h5ServerUrl;//H5网址

    @SerializedName("amRoom")
    public String amLiveRoom;//直播间（AM時段）

    @SerializedName("pmRoom")
    public String pmLiveRoom;//直播间（PM時段）
}
