/*
 * Writes debug log lines tagged "MyLog:" plus the tag, skipping null messages.
 */
package app.error;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        if (message != null)
        Log.d("MyLog:" + tag, message);
    }
}
