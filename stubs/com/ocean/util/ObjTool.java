/* Small working replacement of the maker's helper library (com.ocean), written from this app's callers:
 * the "has a value" test used all over the app. */
package com.ocean.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjTool {

    /**
     * False for null, for a blank CharSequence, and for an empty Collection, Map or array (including
     * the Object... arrays handed to callbacks); true for any other object.
     */
    public static boolean isNotNull(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        return true;
    }

    /** A number "has a value" when it is not 0. */
    public static boolean isNotNull(long value) {
        return value != 0;
    }
}
