/*
 * Synchronized wrapper around a string-keyed HashMap that ignores empty keys and null values: put
 * skips them and get returns null for an empty key. A size of zero or less falls back to an
 * initial capacity of 10.
 */
package net.valvarex.toolkit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CacheMap<V>
{
    // map cannot be changed.
    public final Map<String, V> map;

    public CacheMap(int size)
    {
        if (size > 0)
        {
            map = new HashMap<>(size);
        }
        else
        {
            map = new HashMap<>(10);
        }
    }

    public synchronized void clear()
    {
        map.clear();
    }

    public synchronized V get(String key)
    {
        if (!TextUtils.isEmpty(key))
            return map.get(key);

        return null;
    }

    public synchronized void put(String key, V value)
    {
        if (!TextUtils.isEmpty(key) && value != null)
        {
            map.put(key, value);
        }
    }
}
