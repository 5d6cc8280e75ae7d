/*
 * Bean for the privacy-policy response. Gson sets the private fields directly by reflection,
 * matching JSON keys to these field names, so the setters only matter for code that builds or
 * edits an instance by hand.
 */
package com.calmezo.prank.app.config;

import java.io.Serializable;

public class ModelSetting implements Serializable {
    private String package_name;
    private String comment_approval;
    private String privacy_policy;

    public String getPackage_name() {
        return package_name;
    }

    public String getComment_approval() {
        return comment_approval;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setComment_approval(String comment_approval) {
        this.comment_approval = comment_approval;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }
}
