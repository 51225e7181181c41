package com.belrobex.binthanimarine.pojo_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Home/CheckVersionUpdate. Code "1000" accepts the app's version, "2000" says it is
 * below the current one, which version_code then names.
 */
public class PojoAppVersion {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("version_code")
    @Expose
    private String version_code;

    public String getCode() {
        return code;
    }

    public String getVersionCode() {
        return version_code;
    }
}
