package app.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeBoundedLruCache<T, Y> {

    /**
     * Access order is on, so get() moves an entry to the end. Iteration therefore starts at the
     * least recently used entry, and trimToSize evicts from there.
     */
    private final Map<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
    private long maxSize;
    private long size;
    private final long initialMaxSize;

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the units used in {@link
     *             #getSize}
     */
    public SizeBoundedLruCache(long size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    /**
     * Trims the cache to the maximum size.
     */
    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    /**
     * Clears the cache.
     */
    public void clear() {
        // Unlike remove(), this reports every entry to onItemEvicted.
        trimToSize(0);
    }

    /**
     * Returns the item from the cache or null if it isn't cached.
     *
     * @param key The key used to find the object in the cache.
     */
    public synchronized Y get(T key) {
        return cache.get(key);
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Override this method to customize the size of an item. By default each item has a size of 1.
     *
     * @param item The item that will be cached.
     * @return The size of the item
     */
    protected int getSize(Y item) {
        return 1;
    }

    /**
     * A callback that is called when an item has been removed from the cache.
     *
     * @param key   The key used to cache the item.
     * @param value The cached item.
     */
    protected void onItemEvicted(T key, Y value) { }

    /**
     * Puts the item into the cache if it doesn't exceed the maximum cache size. If the item
     * exists for the given key, the size of the cache will be updated to reflect the new item.
     *
     * @param key  The key used to cache the item.
     * @param item The item to cache.
     * @return The old value for the given key or null if one doesn't exist or the new item is too big
     * for the cache.
     */
    public synchronized Y put(T key, Y item) {
        int itemSize = getSize(item);
        // An item as large as or larger than the whole cache is refused and reported as evicted at
        // once. Any existing entry under the key is kept. For example, with maxSize 10, an item of
        // size 10 is refused.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        // A null item adds no size.
        if (item != null) {
            size += itemSize;
        }
        Y old = cache.put(key, item);
        if (old != null) {
            size -= getSize(old);
            // Putting the same value again does not report an eviction.
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        // The new entry sits at the end and is smaller than maxSize, so trimming never evicts it.
        trimToMaxSize();
        return old;
    }

    /**
     * Removes the item at the given key.
     *
     * @param key The key of the item to remove.
     * @return The removed item.
     */
    public synchronized Y remove(T key) {
        // onItemEvicted is not called here.
        Y value = cache.remove(key);
        if (value != null) {
            size -= getSize(value);
        }
        return value;
    }

    /**
     * Removes the eldest items in the cache until the given size is met.
     *
     * @param maxSize The size to trim the cache down to.
     */
    protected synchronized void trimToSize(long maxSize) {
        // getSize must return the same value for an item every time. Otherwise size drifts from
        // the entries, and next() can run on an empty map.
        while (size > maxSize) {
            Iterator<Map.Entry<T, Y>> iterator = cache.entrySet().iterator();
            Map.Entry<T, Y> last = iterator.next();
            Y toRemove = last.getValue();
            size -= getSize(toRemove);
            T key = last.getKey();
            iterator.remove();
            onItemEvicted(key, toRemove);
        }
    }
}
