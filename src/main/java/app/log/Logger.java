package app.log;

import android.util.Log;

/**
 * Null messages are dropped without logging. Every tag is prefixed with "MyLog:".
 */
public class Logger {

    static public void logDebug(String tag, String message) {
        if (message != null) {
            Log.d("MyLog:" + tag, message);
        }
    }

    static public void logError(String tag, String message) {
        if (message != null) {
            Log.e("MyLog:" + tag, message);
        }
    }
}
