/*
 * Wraps Bugly's CrashReport: init starts reporting for a context, and report posts a caught
 * throwable to it, skipping null.
 */
package app.error;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashUtil {

    public static void init(Context context) {
        CrashReport.initCrashReport(context);
    }

    public static void report(Throwable throwable) {
        if (throwable != null)
        CrashReport.postCatchedException(throwable);
    }

    public static void trace(String message) {

    }
}
