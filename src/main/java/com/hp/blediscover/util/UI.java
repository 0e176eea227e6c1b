/*
 * Posts Runnables to a Handler on the main looper, behind a replaceable singleton that the static
 * helpers route through.
 */
package com.hp.blediscover.util;

import android.os.Handler;
import android.os.Looper;

public class UI {
  public void runOnUi(Runnable toRun) { mHandler.post(toRun); }
  public void runOnUiDelayed(long delay, Runnable toRun) { mHandler.postDelayed(toRun, delay); }
  /**
   * Removes pending posts of that same Runnable object, so a caller that cancels later must keep
   * the instance it posted.
   */
  public void cancelRun(Runnable toCancel) { mHandler.removeCallbacks(toCancel); }

  private final Handler mHandler = new Handler(Looper.getMainLooper());

  private static class Holder {
    private static UI sInstance = new UI();
  }

  public static UI getInstance() { return Holder.sInstance; }
  public static void setInstance(UI newInstance) { Holder.sInstance = newInstance; }

  public static void run(Runnable toRun) { getInstance().runOnUi(toRun); }
  public static void runDelayed(long delay, Runnable toRun) { getInstance().runOnUiDelayed(delay, toRun); }
  public static void cancel(Runnable toCancel) { getInstance().cancelRun(toCancel); }
}
