/*
 * Shows one page of animated help, inflating the layout whose resource id arrives in the fragment
 * arguments and showing the page number if the layout has a page-number text. Up to four optional
 * views may exist in a given layout; only those present are animated. onResume calls
 * startAnimations, which creates each needed animation once and starts it. onPause calls
 * stopAnimations, which clears them. Each looping animation restarts itself from its end listener
 * after a fixed delay through a Handler post. The shared mCancelled flag is checked both when an
 * animation ends and when the delayed restart runs, so a pause during the delay stops the loop.
 */
package hp.enterprise.print.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import hp.enterprise.print.R;

import timber.log.Timber;

public class HelpContentFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView.
     */
    public final static String LAYOUT_ID = "LAYOUT_ID";
    public final static String PAGE_NUM = "PAGE_NUM";

    /**
     * Pause in milliseconds between the end of one blink and the next start, so 3000 means a 3
     * second gap.
     */
    public final static int BLINKING_DELAY_MILLIS = 3000;
    /**
     * Gap before the swipe-right animation and its paired dismiss animation restart together.
     */
    public final static int SLIDE_RIGHT_DELAY_MILLIS = 2000;
    public final static int SWIPE_LEFT_DELAY_MILLIS = 2000;

    /**
     * Loaded lazily on the first startAnimations call that finds the matching view, then reused on
     * every later resume.
     */
    Animation mBlinkingAnimation;
    Animation mSwipeLeftAnimation;
    Animation mSwipeRightAnimation;
    Animation mDismissAnimation;

    /**
     * Nullable because a given help layout may leave out any of these views; every use checks for
     * null and skips an absent view.
     */
    @Nullable
    @BindView(R.id.blinking_view) View mBlinkingView;
    @Nullable
    @BindView(R.id.swipe_left_view) View mSwipeLeftView;
    @Nullable
    @BindView(R.id.swipe_right_view) View mSwipeRightView;
    @Nullable
    @BindView(R.id.swipe_dismiss) View mSwipeDismissView;

    int mResId;
    /**
     * Cleared by startAnimations and set by stopAnimations; pending restart runnables read it to
     * decide whether to continue the loop.
     */
    boolean mCancelled = false;

    private Unbinder unbinder;

    /**
     * Creates a fragment for the layout resId showing page number pageNum; both values travel in
     * the arguments Bundle so they survive fragment recreation.
     */
    public static HelpContentFragment newInstance(int resId, int pageNum) {
        HelpContentFragment f = new HelpContentFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, resId);
        args.putInt(PAGE_NUM, pageNum);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Without arguments the fallback missing-content layout is inflated instead of failing.
        mResId = (getArguments() != null?getArguments().getInt(LAYOUT_ID):R.layout.fragment_help_content_missing);

        View layout = inflater.inflate(mResId, container, false);
        // Fills the four nullable view fields; this must happen before onResume reaches
        // startAnimations, which reads them.
        unbinder = ButterKnife.bind(this, layout);

        TextView pageNumTv = ButterKnife.findById(layout, R.id.page_num_tv);
        if (pageNumTv!=null) {
            // Shows the stored page number, or "1" when the fragment has no arguments.
            pageNumTv.setText((getArguments() != null)?String.valueOf(getArguments().getInt(PAGE_NUM)):"1");
        }

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the view fields back to null, so a restart runnable that fires after the
        // view is gone finds null and does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void setupBlinkingAnimation() {
        // setup the animation for the blinking button
        mBlinkingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.blink);
        mBlinkingAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {}
            public void onAnimationRepeat(Animation arg0) {}

            public void onAnimationEnd(Animation arg0) {
                Timber.d("onAnimationEnd: ");
                // First of two cancel checks: this one decides whether to schedule a restart at
                // all.
                if(!mCancelled) {
                    Timber.d("onAnimationEnd: setupBlinkingAnimation restarting " + mResId);
                    // The Handler posts to the looper of the thread that delivers this end
                    // callback, and the delay is BLINKING_DELAY_MILLIS.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Second check, needed because stopAnimations or onDestroyView may run
                            // during the 3 second wait.
                            if(!mCancelled && mBlinkingView!=null) {
                                mBlinkingView.startAnimation(mBlinkingAnimation);
                            }
                        }
                    }, BLINKING_DELAY_MILLIS);
                }
            }
        });
    }

    private void setupSwipeLeftAnimation() {
        // setup the repeating swipe left animation
        mSwipeLeftAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.swipe_left);
        mSwipeLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {}
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationEnd(Animation arg0) {
                Timber.d("onAnimationEnd: ");
                if(!mCancelled) {
                    Timber.d("onAnimationEnd: setupSwipeLeftAnimation restarting " + mResId);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(!mCancelled && mSwipeLeftView!=null) {
                                mSwipeLeftView.startAnimation(mSwipeLeftAnimation);
                            }
                        }
                    }, SWIPE_LEFT_DELAY_MILLIS);
                }
            }
        });
    }

    private void setupSwipeRightAnimation() {
        // setup the repeating swipe right animation and its dismiss animation
        mDismissAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.dismiss);
        mSwipeRightAnimation  = AnimationUtils.loadAnimation(this.getContext(), R.anim.swipe_right);
        mSwipeRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {}
            public void onAnimationRepeat(Animation arg0) {}
            public void onAnimationEnd(Animation arg0) {
                Timber.d("onAnimationEnd: ");
                if(!mCancelled) {
                    Timber.d("onAnimationEnd: setupSwipeRightAnimation restarting " + mResId);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(!mCancelled && mSwipeRightView!=null) {
                                mSwipeRightView.startAnimation(mSwipeRightAnimation);
                                // The dismiss view is optional, so swipe-right still loops without
                                // it.
                                if (mSwipeDismissView!=null) {
                                    mSwipeDismissView.startAnimation(mDismissAnimation);
                                }
                            }
                        }
                    }, SLIDE_RIGHT_DELAY_MILLIS);
                }
            }
        });
    }



    @Override
    public void onPause()
    {
        super.onPause();
        Timber.d("onPause: " + mResId);
        // Stopping here ends the loops while the page is not in the foreground; onResume starts
        // them again.
        stopAnimations();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Timber.d("onResume: " + mResId);
        startAnimations();
    }

    /**
     * Public so code outside the fragment can restart the page's loops. The flag is cleared first,
     * otherwise the end listeners would refuse to schedule restarts. Example: a layout with only
     * blinking_view creates and starts the blink animation and skips the other two branches.
     */
    public void startAnimations() {
        Timber.d("startAnimations: " + this.isVisible());
        mCancelled = false;

        if (mBlinkingView!=null) {
            if (mBlinkingAnimation == null) {
                setupBlinkingAnimation();
            }
            Timber.d("mBlinkingView: starting Animation");
            mBlinkingView.startAnimation(mBlinkingAnimation);
        }
        if (mSwipeLeftView!=null) {
            if (mSwipeLeftAnimation == null) {
                setupSwipeLeftAnimation();
            }
            Timber.d("mSwipeLeftView: starting Animation");
            mSwipeLeftView.startAnimation(mSwipeLeftAnimation);
        }
        if (mSwipeRightView!=null) {
            if (mSwipeRightAnimation == null) {
                setupSwipeRightAnimation();
            }
            Timber.d("mSwipeRightView: starting Animation");
            mSwipeRightView.startAnimation(mSwipeRightAnimation);
            if (mSwipeDismissView!=null) {
                // Dismiss is started only inside the swipe-right branch, so it never runs on a
                // layout that lacks swipe_right_view.
                mSwipeDismissView.startAnimation(mDismissAnimation);
            }
        }

    }

    public void stopAnimations() {
        Timber.d("stopAnimations: ");
        // The flag is set before the views are cleared, so any end callback that fires afterwards
        // sees it and schedules no restart.
        mCancelled = true;

        if (mBlinkingView!=null) {
            mBlinkingView.clearAnimation();
        }
        if (mSwipeLeftView!=null) {
            mSwipeLeftView.clearAnimation();
        }
        if (mSwipeRightView!=null) {
            mSwipeRightView.clearAnimation();
        }
        if (mSwipeDismissView!=null) {
            mSwipeDismissView.clearAnimation();
        }
    }


}
