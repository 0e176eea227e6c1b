/*
 * Coalesces repeated schedule() requests into runs of the pending job at least the period apart,
 * with all runs on the UI thread.
 */
package com.hp.blediscover.util;

/**
 * Limiter makes sure that a given job runs at most every {@link #mPeriod} milliseconds
 */
public class Limiter {
  public Limiter(long period, Runnable pending) { mPeriod = period; mPending = pending; }

  public void setPeriod(long newPeriod) { mPeriod = Math.max(0, newPeriod); }

  public void schedule() {
    UI.run(new Runnable() {
      @Override
      public void run() {
        scheduleNow();
      }
    });
  }

  private void scheduleNow() {
    long now = Clock.now();

    // E.g. with period 1000 and the last run at 5000, mNext is 6000; a call at 5300 replaces any
    // pending delayed run with one 700 ms later. The initial -1 lets the first call run at once.
    if(now >= mNext) {
      mPending.run();
      mNext = now + mPeriod;
    } else {
      UI.cancel(mDelayed);
      UI.runDelayed(mNext - now, mDelayed);
    }
  }

  private long           mNext = -1;
  private volatile long  mPeriod;
  private final Runnable mPending;
  private final Runnable mDelayed = new Runnable() {
    @Override
    public void run() {
      mPending.run();
      mNext = Clock.now() + mPeriod;
    }
  };
}
