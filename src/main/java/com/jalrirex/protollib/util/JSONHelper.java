/*
 * Turns an object graph into a JSON string by reflection. wrap dispatches on the runtime type:
 * scalars pass through, collections and arrays become JSONArray element by element, platform
 * classes become their toString text, and any other object goes to toObject. toObject walks the
 * declared fields up the superclass chain and wraps each value recursively. Any exception during
 * the walk is logged, and "{}" is returned.
 */
package com.jalrirex.protollib.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * 把对象的字段（非 static、非编译器生成）转成 JSON 字符串，用作行为日志的 extendinfo
 */
public class JSONHelper {

    /**
     * @return bean 的 JSON 对象字符串；值为 null 的字段不输出
     */
    public static String toJSON(Object bean) {
        try {
            // String.valueOf means a null bean gives "null", and a top-level String or number
            // comes back as its plain text rather than as an object.
            return String.valueOf(wrap(bean));
        } catch (Exception e) {
            LogUtils.e("JSONHelper.toJSON: " + e);
            return "{}";
        }
    }

    private static Object wrap(Object value) throws JSONException, IllegalAccessException {
        // Null is returned as is; org.json's JSONObject.put with a null value removes the key,
        // which is why null fields are absent from the output.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(wrap(Array.get(value, i)));
            }
            return array;
        }
        String className = value.getClass().getName();
        // Platform types such as java.util.Date become their toString text instead of being
        // reflected field by field.
        if (className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("android.")) {
            return value.toString();
        }
        return toObject(value);
    }

    private static JSONObject toObject(Object bean) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        // Subclass fields come first, then superclass fields, stopping before Object; a superclass
        // field with the same name overwrites the subclass value because put replaces the key.
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // 跳过 static 字段和内部类的 this$0 等编译器生成的字段
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // Needed so that private fields, such as those of the model classes, can be read.
                field.setAccessible(true);
                json.put(field.getName(), wrap(field.get(bean)));
            }
        }
        return json;
    }
}
