/*
 * Keeps one process-wide wrapper around the default SharedPreferences for camera settings and
 * arbitrary typed values. init must run once with a Context before getInstance or getInstantce
 * return anything but null; both return the same instance. Every setter writes through one shared
 * Editor and commits at once, so the value is persisted when the setter returns.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class CfManager {
    public static final String PREF_CAMERA_ID = "PREF_CAMERA_ID";
    public static final String PREF_CAMERA_FLASH_MODE = "PREF_CAMERA_FLASH_MODE";
    public static final String PREF_CAMERA_SELF_TIMER = "PREF_CAMERA_SELF_TIMER";

    private static CfManager instance = null;

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public static CfManager init(Context ctx) {
        // Checked twice, outside and inside the lock, so only the first successful call builds the
        // instance; a null ctx before that leaves it null and returns null.
        if (instance == null) {
            synchronized (CfManager.class) {
                if (instance == null && ctx != null) {
                    // The application Context is kept so the singleton holds no Activity alive.
                    instance = new CfManager(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static CfManager getInstance() {
        return instance;
    }

    public static CfManager getInstantce() {
        return instance;
    }

    private CfManager(Context ctx) {
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // One Editor is created here and reused by every setter; each commit clears its pending
        // changes, so the next put starts fresh.
        this.editor = this.sharedPref.edit();

    }

    public int getCameraId() {
        // Default 0 when no camera has been saved.
        return this.sharedPref.getInt(CfManager.PREF_CAMERA_ID, 0);
    }

    public void setCameraId(int cameraId) {
        this.editor.putInt(CfManager.PREF_CAMERA_ID, cameraId);
        this.editor.commit();
    }

    /**
     * A Camera.Parameters FLASH_MODE_* value, or null until one has been chosen.
     */
    public String getCameraFlashMode() {
        return this.sharedPref.getString(CfManager.PREF_CAMERA_FLASH_MODE, null);
    }

    public void setCameraFlashMode(String flashMode) {
        this.editor.putString(CfManager.PREF_CAMERA_FLASH_MODE, flashMode);
        this.editor.commit();
    }

    /**
     * Seconds counted down before a capture; 0 captures at once.
     */
    public int getCameraSelfTimer() {
        return this.sharedPref.getInt(CfManager.PREF_CAMERA_SELF_TIMER, 0);
    }

    public void setCameraSelfTimer(int seconds) {
        this.editor.putInt(CfManager.PREF_CAMERA_SELF_TIMER, seconds);
        this.editor.commit();
    }

    public int getPrefValue(String key, int defValue) {
        // The overloads share one key space: reading a key with a different type than it was
        // written with makes SharedPreferences throw ClassCastException.
        return this.sharedPref.getInt(key, defValue);
    }

    public void setPrefValue(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public long getPrefValue(String key, long defValue) {
        return this.sharedPref.getLong(key, defValue);
    }

    public void setPrefValue(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public float getPrefValue(String key, float defValue) {
        return this.sharedPref.getFloat(key, defValue);
    }

    public void setPrefValue(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    public boolean getPrefValue(String key, boolean defValue) {
        return this.sharedPref.getBoolean(key, defValue);
    }

    public void setPrefValue(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public String getPrefValue(String key, String defValue) {
        return this.sharedPref.getString(key, defValue);
    }

    public void setPrefValue(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void setPrefValues(String key, Set<String> value) {
        this.editor.putStringSet(key, value);
        this.editor.commit();
    }

    public Set<String> getPrefValues(String key, Set<String> defValues) {
        // The returned set belongs to SharedPreferences and should not be modified; copy it before
        // changing it and write it back with setPrefValues.
        return this.sharedPref.getStringSet(key, defValues);
    }
}
