/*
 * Immutable pairing of a value with its creation time in milliseconds; its age is the given now
 * minus that time.
 */
package com.hp.blediscover.util;

import java.util.Comparator;

public class TimeValue<V> {
  public TimeValue(V pValue, long createdAt) { value = pValue; this.createdAt = createdAt; }
  public V getValue() { return value; }
  public long getAge(long now) { return now - createdAt; }
  public long getCreatedAt() { return createdAt; }

  @Override
  public String toString() {
    return "TV(at=" + createdAt + " value=" + value + ")";
  }

  /**
   * Orders by value alone and ignores timestamps; valueClass only fixes the type parameter.
   */
  public static <V extends Comparable<V>> Comparator<TimeValue<V>> getComparator(Class<V> valueClass) {
    return new Comparator<TimeValue<V>>() {
      @Override
      public int compare(TimeValue<V> lhs, TimeValue<V> rhs) {
        return lhs.getValue().compareTo(rhs.getValue());
      }
    };
  }

  private final V value;
  private final long createdAt;
}
