package net.valvarex.toolkit;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson conversions between beans and JSON text.
 */
public class JsonUtil {
    /**
     * One Gson is shared by all calls; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /** The bean read from {@code json}, or null when the text is empty or not valid JSON for it. */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The list read from {@code json} with the element type of {@code type}, or null. */
    public static <T> List<T> jsonToBeanList(String json, Type type) {
        if (json == null || json.isEmpty()) return null;
        try {
            // Pass a list type, for example from TypeToken; the result is cast unchecked to
            // List<T>.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String beanToJson(Object bean) {
        // A null bean gives the text "null".
        return GSON.toJson(bean);
    }

    public static String bean2JsonArray(List<?> list) {
        return GSON.toJson(list);
    }
}
