/*
 * Keeps an in-memory list of beans identified by their string key, and subclasses supply file
 * persistence through readFileCache and writeFileCache. Public methods lock on the cache instance.
 * add and remove match beans by key, while addAll and replace copy whole lists without checking
 * keys, so repeated keys can enter that way. isFromCache is a flag that subclasses set after a
 * read yields data.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.KeyMark;

/**
 * 缓存基类。
 * <p>
 * 基于内存的bean缓存，可通过序列化文件持久化和读取bean信息。子类需要实现bean序列化的方法，方便实现类缓存bean。
 */
public abstract class BeanCache<T extends KeyMark>
{
    /**
     * Public and mutable; code that reads or changes it directly should synchronize on the cache,
     * as every method here does.
     */
    public final ArrayList<T> beanList = new ArrayList<>();

    public boolean isFromCache = false;

//  binary file cache method.

    public abstract void readFileCache(Context context, String cacheFullName);

    public abstract void writeFileCache(Context context, String cacheFullName);

    public synchronized boolean remove(String key)
    {
        return removeImpl(key);
    }

    /**
     * 删除对象。
     * <p>
     * 注意：
     * <i>该方法根据对象的key匹配。</i>
     * </p>
     * @param bean bean数据
     * @return 是否删除成功。
     */
    public synchronized boolean remove(T bean)
    {
        // Calls getKey on the argument, so a null bean throws NullPointerException instead of
        // returning false.
        return remove(bean.getKey());
    }

    /**
     * 添加一个bean
     * <p>
     * 注意：
     * <i>该方法根据对象的key匹配，如果匹配成功，则不会加入新的数据。</i>
     * </p>
     * @param bean bean数据。
     * @return 是否加入bean成功。
     */
    public synchronized boolean add(T bean)
    {
        // Linear scan by key: with beans keyed A and B stored, adding another A returns false and
        // leaves the list unchanged. A null bean also returns false.
        boolean isContained = false;
        for (T t : beanList)
        {
            if (bean != null && TextUtils.equals(bean.getKey(), t.getKey()))
            {
                isContained = true;
                break;
            }
        }

        if (!isContained && bean != null)
        {
            return beanList.add(bean);
        }

        return false;
    }

    /**
     * A null list leaves the cache untouched even when isClearOld is true. Keys are not checked,
     * so the same key can end up stored twice.
     */
    public synchronized void addAll(final List<T> otherList, boolean isClearOld)
    {
        if (otherList != null)
        {
            if (isClearOld)
                beanList.clear();
            beanList.addAll(otherList);
        }
    }

    public synchronized void clear()
    {
        beanList.clear();
    }

    public synchronized boolean contains(String key)
    {
        boolean isContained = false;
        for (T t : beanList)
        {
            // An empty or null key never matches, even if a stored bean's key is also empty.
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, t.getKey()))
            {
                isContained = true;
                break;
            }
        }

        return isContained;
    }

    public synchronized List<T> copy()
    {
        // Snapshot taken under the lock so callers can iterate without holding it. Later adds and
        // removes don't show in it, but the bean objects themselves are shared.
        ArrayList<T> bs = new ArrayList<T>(beanList.size());
        bs.addAll(beanList);
        return bs;
    }

    public synchronized T getItem(int position)
    {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < beanList.size())
        {
            return beanList.get(position);
        }
        return null;
    }

    /**
     * 是否得到缓存信息。
     * <p>
     * 注意：<br>
     * 子类需要在得到数据缓存时，调用<code>setFromCache()</code>，否则该方法始终返回<code>false</code>。<br>
     * 比如缓存处理类已经调用方法<code>read</code>，但没有读取有效数据，就可认为所请求的信息没有得到缓存数据。
     *
     * @return 是否得到缓存信息。
     */
    public synchronized boolean isFromCache()
    {
        return isFromCache;
    }

    /**
     * 该方法返回队列是否没有数据。
     *
     * @return 队列是否没有数据。
     */
    public synchronized boolean isEmpty()
    {
        return beanList.isEmpty();
    }

    /**
     * 替换队列。
     * <p>
     * 提供用`other`替换当前队列的功能。注意：替换时，会先清空队列。
     *
     * @param other 要替换的数据。
     */
    public synchronized void replace(final List<T> other)
    {
        if (other != null)
        {
            beanList.clear();
            beanList.addAll(other);
        }
    }

    public synchronized void setFromCache(boolean isFromCache)
    {
        this.isFromCache = isFromCache;
    }

    /**
     * 供子类覆写的数据删除实现。
     *
     * @param key
     *      键值。
     * @return
     *      是否删除成功。
     */
    public boolean removeImpl(String key)
    {
        // Holds the cache lock only when reached through remove(String). It finds the first bean
        // with a matching key, so a second bean with the same key, added through addAll or
        // replace, stays in the list.
        T find = null;
        for (T t : beanList)
        {
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, t.getKey()))
            {
                find = t;
                break;
            }
        }

        if (find != null)
        {
            return beanList.remove(find);
        }

        return false;
    }
}
