/*
 * Maps keys to values that count as absent once their age reaches the max age. Values are stored
 * as TimeValue in a HashMap; put stamps them with Clock.now(), while putValue keeps a supplied
 * timestamp. get, entrySet iteration and entrySet size each test ages and delete stale entries
 * from the backing map, so reads also shrink it. Inherited AbstractMap methods such as size and
 * containsKey go through entrySet and prune the same way.
 */
package com.hp.blediscover.util;

import android.support.annotation.NonNull;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map that only remembers entries added in the last {@link #mMaxAge} milliseconds
 */
public class ExpireMap<K, V> extends AbstractMap<K, V> {
  public ExpireMap(long maxAge) {
    mMaxAge = maxAge;
  }

  @Override
  @NonNull
  public Set<Entry<K, V>> entrySet() {
    return new AbstractSet<Entry<K, V>>() {
      @NonNull
      @Override
      public Iterator<Entry<K, V>> iterator() {
        final Iterator<Entry<K, TimeValue<V>>> iterator = mMap.entrySet().iterator();
        return new Iterator<Entry<K, V>>() {
          @Override
          public boolean         hasNext() {
            long now = Clock.now();
            // Skips past expired entries, removing each one, until a live entry is buffered in
            // mNext or the backing map is exhausted.
            while(mNext == null && iterator.hasNext()) {
              Entry<K, TimeValue<V>> entry = iterator.next();
              TimeValue<V> value = entry.getValue();
              // E.g. maxAge 1000 with an entry stored at 2000: it is live at 2999 (age 999) and
              // dropped at 3000, since age 1000 is not below 1000.
              if(value.getAge(now) < mMaxAge) {
                mNext = new SimpleImmutableEntry<>(entry.getKey(), value.getValue());
              } else {
                iterator.remove();
              }
            }

            return mNext != null;
          }

          @Override
          public Entry<K, V> next() {
            if(hasNext()) {
              Entry<K, V> next = mNext;
              mNext = null;
              return next;
            } else {
              // Returns null rather than throwing when no live entry remains.
              return null;
            }
          }

          @Override public void                remove() { iterator.remove(); }

          Entry<K, V> mNext;
        };
      }

      @Override
      public int size() {
        int count = 0;
        long now = Clock.now();
        for(Iterator<TimeValue<V>> iterator = mMap.values().iterator(); iterator.hasNext(); ) {
          TimeValue<V> value = iterator.next();

          if(value.getAge(now) < mMaxAge)
            ++count;
          else
            iterator.remove();
        }

        return count;
      }
    };
  }

  @Override
  public V put(K key, V value) {
    TimeValue<V> old = mMap.put(key, new TimeValue<>(value, Clock.now()));
    return old != null ? old.getValue() : null;
  }

  public void putValue(K key, TimeValue<V> value) { mMap.put(key, value); }

  @Override
  public V get(Object key) {
    V value = null;
    long now = Clock.now();
    TimeValue<V> found = mMap.get(key);

    if(found != null) {
      if(found.getAge(now) < mMaxAge)
        value = found.getValue();
      else {
        mMap.remove(key);
      }
    }

    return value;
  }

  public void  setMaxAge(long newMaxAge) { mMaxAge = newMaxAge; }
  public long  getAge(K key)             {
    TimeValue<V> found = mMap.get(key);
    // Absent keys give -1; expired keys not yet pruned still report their real age.
    return found == null ? -1 : found.getAge(Clock.now());
  }

  /**
   * Exposes the live backing map, including expired entries not yet pruned.
   */
  public Map<K, TimeValue<V>> getValueMap() { return mMap; }

  private final Map<K, TimeValue<V>> mMap = new HashMap<>();
  private long mMaxAge;
}
