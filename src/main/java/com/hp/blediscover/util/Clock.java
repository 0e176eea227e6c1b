package com.hp.blediscover.util;

/**
 * Supplies the current time in milliseconds through a replaceable Instance, so swapping Instance
 * changes now() and elapsed() everywhere.
 */
public abstract class Clock {
  public static long now() {
    return Instance.getTime();
  }

  public static long elapsed(long then) {
    return now() - then;
  }

  public static Clock Instance = new Clock() {
    @Override
    public long getTime() {
      return System.currentTimeMillis();
    }
  };

  abstract long getTime();
}
