package com.hp.blediscover.util;

import java.util.Arrays;

public class Equals {
  /**
   * True when both are null or a.equals(b).
   */
  public static boolean equals(Object a, Object b) {
    return (a == null) ? (b == null) : a.equals(b);
  }

  /**
   * Combines the hash codes of the values in order; a null value counts as 0.
   */
  public static int hashCode(Object... values) {
    return Arrays.hashCode(values);
  }
}
