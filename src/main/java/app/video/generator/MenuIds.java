/*
 * Integer ids of menu resources; menu_video_generator is set in a static initializer, so it is not
 * a compile-time constant.
 */
package app.video.generator;

/**
 * Ids of the menu resources.
 */
public final class MenuIds {
    public static final int menu_home_drawer =
            2131558400;
    public static final int menu_music_selector =
            2131558401;
    public static final int menu_photo_preview =
            2131558403;
    public static final int menu_video_generator;

    static {
        menu_video_generator = 2131558404;
    }
}
