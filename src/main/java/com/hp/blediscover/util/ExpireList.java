/*
 * Keeps values stamped with their insertion time and drops those whose age reaches the max age.
 * Each value is wrapped in a TimeValue stamped with Clock.now() on add or set. size() and
 * iteration compare ages against a single clock read and delete stale entries from the backing
 * list as they go, while get and remove work by raw position. Because size() prunes first, indexes
 * valid before a size() call may shift after it.
 */
package com.hp.blediscover.util;

import android.support.annotation.NonNull;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List that only remembers items added in the last {@link #mMaxAge} milliseconds
 */
public class ExpireList<V> extends AbstractList<V> {
  public ExpireList(long maxAge) {
    mMaxAge = maxAge;
  }

  @Override
  public V get(int location) {
    // No age check here; an expired item stays reachable by index until size() or an iterator
    // prunes it.
    return mList.get(location).getValue();
  }

  @NonNull
  @Override
  public Iterator<V> iterator() {
    return new Iterator<V>() {
      final Iterator<TimeValue<V>> mIterator = mList.iterator();
      TimeValue<V> mNext;

      @Override
      public boolean hasNext() {
        // One clock read per call, so every entry skipped in this call is judged against the same
        // instant.
        long now = Clock.now();
        while(mNext == null) {
          if(!mIterator.hasNext())
            return false;
          else {
            mNext = mIterator.next();
            if(isValid(mNext, now)) {
              return true;
            } else {
              mIterator.remove();
              mNext = null;
            }
          }
        }

        return true;
      }

      @Override
      public V next() {
        if(hasNext()) {
          V value = mNext.getValue();
          mNext = null;
          return value;
        } else {
          // Returns null rather than throwing once nothing remains.
          return null;
        }
      }

      @Override
      public void remove() {
        mIterator.remove();
      }
    };
  }

  @Override
  public int size() {
    long now = Clock.now();
    for(int i = mList.size() - 1; i >= 0; --i) {
      if(!isValid(mList.get(i), now)) {
        mList.remove(i);
        // Pruning changes structure, so modCount is bumped for AbstractList's list iterators to
        // detect it.
        ++modCount;
      }
    }

    return mList.size();
  }

  private boolean isValid(TimeValue<V> timeValue, long now) { return timeValue.getAge(now) < mMaxAge; }

  @Override
  public V remove(int location) {
    V value = mList.remove(location).getValue();
    ++modCount;
    return value;
  }

  @Override
  public void add(int location, V object) {
    mList.add(location, new TimeValue<>(object, Clock.now()));
    ++modCount;
  }

  @Override
  public V set(int location, V object) {
    // Replacing restamps the item, so its age restarts at zero.
    return mList.set(location, new TimeValue<>(object, Clock.now())).getValue();
  }

  public List<TimeValue<V>> getTimeValues() { return mList; }
  public void               setMaxAge(long newMaxAge) { mMaxAge = newMaxAge; }

  private final List<TimeValue<V>> mList = new ArrayList<>();
  private long                     mMaxAge;
}
