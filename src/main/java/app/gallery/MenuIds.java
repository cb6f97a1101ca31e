/*
 * Integer menu resource ids; VideoPlayerActivity inflates menu_photo from here.
 */
package app.gallery;

public final class MenuIds {
    public static final int menu_home_drawer = 2131558400;
    public static final int menu_photo = 2131558402;
}
