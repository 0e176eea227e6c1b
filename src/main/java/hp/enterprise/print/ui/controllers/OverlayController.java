/*
 * Runs the print overlay's screens ("pseudo activities") from bus events, handling one request at
 * a time. Each @Subscribe handler appends its event to mEventStack and calls
 * runNextEventFromEventStack, which takes the oldest event only when no UI transaction is open and
 * hands it to showExtension, hideExtension, startPseudoActivity or backPressedEvent. Each of those
 * does its work in an AsyncCallback postExecute and then calls runNextEventFromEventStack again,
 * so queued events drain in a chain. Screens report back through uiStart, which holds the queue,
 * and uiDone, which forces the next event to run. Shown screens are cached per class in
 * mPseudoActivitiesMap and tracked for back navigation in mPseudoActivityStack, whose top is the
 * current screen.
 */
package hp.enterprise.print.ui.controllers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.ArrayMap;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.events.BackPressedRequestEvent;
import hp.enterprise.print.eventing.events.DisableBubbleInteractionEvent;
import hp.enterprise.print.eventing.events.DiscoverMplPrinterListRequestEvent;
import hp.enterprise.print.eventing.events.EnableBubbleInteractionEvent;
import hp.enterprise.print.eventing.events.HideExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.ShowExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.ui.activities.PermissionsActivity;
import hp.enterprise.print.ui.interfaces.IPseudoActivity;
import hp.enterprise.print.ui.views.ViewDiscovery;
import hp.enterprise.print.ui.views.ViewEula;
import hp.enterprise.print.ui.views.ViewMinimizedPrinter;
import hp.enterprise.print.ui.views.ViewPrinterSelected;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.ICommand2;
import hp.enterprise.print.util.ManagedConfigurationsHelper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Stack;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * One instance per component, so the queue, back stack and screen cache are shared by every event
 * source that reaches it.
 */
@Singleton
public class OverlayController extends BusStop implements IOverlayCallback {
    /**
     * Lock for shared resources
     */
    private final Object mLock = new Object();
    /**
     * True from a showExtension that passed its guard until the next hideExtension; while it is
     * true, showExtension only advances the queue.
     */
    private boolean mIsDisplayed = false;
    /**
     * Set by uiStart and cleared only in runNextEventFromEventStack; while it is true, calls with
     * fromDoneCallback false leave queued events waiting.
     */
    private boolean mUiTransactionInProgress = false;
    /**
     * Cache holding one instance per screen class, so reopening a screen reuses the same object
     * and whatever state it kept.
     */
    private Map<Class,IPseudoActivity> mPseudoActivitiesMap = new ArrayMap<>();
    /**
     * Back stack whose top is the current screen; addToBackStack keeps each instance in it at most
     * once.
     */
    private Stack<IPseudoActivity> mPseudoActivityStack =new Stack<>();
    /**
     * Pending requests are taken oldest first, so they run in the order they arrived.
     */
    private Stack<IOverlayEvent> mEventStack = new Stack<>();

    private SharedPreferencesWrapper mSharedPrefWrapper;
    protected AsyncCallback mAsyncCallback;
    /**
     * Used as the constructor argument for reflectively created screens and as the context for
     * permission checks, toasts and preferences.
     */
    private WeakReference<Context> mContextRef;

    @Inject
    OverlayController(Bus bus, Context context, SharedPreferencesWrapper sharedPrefWrapper, AsyncCallback asyncCallback) {
        super(bus);
        mSharedPrefWrapper = sharedPrefWrapper;
        mAsyncCallback = asyncCallback;
        // The theme is set before any screen is built from this context, so views created with it
        // later use the app theme.
        context.setTheme(R.style.Theme_AppTheme);
        // The context must be the AndroidApplication itself, because the next statement casts it
        // to that type to inject this object's members.
        mContextRef = new WeakReference<>(context);
        ((AndroidApplication) context).getApplicationComponent().inject(this);
    }

    /**
     * Stops the top screen without popping it; on an empty stack nothing happens and the listener
     * is never called.
     */
    private void stopCurrentPseudoActivity(Animator.AnimatorListener listener) {
        if (!mPseudoActivityStack.isEmpty()) {
            mPseudoActivityStack.peek().stop(this, listener);
        }
    }

    private IPseudoActivity getMostRecentPseudoActivity() {
        IPseudoActivity ret = null;
        if (!mPseudoActivityStack.isEmpty()) {
            ret = mPseudoActivityStack.peek();
        }
        return ret;
    }

    /**
     * Moves an instance to the top: with [A, B, C] and C on top, adding A gives [B, C, A], while a
     * new instance is simply pushed.
     */
    private void addToBackStack(IPseudoActivity pseudoActivity) {
        if (mPseudoActivityStack.contains(pseudoActivity)) {
            mPseudoActivityStack.remove(pseudoActivity);
        }
        mPseudoActivityStack.push(pseudoActivity);
    }

    /**
     * Pops the current screen and decides what shows next only after its stop animation ends; an
     * empty stack is just logged.
     */
    private void backPressed() {
        if (!mPseudoActivityStack.isEmpty()) {
            IPseudoActivity activity = mPseudoActivityStack.pop();
            // Leaving discovery or the selected-printer screen collapses the overlay to the
            // minimized printer, and the true flag empties the back stack before that screen
            // starts.
            if (activity instanceof ViewDiscovery || activity instanceof ViewPrinterSelected) {
                activity.stop(this, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startPseudoActivity(ViewMinimizedPrinter.class, null, true);
                    }
                });
            } else {
                activity.stop(this, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Restarts whatever is now on top with empty args; if the pop left the
                        // stack empty, no screen is shown.
                        if (!mPseudoActivityStack.isEmpty()) {
                            mPseudoActivityStack.peek().start(OverlayController.this, new Bundle());
                        }
                    }
                });
            }
        } else {
            Timber.d("backPressed stack is empty ");
        }
    }

    /**
     * Start or pops to this pseudo activity interface instance
     *
     * @param pseudoActivityClass class to change to
     * @param clearBackStack Whether or not to clear the back stack
     */
    private void startPseudoActivity(Class pseudoActivityClass, Bundle args, boolean clearBackStack) {
        // Null args become an empty Bundle, so a started screen always receives a non-null Bundle.
        if (args == null) {
            args = new Bundle();
        }
        // From API 23 (M), drawing over other apps needs the overlay permission; without it no
        // screen starts and the back stack is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContextRef.get())) {
            boolean permissionIgnore = mSharedPrefWrapper.getBoolean(mContextRef.get(),
                    "PERMISSION_FILE",
                    "IGNORE_KEY",
                    false);
            // IGNORE_KEY in PERMISSION_FILE means the user chose not to be asked, so only a toast
            // is shown; IGNORE_ALWAYS_KEY changes only its text.
            if (permissionIgnore) {
                boolean permissionIgnoreAlways = mSharedPrefWrapper.getBoolean(mContextRef.get(),
                        "PERMISSION_FILE",
                        "IGNORE_ALWAYS_KEY",
                        false);
                Toast.makeText(mContextRef.get(), "no Permissions & user asked to ignore" + (permissionIgnoreAlways? " ALWAYS": ""), Toast.LENGTH_LONG).show();
            } else { //There are permissions to ask
                Intent intent = new Intent(mContextRef.get(), PermissionsActivity.class);
                // NEW_TASK is required because the activity is started from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContextRef.get().startActivity(intent);
            }
        } else { // permissions not needed or already granted
            if (clearBackStack) {
                // Clearing happens before the top is read below, so with clearBackStack true
                // recentActivity is null and the new screen starts at once instead of waiting for
                // a stop animation.
                mPseudoActivityStack.clear();
            }
            if (pseudoActivityClass != null) {
                IPseudoActivity activity = null;
                // A cached instance is reused when present; otherwise one is built through the
                // class's public constructor that takes a single Context, and is then cached.
                if (mPseudoActivitiesMap.containsKey(pseudoActivityClass)) {
                    activity = mPseudoActivitiesMap.get(pseudoActivityClass);
                } else {
                    try {
                        Class<?> classType = Class.forName(pseudoActivityClass.getName());
                        Class[] types = new Class[1];
                        types[0] = Context.class;
                        Constructor<?> constructor = classType.getConstructor(types);
                        activity = (IPseudoActivity) constructor.newInstance(mContextRef.get());
                        mPseudoActivitiesMap.put(pseudoActivityClass, activity);
                    } catch (InstantiationException e) {
                        Timber.e(e, "startPseudoActivity InstantiationException");
                    } catch (InvocationTargetException e) {
                        Timber.e(e, "startPseudoActivity InvocationTargetException");
                    } catch (NoSuchMethodException e) {
                        Timber.e(e, "startPseudoActivity NoSuchMethodException");
                    } catch (IllegalAccessException e) {
                        Timber.e(e, "startPseudoActivity IllegalAccessException");
                    } catch (ClassNotFoundException e) {
                        Timber.e(e, "startPseudoActivity ClassNotFoundException");
                    }
                }

                IPseudoActivity recentActivity = getMostRecentPseudoActivity();

                // An attached current screen is stopped first, and the new one starts only when
                // that stop animation ends; otherwise the new one starts immediately.
                if ((recentActivity != null) && (recentActivity.isAttached())) {
                    IPseudoActivity finalActivity = activity;
                    Bundle finalArgs = args;
                    stopCurrentPseudoActivity(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (finalActivity != null) {
                                finalActivity.start(OverlayController.this, finalArgs);
                            }
                        }
                    });
                } else {
                    if (activity != null) {
                        activity.start(this, args);
                    }
                }

                // The push happens at once, before any deferred start runs, so the back stack
                // already lists the new screen as current.
                if (activity != null) {
                    addToBackStack(activity);
                }
            }
        }
    }

    @Override
    public void uiDone() {
        Timber.d("uiDone");
        // Passes true so the next event runs even though the flag set by uiStart is still on.
        runNextEventFromEventStack(true);
    }

    @Override
    public void uiStart() {
        // Marks a transaction as open, so queued events wait until uiDone.
        mUiTransactionInProgress = true;
    }

    /**
     * Takes and dispatches at most one event per call, under mLock; the postExecute of each
     * dispatched action calls back here, which is how the rest of the queue drains.
     */
    private void runNextEventFromEventStack(boolean fromDoneCallback) {
        Timber.d("runNextEventFromEventStack: " + fromDoneCallback);
        synchronized (mLock) {
            // A done callback always proceeds, and any other call proceeds only when no
            // transaction is open; either way the flag is reset, so a screen must call uiStart
            // again to hold the queue.
            if (fromDoneCallback || !mUiTransactionInProgress) {
                mUiTransactionInProgress = false;

                if (mEventStack.isEmpty()) {
                    Timber.d("runNextEventFromEventStack: leaving; stack empty");
                } else {
                    // remove(0) takes the bottom entry rather than using pop(); an event whose
                    // type matches none of the branches below is removed and dropped.
                    IOverlayEvent stackEvent = mEventStack.remove(0);
                    if (stackEvent instanceof ShowExtensionUIRequestEvent) {
                        showExtension();
                    } else if (stackEvent instanceof HideExtensionUIRequestEvent) {
                        hideExtension();
                    } else if (stackEvent instanceof StartPseudoActivityRequestEvent) {
                        startPseudoActivity((StartPseudoActivityRequestEvent)stackEvent);
                    } else if (stackEvent instanceof BackPressedRequestEvent) {
                        backPressedEvent();
                    }
                }
            }
        }
    }

    @Subscribe
    public void handleShowExtensionUIRequestEvent(ShowExtensionUIRequestEvent event) {
        // Bubble interaction is enabled as soon as the request arrives, before the show waits its
        // turn in the queue.
        mBus.post(new EnableBubbleInteractionEvent());
        mEventStack.push(event);
        runNextEventFromEventStack(false);
    }

    @Subscribe
    public void handleHideExtensionUIRequestEvent(HideExtensionUIRequestEvent event) {
        // Bubble interaction is disabled at once, before the queued hide actually runs.
        mBus.post(new DisableBubbleInteractionEvent());
        mEventStack.push(event);
        runNextEventFromEventStack(false);
    }

    @Subscribe
    public void handleStartPseudoActivityRequestEvent(StartPseudoActivityRequestEvent event) {
        mEventStack.push(event);
        runNextEventFromEventStack(false);
    }

    @Subscribe
    public void handleBackPressedRequestEvent(BackPressedRequestEvent event) {
        mEventStack.push(event);
        runNextEventFromEventStack(false);
    }

    /**
     * execute does nothing; all the work is in postExecute, which ends by running the next queued
     * event whether or not a screen was started.
     */
    private void showExtension() {
        mAsyncCallback.runWithPostExecute(new ICommand2() {
            @Override
            public Object execute() {
                return null;
            }

            @Override
            public void postExecute(Object result) {
                // Ignored while already displayed, so repeated show requests only advance the
                // queue.
                if (!mIsDisplayed) {
                    Bundle args = null;
                    Class startingPseudoActivity = ViewDiscovery.class;

                    // Managed restrictions are copied into preferences first, so a managed EULA
                    // skip is seen by the checks below.
                    updateSharedPrefsFromRestrictions(mContextRef.get());

                    // No accepted EULA gives ViewEula. With analytics managed or accepted, a
                    // pending scanned URL gives ViewDiscovery on tab 0, a selected device gives
                    // ViewMinimizedPrinter, and otherwise ViewDiscovery; analytics neither managed
                    // nor accepted gives ViewEula. Example: EULA accepted, no restriction,
                    // analytics accepted, no new URL and a device selected leads to
                    // ViewMinimizedPrinter.
                    if (!mSharedPrefWrapper.getBoolean(mContextRef.get(), "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", false)) {
                        startingPseudoActivity = ViewEula.class;
                    } else if (ManagedConfigurationsHelper.enableAnalyticsAllowAnonymousUsageDataCollectionBasedOnRestrictions(mContextRef.get()) != null
                            || mSharedPrefWrapper.getBoolean(mContextRef.get(), "LAUNCH_PREFS", "HAS_ACCEPTED_HP_ANALYTICS", false)) {

                        if (mSharedPrefWrapper.getBoolean(mContextRef.get(), "mpl_settings", "mpl_new_url_scanned", false)) {
                            // The scanned-URL flag is consumed here, so only this show opens on
                            // tab 0.
                            mSharedPrefWrapper.putBoolean(mContextRef.get(), "mpl_settings", "mpl_new_url_scanned", false);

                            args = new Bundle();
                            args.putInt("ARG_START_TAB", 0);
                        } else if (mSharedPrefWrapper.getBoolean(mContextRef.get(), "LAUNCH_PREFS", "HAS_SELECTED_A_DEVICE", false)) {
                            startingPseudoActivity = ViewMinimizedPrinter.class;
                        }

                    } else {
                        startingPseudoActivity = ViewEula.class;
                    }

                    // Always clears the back stack, so the chosen screen becomes the only entry.
                    startPseudoActivity(startingPseudoActivity, args, true);
                    mIsDisplayed = true;
                    // Printer discovery is requested every time the overlay is newly shown.
                    mBus.post(new DiscoverMplPrinterListRequestEvent());
                }
                runNextEventFromEventStack(false);
            }
        });
    }

    private void startPseudoActivity(final StartPseudoActivityRequestEvent event) {
        mAsyncCallback.runWithPostExecute(new ICommand2() {
            @Override
            public Object execute() {
                return null;
            }

            @Override
            public void postExecute(Object result) {
                // Starts without clearing the back stack, so back navigation can return to the
                // previous screen.
                startPseudoActivity(event.getPseudoActivityClass(), event.getArgs(), false);
                runNextEventFromEventStack(false);
            }
        });
    }

    private void hideExtension() {
        mAsyncCallback.runWithPostExecute(new ICommand2() {
            @Override
            public Object execute() {
                return null;
            }

            @Override
            public void postExecute(Object result) {
                // Stops the current screen without a listener and without popping it, so it stays
                // on the back stack; the next showExtension clears the stack anyway.
                synchronized (mLock) {
                    if (mIsDisplayed) {
                        stopCurrentPseudoActivity(null);
                        mIsDisplayed = false;
                    }
                }
                runNextEventFromEventStack(false);
            }
        });
    }

    private void backPressedEvent() {
        mAsyncCallback.runWithPostExecute(new ICommand2() {
            @Override
            public Object execute() {
                return null;
            }

            @Override
            public void postExecute(Object result) {
                backPressed();
                runNextEventFromEventStack(false);
            }
        });
    }

    /**
     * Copies managed configuration into LAUNCH_PREFS. With the EULA skip key set, every acceptance
     * flag becomes true and the opt-in takes the managed value, or true when none is given.
     * Without it, only a managed opt-in value is written and analytics is marked accepted, and
     * nothing is written when neither is set.
     */
    private void updateSharedPrefsFromRestrictions(Context context) {
        Boolean managedAllowAnonymousUsageDataCollection = ManagedConfigurationsHelper.enableAnalyticsAllowAnonymousUsageDataCollectionBasedOnRestrictions(context);
        if (ManagedConfigurationsHelper.getEulaAcceptAndSkipEndUserLicenseAgreementKeyValue(context)) {
            if (managedAllowAnonymousUsageDataCollection != null) {
                mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","KEY_HP_ANALYTICS_OPTED_IN",managedAllowAnonymousUsageDataCollection);
            } else {
                mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","KEY_HP_ANALYTICS_OPTED_IN",true);
            }
            mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","HAS_ACCEPTED_HP_ANALYTICS",true);
            mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","HAS_ACCEPTED_HP_EULA_AND_ANALYTICS",true);
            mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","HAS_ACCEPTED_EULA",true);
        } else {
            if (managedAllowAnonymousUsageDataCollection != null) {
                mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","KEY_HP_ANALYTICS_OPTED_IN",managedAllowAnonymousUsageDataCollection);
                mSharedPrefWrapper.putBoolean(mContextRef.get().getApplicationContext(),"LAUNCH_PREFS","HAS_ACCEPTED_HP_ANALYTICS",true);
            }
        }
    }


}
