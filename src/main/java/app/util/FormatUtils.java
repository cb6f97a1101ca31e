/*
 * Turns millisecond durations and byte counts into short display strings.
 */
package app.util;

import com.velsavex.corephoto.log.L;

public class FormatUtils {

    public static String formatTime(int timeInMillis) {
        return formatTime(timeInMillis, true);
    }

    /**
     * Builds mm:ss with an optional tenths digit; minutes never roll into hours. Example: 65,432
     * ms gives tenths 4 and 65 s, which splits into 1 min 5 s, so the result is "01:05.4".
     */
    public static String formatTime(int timeInMillis, boolean includeMillis) {
        StringBuilder textBuilder = new StringBuilder();

        long millis = (timeInMillis % 1000) / 100;
        int seconds = timeInMillis / 1000;
        long min = seconds / 60;
        seconds = seconds % 60;

        if (min < 10) {
            textBuilder.append("0");
        }
        textBuilder.append(min);
        textBuilder.append(":");

        if (seconds < 10) {
            textBuilder.append("0");
        }
        textBuilder.append(seconds);

        if (includeMillis) {
            textBuilder.append(".");
            textBuilder.append(millis);
        }
        return textBuilder.toString();
    }

    public static String formatFileSize(long fileSizeInBytes) {
        L.d("FormatUtils", "getFileSize() fileSizeInBytes:" + fileSizeInBytes);
        // After the dot comes the whole KB left over after whole MB. Example: 3,150,848 bytes is 3
        // × 1,048,576 plus 5,120, printed as "3.5 MB".
        long decimal = (fileSizeInBytes % 0x100000L) / 1024;
        return fileSizeInBytes / 0x100000L + "." + decimal + " MB";
    }
}
