/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * formatting of epoch milliseconds. */
package com.ocean.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTool {

    /** Formats the epoch milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String parseDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
