/*
 * Debug and error logging for the app, forwarded to android.util.Log; for example tag "AppUtils"
 * is logged as "MyLog:AppUtils".
 */
package com.velsavex.corephoto.log;

import android.util.Log;

/**
 * Null messages are dropped without logging. Every tag is prefixed with "MyLog:".
 */
public class L {

    static public void d(String tag, String message) {
        if (message != null) {
            Log.d("MyLog:" + tag, message);
        }
    }

    static public void e(String tag, String message) {
        if (message != null) {
            Log.e("MyLog:" + tag, message);
        }
    }
}
