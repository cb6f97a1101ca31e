/*
 * Picks a greeting from today's date and builds second-resolution timestamp names for saved media.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  
    public static String getGreeting() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Months are zero-based Calendar constants checked against fixed day windows. For example,
        // 25 December gives Merry Christmas, 29 December and 2 January give Happy New Year, and
        // any other day falls through to the default.
        switch (month) {
            case Calendar.JANUARY:
                if (day <= 3)
                    return "Happy New Year";
                break;
            case Calendar.DECEMBER:
                if (day >= 20 && day <= 27)
                    return "Merry Christmas";
                else if (day >= 28)
                    return "Happy New Year";
                break;
            case Calendar.NOVEMBER:
                if (day >= 18 && day <= 23)
                    return "Happy Thanksgiving Day";
                break;
        }
        return "Happytime";
    }

    static String getTimestampName() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return sdf.format(new Date());
    }
}
