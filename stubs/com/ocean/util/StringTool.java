/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * string, number, time and URL helpers. */
package com.ocean.util;

import android.util.Base64;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTool {

    /** Separators accepted between the names of a category's full_path. */
    private static final String PATH_SEPARATORS = "[/>|\\\\]+";

    private static final String[] IMAGE_TYPES = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);

    /** Server time minus device time, in seconds (set from the system-info response). */
    private static long sysGapTime;

    /** null becomes "", anything else is returned as it is. */
    public static String getNoNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * The parent category's name from a category full path such as "News/Local/Sport": the
     * second-to-last name ("Local"); the only name when there is one; "" for a blank path.
     */
    public static String getParentCatName(String fullPath) {
        List<String> names = pathNames(fullPath);
        if (names.isEmpty()) {
            return "";
        }
        return names.size() == 1 ? names.get(0) : names.get(names.size() - 2);
    }

    /**
     * The path of the parent category: all names but the last joined with "/" ("News/Local" for
     * "News/Local/Sport"); the only name when there is one; "" for a blank path.
     */
    public static String getParentPath(String fullPath) {
        List<String> names = pathNames(fullPath);
        if (names.size() <= 1) {
            return names.isEmpty() ? "" : names.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size() - 1; i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(names.get(i));
        }
        return sb.toString();
    }

    /** Player time of milliseconds: "mm:ss", or "H:mm:ss" from one hour on; negatives count as 0. */
    public static String stringForTime(long millis) {
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600;
        long m = (total / 60) % 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The trimmed string as an int; 0 for null or anything that is not an integer. */
    public static int strIntoInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The trimmed string as a long; 0 for null or anything that is not an integer. */
    public static long strIntoLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The device clock as "HH:mm". */
    public static String getSystemTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** A mainland mobile number: 11 digits starting with 13..19 (surrounding blanks ignored). */
    public static boolean validateMoblie(String mobile) {
        return mobile != null && mobile.trim().matches("1[3-9]\\d{9}");
    }

    /** The image extension of a URL with its dot (".png"), lower case; ".jpg" when it has none. */
    public static String getImageSuffix(String url) {
        String ext = extension(url);
        return isImageType(ext) ? "." + ext : ".jpg";
    }

    /** True when the URL's path ends in an image extension (jpg, jpeg, png, gif, bmp, webp). */
    public static boolean isPic(String src) {
        return isImageType(extension(src));
    }

    /** Epoch milliseconds (as text) formatted "yyyy-MM-dd"; "" when not a number. */
    public static String timeToStrDay(String millis) {
        long t = strIntoLong(millis);
        if (t == 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
    }

    /** Epoch time as text to epoch seconds as text (a millisecond value is divided by 1000); "" when not a number. */
    public static String toUnixTime(String millis) {
        long t = strIntoLong(millis);
        if (t == 0) {
            return "";
        }
        return String.valueOf(toMillis(t) / 1000);
    }

    /** The host of a URL ("http://" assumed when there is no scheme); null when it cannot be parsed. */
    public static String getDomainName(String url) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        String u = url.trim();
        if (!u.contains("://")) {
            u = "http://" + u;
        }
        try {
            return new URL(u).getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** Stores the server-minus-device time gap in seconds; getStandardDate measures "now" with it. */
    public static void setSysGapTime(long seconds) {
        sysGapTime = seconds;
    }

    /** The first web address in a scanned text ("http://" added to a bare "www."); null when there is none. */
    public static String getUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = URL_PATTERN.matcher(text);
        if (!m.find()) {
            return null;
        }
        String url = m.group();
        return url.toLowerCase(Locale.US).startsWith("www.") ? "http://" + url : url;
    }

    /**
     * How long ago an epoch time (text, seconds or milliseconds) was: "刚刚", "N分钟前", "N小时前",
     * "N天前" within 30 days, else "yyyy-MM-dd"; "" when not a number.
     */
    public static String getStandardDate(String time) {
        long t = strIntoLong(time);
        if (t == 0) {
            return "";
        }
        t = toMillis(t);
        long diff = (System.currentTimeMillis() + sysGapTime * 1000L - t) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return (diff / 60) + "分钟前";
        }
        if (diff < 86400) {
            return (diff / 3600) + "小时前";
        }
        if (diff < 30 * 86400L) {
            return (diff / 86400) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
    }

    /**
     * Whether a programme day falls on now's day. Accepts epoch seconds/milliseconds, "yyyyMMdd",
     * and dates with any separators: year-month-day ("2016-10-25") or month-day ("10-25", "10月25日").
     * False when the date cannot be read.
     */
    public static boolean checkIsToday(Calendar now, String playdate) {
        if (now == null || playdate == null) {
            return false;
        }
        String s = playdate.trim();
        if (s.matches("\\d{10,}")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(toMillis(Long.parseLong(s)));
            return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        }
        if (s.matches("\\d{8}")) {
            s = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
        }
        List<Integer> nums = new ArrayList<Integer>();
        for (String part : s.split("\\D+")) {
            if (part.length() > 0 && part.length() <= 4) {
                nums.add(Integer.valueOf(part));
            }
        }
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (nums.size() >= 3) {
            return nums.get(0) == now.get(Calendar.YEAR) && nums.get(1) == month && nums.get(2) == day;
        }
        if (nums.size() == 2) {
            return nums.get(0) == month && nums.get(1) == day;
        }
        return false;
    }

    /** Base64 text (a "data:...;base64," prefix is skipped) to bytes; null for null or invalid input. */
    public static byte[] getFromBASE64(String s) {
        if (s == null) {
            return null;
        }
        int comma = s.indexOf("base64,");
        String data = comma >= 0 ? s.substring(comma + 7) : s;
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static List<String> pathNames(String fullPath) {
        List<String> names = new ArrayList<String>();
        if (fullPath == null) {
            return names;
        }
        for (String part : fullPath.split(PATH_SEPARATORS)) {
            if (part.trim().length() > 0) {
                names.add(part.trim());
            }
        }
        return names;
    }

    /** A value below 10^11 is taken as seconds and scaled to milliseconds. */
    private static long toMillis(long t) {
        return t < 100000000000L ? t * 1000L : t;
    }

    /** Lower-case extension of the last path segment of a URL or path (query and fragment ignored), "" if none. */
    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean isImageType(String ext) {
        for (String type : IMAGE_TYPES) {
            if (type.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}
