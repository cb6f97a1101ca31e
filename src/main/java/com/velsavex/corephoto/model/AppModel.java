/*
 * Holds one promoted app's package name, title, description, two drawable resource ids, a display
 * order and whether it is installed, and sorts such entries so that apps not yet installed come
 * first. Only the package name and the installed flag can change after construction.
 */
package com.velsavex.corephoto.model;

public class AppModel implements Comparable<AppModel> {
    private String packageName;
    private String title;
    private String desc;
    private int drawableId;
    private int logoId;
    private boolean isInstalled;
    private int order;

    public AppModel(String packageName, String title, String desc, int drawableId, int logoId, int order) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.drawableId = drawableId;
        this.logoId = logoId;
        this.order = order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getLogoId() {
        return logoId;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    @Override
    public int compareTo(AppModel rhs) {
        // Uninstalled sorts before installed; when both have the same status it falls back to
        // ascending order, e.g. orders 2 and 7 give -5, so the entry with 2 comes first.
        return !isInstalled() && rhs.isInstalled() ? -1 : (isInstalled() && !rhs.isInstalled() ? 1 : order - rhs.order);
    }
}
