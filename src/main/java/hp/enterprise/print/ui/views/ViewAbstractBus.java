/*
 * Base for overlay views that live in the WindowManager and talk over an Otto bus. start keeps the
 * callback and args and registers on the bus once. It then draws under a single-permit semaphore,
 * marks start complete and posts a screen-analytics event. stop unregisters and removes the view
 * from the window, releasing the permit only if a view was removed, then unbinds the views. Both
 * are bracketed by uiStart/uiDone on the overlay callback. Subclasses inflate through initView and
 * opt into layout-change redraws with setRotationListener.
 */
package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.ui.controllers.IOverlayCallback;
import hp.enterprise.print.ui.interfaces.IPseudoActivity;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class ViewAbstractBus implements IPseudoActivity {
  private static final int SEMAPHORE_ACQUIRE_MS_TIMEOUT = 1 * 1000;

  @Inject protected Bus mBus;
  @Inject SharedPreferencesWrapper mSharedPrefsWrapper;
  @Inject protected PicassoWrapper mPicassoWrapper;
  @Inject protected PSPIntentTranslator mPSPIntentTranslator;
  @BindView(R.id.back_listener_view)
  ViewBackListener mAnimationView;

  protected WeakReference<Context> mContextRef;
  Bundle mArgs;

  View mView;

  /**
   * Set only after start finishes and cleared in stop, so layout changes during draw or after stop
   * cause no redraw.
   */
  private boolean mStartComplete = false;
  private final Object mLock = new Object();
  /**
   * One fair permit: once a start draws, the permit stays taken until a stop removes an attached
   * view, so a start in between waits up to one second and then skips draw.
   */
  private Semaphore mSemaphore = new Semaphore(1, true);
  /**
   * Guarded by mLock so register and unregister stay paired across repeated start/stop calls.
   */
  private boolean mIsRegistered = false;

  int mShortAnimationTime;
  private IOverlayCallback mOverlayCallback;

  private Unbinder unbinder;

  /**
   * The context is held weakly, but it must still be live here because its resources are read at
   * once.
   */
  public ViewAbstractBus(Context context) {
    mContextRef = new WeakReference<>(context);
    mShortAnimationTime = mContextRef.get().getResources().getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void start(IOverlayCallback overlayCallback, Bundle args) {
    updateOverlayCallback(overlayCallback);
    callOverlayCallbackUiStart();
    // A null args bundle keeps the one from an earlier start.
    if (args != null) {
      mArgs = args;
    }

    synchronized (mLock) {
      if (mBus != null && !mIsRegistered) {
        mBus.register(this);
        mIsRegistered = true;
      }
    }

    try {
      // On timeout draw is skipped, yet start still completes, sends uiDone and posts analytics.
      if (mSemaphore.tryAcquire(SEMAPHORE_ACQUIRE_MS_TIMEOUT, TimeUnit.MILLISECONDS)) {
        draw();
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    mStartComplete = true;
    callOverlayCallbackUiDone();

    // A null or empty name posts no event.
    String analytics_name = getAnalyticsName();
    if (!TextUtils.isEmpty(analytics_name)) {
      mBus.post(new DataScreenRequestEvent(analytics_name));
    }
  }

  @Override
  public void stop(IOverlayCallback overlayCallback) {
    updateOverlayCallback(overlayCallback);
    callOverlayCallbackUiStart();
    synchronized (mLock) {
      if (mBus != null && mIsRegistered) {
        mBus.unregister(this);
        mIsRegistered = false;
      }
    }

    // If the view was not attached, the permit is not released and the next start will time out
    // without drawing.
    if (destroy()) {
      mSemaphore.release();
    }

    callOverlayCallbackUiDone();

    mStartComplete = false;
    // mView must be set, so initView has to have run before any stop.
    mView.removeOnLayoutChangeListener(mRotationListener);
    if (this.unbinder != null) {
      this.unbinder.unbind();
      this.unbinder = null;
    }
  }

  @Override
  public void stop(IOverlayCallback overlayCallback, final Animator.AnimatorListener listener) {
    updateOverlayCallback(overlayCallback);
    callOverlayCallbackUiStart();
    dismiss(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The Handler binds to the looper of the thread running the end callback, so the plain
        // stop runs on a later pass of that loop. The listener is then told with a null animator.
        Handler handler = new Handler();
        handler.post(new Runnable() {
          @Override
          public void run() {
            stop(overlayCallback);
            if (listener != null) listener.onAnimationEnd(null);
          }
        });
      }
    });
  }

  private void callOverlayCallbackUiDone() {
    if (mOverlayCallback != null) mOverlayCallback.uiDone();
  }

  private void callOverlayCallbackUiStart() {
    if (mOverlayCallback != null) mOverlayCallback.uiStart();
  }

  /**
   * A null callback keeps the earlier one, so stop(null) still notifies the callback given to
   * start.
   */
  private void updateOverlayCallback(IOverlayCallback callback) {
    if (callback != null) mOverlayCallback = callback;
  }

  @Override
  public boolean isAttached() {
    if (mView != null && mView.isAttachedToWindow()) return true;
    else return false;
  }

  /**
   * Any attached previous view is removed and detached from the rotation listener before the new
   * layout replaces it. Binding fills mAnimationView, which then gets the bus so back presses can
   * be posted.
   */
  protected void initView(@LayoutRes int viewId) {
    Context ctx = mContextRef.get();
    if (mView != null && mView.isAttachedToWindow()) {
      WindowManager winMan = (WindowManager) ctx.getSystemService(Application.WINDOW_SERVICE);
      winMan.removeView(mView);
      mView.removeOnLayoutChangeListener(mRotationListener);
    }
    mView = null;
    LayoutInflater inflater = LayoutInflater.from(ctx);
    mView = inflater.inflate(viewId, null);
    this.unbinder = ButterKnife.bind(this, mView);
    mAnimationView.setBus(mBus);
  }

  /**
   * Returns true only when an attached view was actually removed; stop uses that to decide whether
   * to release the permit.
   */
  private boolean destroy() {
    WindowManager winMan = (WindowManager) mContextRef.get().getSystemService(Application
        .WINDOW_SERVICE);
    boolean result = false;
    if (mView != null && mView.isAttachedToWindow()) {
      winMan.removeView(mView);
      result = true;
    }

    return result;
  }

  private View.OnLayoutChangeListener mRotationListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
        oldRight, int oldBottom) {
      if (mStartComplete && isAttached()) {
        boolean coordinatesChanged = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
        // All-zero old bounds mark the first layout: (0,0,0,0) to (0,0,1080,1920) does not redraw,
        // while (0,0,1080,1920) to (0,0,1920,1080) does.
        boolean shouldRedraw = oldBottom != 0 || oldRight != 0 || oldLeft != 0 || oldTop != 0;
        if (coordinatesChanged & shouldRedraw) {
          Timber.d("start Rotation");
          redraw();
        }
      }
    }
  };

  void notifyWifiChanged() {
    Toast.makeText(
        mContextRef.get(),
        mContextRef.get().getString(R.string.wifi_connection_changed),
        Toast.LENGTH_LONG
    ).show();
  }

  int getWindowFlags() {
    // FLAG_NOT_TOUCH_MODAL will allow touch if user taps outside of the popup
    int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    // A not-focusable window gets no key events, so ViewBackListener sees the back key only when
    // notFocusable returns false.
    if (notFocusable()) flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    return flags;
  }

  void setRotationListener() {
    mView.addOnLayoutChangeListener(mRotationListener);
  }

  /**
   * Called from start only after the permit is acquired.
   */
  public abstract void draw();

  protected abstract void redraw();

  /**
   * stop(callback, listener) finishes only when this calls the listener's onAnimationEnd.
   */
  public abstract void dismiss(Animator.AnimatorListener listener);

  public abstract boolean notFocusable();

  protected abstract String getAnalyticsName();
}
