/*
 * Serializable data holder for one app entry: id, category, package, name, description, logo and
 * download URLs, priority, order and promo details. It holds only getters and setters with no
 * validation, so unset fields keep their defaults of null, 0 or false.
 */
package com.velsavex.corephoto.support;

import java.io.Serializable;

public class AppModel implements Serializable {
    private String appId;
    private String appCate;
    private String packageName;
    private String appName;
    private String appDesc;
    private String logoUrl;
    private String downloadUrl;
    /**
     * Nothing in this class compares or sorts by priority or order; they are stored as given.
     */
    private int priority;
    private int order;
    private boolean isPromo;
    private String promoUrl;

    public String getAppCate() {
        return appCate;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOrder() {
        return order;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public boolean isPromo() {
        return isPromo;
    }

    public void setAppCate(String appCate) {
        this.appCate = appCate;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The setter and the getter isPromo() both use the isPromo field despite the different method
     * names.
     */
    public void setPromo(boolean promo) {
        isPromo = promo;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }
}
