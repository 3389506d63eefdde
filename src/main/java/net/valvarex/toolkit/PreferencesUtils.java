/*
 * Wraps Android SharedPreferences as static helpers that take a Context, a file name and a key.
 * Every call resolves the file through checkName, where a null or empty name means sp_data, and
 * opens it in MODE_PRIVATE. The typed put, remove and clear methods write with commit, which
 * blocks and returns whether the write succeeded. saveObject instead uses apply and returns
 * nothing. Objects are stored by Java serialization encoded as a Base64 string, and readObject
 * reverses those two steps, returning null on any failure.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

/**
 * @Description SharedPreferences 封装（默认文件名: sp_data）
 */

@SuppressWarnings("unused")
public class PreferencesUtils {

    public static final String DEFAULT_DATA = "sp_data";

    /**
     * TextUtils.isEmpty is true for both null and "", so both select the default file.
     */
    public static String checkName(String prefName) {
        return TextUtils.isEmpty(prefName) ? DEFAULT_DATA : prefName;
    }

    /**
     * 删除某个 sharedPreferences 文件所有的值
     *
     * @param prefName sharedPreferences 文件名称
     * @return 是否删除成功
     */
    public static boolean clear(Context context, String prefName) {
        // Clears every key in the file. commit writes synchronously and returns false if the write
        // fails.
        return context.getSharedPreferences(checkName(prefName), Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 从某个文件获取key值，如果不存在，则返回默认值
     *
     * @param prefName     默认 Key 值为 sp_data，如果有其他 sp 文件，需手动传入
     * @param key          key 的值
     */
    public static boolean getBoolean(Context context, String prefName, String key) {
        return getBoolean(context, prefName, key, false);
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        SharedPreferences pref = getSP(context, prefName);
        // Missing keys give the default. A key saved with another type makes SharedPreferences
        // throw ClassCastException, and this applies to every typed getter here.
        return pref.getBoolean(key, defaultValue);
    }

    public static float getFloat(Context context, String prefName, String key) {
        // -1 is returned when the key is absent, which looks the same as a stored -1; containKey
        // tells them apart. getInt and getLong behave the same way.
        return getFloat(context, prefName, key, -1);
    }

    public static float getFloat(Context context, String prefName, String key, float defaultValue) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.getFloat(key, defaultValue);
    }

    /**
     * 获取指定 key 的值（int）
     *
     * @param prefName key 所在的文件
     * @param key      key 的值
     */
    public static int getInt(Context context, String prefName, String key) {
        return getInt(context, prefName, key, -1);
    }

    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String prefName, String key) {
        return getLong(context, prefName, key, -1L);
    }

    public static long getLong(Context context, String prefName, String key, long defaultValue) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.getLong(key, defaultValue);
    }

    public static String getString(Context context, String prefName, String key) {
        // checkName runs again inside getSP, which is harmless because it returns a non-empty name
        // unchanged. A missing key gives null.
        return getString(context, checkName(prefName), key, null);
    }

    public static String getString(Context context, String prefName, String key, final String defaultValue) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.getString(key, defaultValue);
    }

    public static Object readObject(Context context, String prefName, String key) {

        // The "" default lets a missing key and an empty value both take the early null return.
        String wordBase64 = getString(context, prefName, key, "");

        if (TextUtils.isEmpty(wordBase64)) {
            return null;
        }

        try {
            // 将 base64 格式字符串还原成 byte 数组
            byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            // The ObjectInputStream constructor reads the stream header, so bytes that are not a
            // serialization stream fail here. Every failure, including an unknown class, prints
            // and falls through to null. Callers must cast the result.
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean containKey(Context context, String prefName, String key) {
        SharedPreferences pref = getSP(context, prefName);
        // Reports whether the key exists, whatever type its value has.
        return pref.contains(key);
    }

    public static Map<String, ?> getAll(Context context, String prefName) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.getAll();
    }

    public static SharedPreferences getSP(Context context, String prefName) {
        // MODE_PRIVATE keeps the file private to the app, and every helper here obtains its
        // instance through this method or the same call.
        return context.getSharedPreferences(checkName(prefName), Context.MODE_PRIVATE);
    }

    public static boolean putBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences pref = getSP(context, prefName);
        // commit blocks until the value is written and returns true on success, and the other put
        // methods behave the same way.
        return pref.edit().putBoolean(key, value).commit();
    }

    public static boolean putFloat(Context context, String prefName, String key, float value) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.edit().putFloat(key, value).commit();
    }

    /**
     * put 一个 int 类型的 key 值
     *
     * @param prefName key 要保存的文件
     * @param key      key的名字
     * @param value    key 的值
     */
    public static boolean putInt(Context context, String prefName, String key, int value) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.edit().putInt(key, value).commit();
    }

    public static boolean putLong(Context context, String prefName, String key, long value) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.edit().putLong(key, value).commit();
    }

    public static boolean putString(Context context, String prefName, String key, String value) {
        SharedPreferences pref = getSP(context, prefName);
        return pref.edit().putString(key, value).commit();
    }

    /**
     * 删除那个 key 的值
     *
     * @param prefName key 所在文件
     * @param key      key 的值
     */
    public static boolean remove(Context context, String prefName, String key) {
        SharedPreferences pref = context.getSharedPreferences(checkName(prefName), Context.MODE_PRIVATE);
        // Same lookup as getSP, written inline.
        return pref.edit().remove(key).commit();
    }

    /**
     * obj must implement Serializable. Otherwise writeObject throws NotSerializableException, an
     * IOException, which is caught here, so nothing is saved and the caller is not told.
     */
    public static void saveObject(Context context, String prefName, String key, Object obj) {
        SharedPreferences pref = getSP(context, prefName);
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建字节对象输出流
            ObjectOutputStream out = new ObjectOutputStream(baos);
            // 将对象写进流中
            out.writeObject(obj);
            // 将 字节流编码成 base64 的字符窜
            String objBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, objBase64);
            // apply updates the in-memory copy at once, so readObject can see the value right
            // away, and writes to disk in the background. Unlike the commit-based puts, it gives
            // no success result.
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
