/*
 * Named int constants; PhotoPreviewActivity inflates its options menu from menu_photo_preview.
 */
package app.main;

public final class MenuResources
{
    public static final int menu_home_drawer = 2131558400;
    public static final int menu_photo_preview = 2131558403;
}
