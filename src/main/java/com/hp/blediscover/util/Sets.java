/*
 * Small generic helpers for picking, removing, folding and filtering collection elements.
 */
package com.hp.blediscover.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class Sets {
  /**
   * Both any and removeAny throw NoSuchElementException on an empty set.
   */
  public static <V> V any(Set<V> values) { return values.iterator().next(); }

  public static <V> V removeAny(Set<V> values) {
    Iterator<V> iterator = values.iterator();
    V value = iterator.next();
    iterator.remove();
    return value;
  }

  public static <V> V fold(Collection<V> values, V initial, Folder<V> folder) {
    V result = initial;

    if(values != null) {
      for(V value: values) {
        // A null accumulator is seeded by the next element, e.g. fold([3,5,2], null, max) gives 3,
        // then 5, then 5; a null collection returns initial unchanged.
        if(result == null)
          result = value;
        else
          result = folder.fold(result, value);
      }
    }

    return result;
  }

  public static interface Folder<V> {
    V fold(V value1, V value2);
  }

  public static <V, C extends Collection<V>> void filter(C values, Filter<V> filter) {
    for(Iterator<V> iterator = values.iterator(); iterator.hasNext(); ) {
      V next = iterator.next();
      // Keeps the elements for which filter returns true; the collection's iterator must support
      // remove.
      if(!filter.filter(next)) iterator.remove();
    }
  }

  public static interface Filter<V> {
    boolean filter(V value);
  }
}
