/*
 * Shared action names, Intent keys, pick types, cache folder names, file suffixes, preference keys
 * and default values used across the app, all as compile-time constants with no behaviour of their
 * own.
 */
package com.velsavex.corephoto.support;

public class AppConstants {
    /**
     * Action names are plain strings; the value of ACTION_SPECIFIC_PATH differs from its constant
     * name, and any code matching it sees only the value.
     */
    public static final String ACTION_PICK = "ACTION_PICK";
    public static final String ACTION_FORWARD_ACTIVITY = "ACTION_FORWARD_ACTIVITY";
    public static final String ACTION_MULTIPLE_PICK = "ACTION_MULTIPLE_PICK";
    public static final String ACTION_MULTIPLE_PICK_FOR_COLLAGE = "ACTION_MULTIPLE_PICK_FOR_COLLAGE";
    public static final String ACTION_SPECIFIC_PATH = "ACTION_SPECIFIC_FOLDER";

    /**
     * Pick types are distinct small ints, so they fit in an int extra and can be switched on.
     */
    public static final int PICK_TYPE_PHOTO = 0;
    public static final int PICK_TYPE_VIDEO = 1;
    public static final int PICK_TYPE_VIDEO_PHOTO = 2;

    /**
     * Keys for Intent extras or Bundle entries; sender and receiver must use the same constant,
     * since a mismatched key simply reads back as absent or as the caller's default.
     */
    public static final String INTENT_BUNDLE = "INTENT_BUNDLE";
    public static final String INTENT_IN_PATH = "INTENT_IN_PATH";
    public static final String INTENT_OUT_PATH = "INTENT_OUT_PATH";
    public static final String INTENT_PATHS = "INTENT_PATHS";
    public static final String INTENT_POSITION = "INTENT_POSITION";
    public static final String INTENT_IS_AFTER_EDIT = "INTENT_IS_AFTER_EDIT";
    public static final String INTENT_EDITOR_RATIO = "INTENT_EDITOR_RATIO";
    public static final String INTENT_DONE_TO_FINISH = "INTENT_DONE_TO_FINISH";
    public static final String INTENT_FILE = "INTENT_FILE";
    public static final String INTENT_SETTINGS_MODE = "INTENT_SETTINGS_MODE";
    public static final String INTENT_SETTINGS_TYPE = "INTENT_SETTINGS_TYPE";
    public static final String INTENT_MULTIPLE_PICK_MIN_NUM = "INTENT_MULTIPLE_PICK_MIN_NUM";
    public static final String INTENT_MULTIPLE_PICK_MAX_NUM = "INTENT_MULTIPLE_PICK_MAX_NUM";
    public static final String INTENT_MULTIPLE_PICK_TYPE = "INTENT_MULTIPLE_PICK_TYPE";
    public static final String INTENT_FROM_OTHER_APP = "INTENT_FROM_OTHER_APP";
    public static final String INTENT_TEMPLATE_INDEX = "INTENT_TEMPLATE_INDEX";

    public static final String IS_PREMIUM_USER = "IS_PREMIUM_USER";

    // cache folders
    public static final String CACHE_THUMB = "/thumb/";
    /**
     * Like CACHE_THUMB above, this fragment carries its own leading and trailing slashes, so it
     * appends straight onto a directory path; the folder names below have none and need a
     * separator.
     */
    public static final String CACHE_MULTI = "/multi/";
    public static final String CACHE_IMAGE_FOLDER = "myimageloader";
    public static final String CACHE_OP_THUMB_FOLDER = "myopthumb";

    public static final String FOLDER_FONT = "fonts";

    // file suffix
    public static final String PNG_FILE_SUFFIX = ".png";
    /**
     * Suffixes include the leading dot, so they append to a base name as is.
     */
    public static final String JPEG_FILE_SUFFIX = ".jpg";
    public static final String MP4_FILE_SUFFIX = ".mp4";

    // preference key
    public static final String PREF_FLASH_MODE_ID = "PREF_FLASH_MODE_ID";
    /**
     * SharedPreferences throws ClassCastException when a key is read with a getter of a different
     * type than the one it was written with, so each of these keys must keep one value type.
     */
    public static final String PREF_TIMER_ID = "PREF_TIMER_ID";
    public static final String PREF_CAPTURE_N = "PREF_CAPTURE_N";
    public static final String PREF_EFFECT_HALF = "PREF_EFFECT_HALF";
    public static final String PREF_BLENDER_EFFECT_HALF = "PREF_BLENDER_EFFECT_HALF";
    public static final String PREF_SHOW_AFTER_CAPTURE = "PREF_SHOW_AFTER_CAPTURE";
    public static final String PREF_RANDOM_EFFECT = "PREF_RANDOM_EFFECT";
    public static final String PREF_NUM_OF_OPENED = "PREF_NUM_OF_OPENED";
    public static final String PREF_COLLAGE_CAMERA_GRID_ID = "PREF_COLLAGE_CAMERA_GRID_ID";
    public static final String PREF_SHAPE_ID = "PREF_SHAPE_ID";

    // default values
    public static final int DEFAULT_TIMER_ID = 0;
    /**
     * Defaults are tied to preference keys by name only; nothing here links them, so changing a
     * key does not change its default, or the reverse.
     */
    public static final int DEFAULT_FLASH_MODE_ID = 0;
    public static final boolean DEFAULT_CAPTURE_N = true;
    public static final boolean DEFAULT_EFFECT_HALF = true;
    public static final boolean DEFAULT_BLENDER_EFFECT_HALF = true;
    public static final boolean DEFAULT_RANDOM_EFFECT = false;
    public static final int DEFAULT_MIRROR_ID = 6;
    public static final int DEFAULT_COLLAGE_CAMERA_GRID_ID = 27;
    public static final float DEFAULT_COLLAGE_BORDER_WIDTH = 0.01f;
    public static final float DEFAULT_COLLAGE_S_BORDER_RADIUS = 0.05f;
    public static final float DEFAULT_COLLAGE_D_BORDER_RADIUS = 0f;
    public static final int DEFAULT_COLLAGE_CAMERA_BG_COLOR = 0x1000010;
    public static final float DEFAULT_COLLAGE_CAMERA_BG_BORDER_WIDTH = 0.01f;
    public static final float DEFAULT_COLLAGE_CAMERA_BG_BORDER_RADIUS = 0f;
    public static final int DEFAULT_SHAPE_ID = 1001;
    public static final float DEFAULT_SHAPE_BG_TRANSPARENT = 0.8f;
    /**
     * The frames a random choice picks from, as indexes into the frame list (0 is no frame).
     */
    public static final int[] RANDOM_FRAME_IDS = {0, 1, 2, 3, 4, 5, 6, 7};

    // package
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
}
