/*
 * Turns a file shared into or opened with the app into a parse request and posts it on the Otto
 * bus. Each onResume re-reads the intent: handleIntent records either a pending request or an
 * error, and onResume then decides whether to show that error, restore the earlier screen or send
 * the request. Local file paths can first require the storage permission. That flow passes through
 * the permission dialog, a persistent snackbar and the app's settings screen, and its flags are
 * saved across recreation. Requests that reach no subscriber come back as DeadEvents and are
 * posted again after a delay.
 */
package hp.enterprise.print.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.ParseMplFileRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplStatusEvent;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplReaderClient;
import hp.enterprise.print.ui.activities.rotationcontainer.MplRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class MplShareActivity extends MplImportBaseActivity {

    public static final String PACKAGE_SCHEME = "package";
    /**
     * Request code for the app details settings screen opened from the snackbar; onActivityResult
     * matches it.
     */
    public static final int SETTINGS_PERMISSION_REQUEST_CODE = 27;
    /**
     * This key stores and restores mPermissionDenied, not a granted flag.
     */
    public static final String STATE_PERMISSION_ALLOWED = "STATE_PERMISSION_ALLOWED";
    public static final String STATE_PERMISSION_SHOWING = "STATE_PERMISSION_SHOWING";
    public static final String STATE_PERMISSION_REQUIRED_SNACKBAR = "STATE_PERMISSION_REQUIRED_SNACKBAR";
    public static final int PERMISSION_REQUEST_CODE = 152;
    /**
     * With the 500 ms delay below, a request is posted again at most 10 times, so it waits about 5
     * seconds in all before an error is shown.
     */
    public static final int DEAD_EVENT_RETRY_MAX = 10;
    public static final int DEAD_EVENT_DELAY_MILLIS = 500;
    /**
     * Holds the parsed state that outlives recreation; doesRotationMatchEvent compares its source
     * with the pending request.
     */
    @Inject protected ShareRotationContainer mMplRotationContainer;
    /**
     * Incremented on each DeadEvent for a parse request; handleUnhandled shows an error once it
     * reaches DEAD_EVENT_RETRY_MAX.
     */
    int mDeadEventRetryCount = 0;
    /**
     * True only between onResume and onPause, so a delayed repost does nothing while the activity
     * is not in the foreground.
     */
    boolean mIsRunning = false;
    boolean mPermissionDenied = false;
    boolean mPermissionShowing = false;
    boolean mPermissionRequiredSnackbarShowing = false;
    /**
     * Error found while reading the intent; when set, it takes priority over any pending request
     * in onResume and sendEvent.
     */
    private ParseMplStatusEvent mFileErrorEvent;
    private ParseMplFileRequestEvent mParseMplEvent;
    /**
     * Name or path shown for the pending request; sendEvent posts only when this is non-empty.
     */
    private String mTempMplSource = null;
    /**
     * Set by getLocalFile when the storage permission is missing; sendEvent consumes it once and
     * clears it.
     */
    private boolean mTempShowPermissions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        if (savedInstanceState != null) {
            mPermissionDenied = savedInstanceState.getBoolean(STATE_PERMISSION_ALLOWED);
            mPermissionRequiredSnackbarShowing = savedInstanceState
                    .getBoolean(STATE_PERMISSION_REQUIRED_SNACKBAR);
            mPermissionShowing = savedInstanceState.getBoolean(STATE_PERMISSION_SHOWING);
            // A snackbar does not survive recreation, so it is shown again when the saved flag
            // says it was visible.
            if (mPermissionRequiredSnackbarShowing) {
                showPermissionRequiredSnackbar();
            }
        }
    }

    @Override
    int getProgressTextResId() {
        return R.string.processing_file;
    }

    @Override
    MplRotationContainer getRotationContainer() {
        return mMplRotationContainer;
    }

    @Override
    protected String getAnalyticsName() {
        return "/mpl_import/share/";
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Timber.d("onSaveInstanceState");
        savedInstanceState.putBoolean(STATE_PERMISSION_ALLOWED, mPermissionDenied);
        savedInstanceState.putBoolean(STATE_PERMISSION_SHOWING, mPermissionShowing);
        savedInstanceState
                .putBoolean(STATE_PERMISSION_REQUIRED_SNACKBAR, mPermissionRequiredSnackbarShowing);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the handleIntent call in the following onResume reads the
        // new share, not the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
        // Runs on every resume, so the request or error is rebuilt from the current intent before
        // the branches below pick what to show.
        handleIntent(getIntent());
        if (mPermissionShowing) {
            // The permission dialog is still up; onRequestPermissionsResult continues the flow, so
            // nothing is sent here.
            Timber.d("onResume:PermissionShowing");
        } else if (mPermissionRequiredSnackbarShowing) {
            updateViewVisibility();
            setErrorUi(R.drawable.error_triangle, R.string.invalid_file, R.string.cancel,
                    R.string.mpl_permission_required);
            // Restores the error screen for a denied permission without posting a request.
            setMplSource(getMplSource());
        } else if (mFileErrorEvent != null) {
            handleParseMplFileStatusEvent(mFileErrorEvent);
        } else if (!isRotation()) {
            // When isRotation() is false, the freshly stored request or permission step goes
            // through sendEvent.
            sendEvent();
        } else if (!doesRotationMatchEvent()) {
            // The saved state belongs to another file, so it is cleared before the new request is
            // sent.
            mMplRotationContainer.clear();
            sendEvent();
        } else {
            // The saved state matches the current request, so the earlier result is shown again
            // without parsing once more.
            updateViewVisibility();
            populateViewData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
    }

    /**
     * Returns true when the rotation container's source equals either the pending request's name
     * or its file path; with no pending request the result is false.
     */
    private boolean doesRotationMatchEvent() {
        boolean rotationMatchesEvent = false;
        if (mParseMplEvent != null) {
            String mMplSource = mMplRotationContainer.getMplSource();
            if (TextUtils.equals(mMplSource, mParseMplEvent.getMplName())) {
                rotationMatchesEvent = true;
            } else {
                File mplFile = mParseMplEvent.getMplFile();
                if (mplFile != null && TextUtils.equals(mMplSource, mplFile.getPath())) {
                    rotationMatchesEvent = true;
                }
            }
        }
        return rotationMatchesEvent;
    }

    private void handleIntent(Intent intent) {
        // Clears any error from an earlier resume so only the current intent's outcome counts.
        mFileErrorEvent = null;
        String action = intent.getAction();
        String type = intent.getType();
        Timber.d("handleShareIntents - action send: " + type);
        // A null action stores nothing; any other action apart from VIEW and SEND leaves data null
        // and ends in the error branch.
        if (action != null) {
            Uri data = null;
            if (Intent.ACTION_VIEW.equals(action)) {
                data = intent.getData();
            } else if (Intent.ACTION_SEND.equals(action)) {
                data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            // Content URIs have no usable file path, so the file is read through the content
            // resolver and named by its display name.
            if (data != null && "content".equals(data.getScheme())) {
                String fileName = null;
                if (Intent.ACTION_VIEW.equals(action)) {
                    data = intent.getData();
                } else if (Intent.ACTION_SEND.equals(action)) {
                    data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
                if (data != null) {
                    Timber.d("data: " + data);
                    if (type == null || type.contains("*")) {
                        type = this.getContentResolver().getType(data);
                        Timber.d("type: " + type);
                    }
                    try {
                        Cursor returnCursor = this.getContentResolver()
                                .query(data, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
                        if (returnCursor != null) {
                            int nameIndex = returnCursor.getColumnIndex(
                                    OpenableColumns.DISPLAY_NAME);
                            // fileName stays null when the cursor is empty or has no display name
                            // column; storeEvent then records a null source, and sendEvent posts
                            // nothing.
                            if (returnCursor.moveToFirst() && nameIndex != -1
                                    && nameIndex < returnCursor.getColumnCount()) {
                                fileName = returnCursor.getString(nameIndex);
                            }
                            returnCursor.close();
                        }
                        Timber.d("sending ParseFileRequest");
                        // The stream is opened now, while the URI is being handled; a
                        // FileNotFoundException from openInputStream is stored as a read error
                        // instead.
                        storeEvent(new
                        ParseMplFileRequestEvent(getApplicationContext().getContentResolver()
                                .openInputStream(data), fileName), fileName);
                    } catch (IllegalArgumentException | FileNotFoundException e) {
                        Timber.e(e, "error  ");
                        storeError(new
                                ParseMplStatusEvent(new Mpl(getString(R.string.invalid_file)),
                                MplReaderClient.CANNOT_READ_FILE));
                    }
                }

            } else if (data != null && type != null) {
                // Non-content URIs with a known type are read as a local path.
                String filePath = data.getPath();
                if (filePath.contains("\uFFFD")) {
                    // decoded path contains replacement characters, fall back to the encoded path
                    filePath = data.getEncodedPath();
                }
                File file = new File(filePath);
                // Paths inside the app's own data directory are rejected with the same read error
                // as an unreadable share.
                if (isInAppDataDir(file)) {
                    Timber.d("error could not resolve share content");
                    storeError(
                            new ParseMplStatusEvent(new Mpl(getString(R.string.invalid_file)),
                                    MplReaderClient.CANNOT_READ_FILE));
                } else {
                    getLocalFile(file);
                }
            } else {
                Timber.d("error could not resolve share content");
                storeError(
                        new ParseMplStatusEvent(new Mpl(getString(R.string.invalid_file)),
                                MplReaderClient.CANNOT_READ_FILE));
            }
        }
    }

    private void storeError(ParseMplStatusEvent event) {
        mFileErrorEvent = event;
    }

    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved before the test.
     * With a data directory of /data/data/app, /data/data/app/x matches, but /data/data/app2/x
     * does not, because the prefix must end in a separator. If either path cannot be resolved, the
     * file is treated as inside and is rejected.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Only records the request and its source; nothing is posted until sendEvent runs from
     * onResume.
     */
    private void storeEvent(ParseMplFileRequestEvent parseMplFileRequestEvent, String mplSource) {
        Timber.d("storeEvent() called with: event = [" + parseMplFileRequestEvent.getMplName() + "],"
                + " mplSource = [" + mplSource + "]");
        mTempMplSource = mplSource;
        mParseMplEvent = parseMplFileRequestEvent;
    }

    /**
     * Priority: a stored error is shown first; then a pending permission step; only after both is
     * the request posted, with its source set and progress shown.
     */
    private void sendEvent() {
        if (mFileErrorEvent != null) {
            handleParseMplFileStatusEvent(mFileErrorEvent);
        } else if (mTempShowPermissions) {
            mTempShowPermissions = false;
            // After a denial the dialog is not shown again; the snackbar directs the user to
            // settings instead.
            if (mPermissionDenied) {
                Timber.d("NO permissions");
                showPermissionRequiredSnackbar();
            } else if (!mPermissionShowing) {
                mPermissionShowing = true;
                Timber.d("requesting Permissions");
                ActivityCompat.requestPermissions(
                        this,
                        new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        PERMISSION_REQUEST_CODE);
            }
        } else if (mParseMplEvent != null && !TextUtils.isEmpty(mTempMplSource)) {
            setMplSource(mTempMplSource);
            showProgress();
            mBus.post(mParseMplEvent);
        }

    }

    private void getLocalFile(File file) {
        // The request is stored even when permission is missing, so it is ready once access is
        // granted.
        storeEvent(new ParseMplFileRequestEvent(file), file.getPath());
        // Below Android M the permission is granted at install time, so no prompt step is set.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            mTempShowPermissions = true;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings screen opened by the snackbar.
        if (SETTINGS_PERMISSION_REQUEST_CODE == requestCode) {
            mPermissionRequiredSnackbarShowing = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Clearing the flag lets the next onResume send the request again; the permission
                // is rechecked, and if it is still missing, or the SDK is below M, the activity
                // finishes.
                mPermissionDenied = false;
            } else {
                finish();
            }
        }
    }

    /**
     * Otto posts a DeadEvent when an event has no subscriber. Parse requests that reach none are
     * posted again after a delay; other dead events are only logged.
     */
    @Subscribe
    public void handleUnhandled(final DeadEvent event) {
        Timber.d("ACTIVITY DeadEvent " + event.event);
        if (event.event instanceof ParseMplFileRequestEvent) {
            // Post-increment: counts 0 to 9 pass, so there are 10 reposts; the 11th dead request
            // shows the read error.
            if (mDeadEventRetryCount++ < DEAD_EVENT_RETRY_MAX) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsRunning) {
                            Timber.d("Reposting: " + event.event);
                            mBus.post(event.event);
                        }
                    }
                }, DEAD_EVENT_DELAY_MILLIS);
            } else {
                Timber.d("could not send bus event");
                handleParseMplFileStatusEvent(
                        new ParseMplStatusEvent(new Mpl(getString(R.string.invalid_file)),
                                MplReaderClient.CANNOT_READ_FILE));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        mPermissionShowing = false;
        // Treated as granted only when the single result is READ_EXTERNAL_STORAGE and it was
        // granted; any other shape counts as a denial.
        if (permissions.length == 1 && grantResults.length == 1 &&
                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timber.d("Permission(" + permissions[0] + "):  " + grantResults[0]);

            // Rebuilds the local request from the source path and runs the permission check again
            // now that access is granted.
            File file = new File(getMplSource());
            getLocalFile(file);
        } else {
            mPermissionDenied = true;
            Timber.d("onRequestPermissionsResult: permission denied now true");
            showPermissionRequiredSnackbar();
        }
    }

    /**
     * The indefinite snackbar stays until dismissed. Its flag is saved so the snackbar can be
     * shown again after recreation; dismissing or pressing the action clears it.
     */
    private void showPermissionRequiredSnackbar() {
        mPermissionRequiredSnackbarShowing = true;
        Snackbar snackbar = Snackbar.make(mContainer, R.string.mpl_permission_required,
                Snackbar.LENGTH_INDEFINITE)
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        mPermissionRequiredSnackbarShowing = false;
                        Timber.d("onRequestPermissionsResult: snackbar dismissed");
                    }
                })
                .setAction(R.string.settings,
                        new
                                View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                mPermissionDenied = false;
                                Timber.d(
                                        "onRequestPermissionsResult: permission denied: settings");
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                // A "package:" URI with this app's package name opens the settings
                                // page of this app.
                                i.setData(Uri.fromParts(
                                        PACKAGE_SCHEME,
                                        getApplicationContext()
                                                .getPackageName(),
                                        null));
                                // The result comes back to onActivityResult under
                                // SETTINGS_PERMISSION_REQUEST_CODE.
                                startActivityForResult(i,
                                        SETTINGS_PERMISSION_REQUEST_CODE);
                                mPermissionRequiredSnackbarShowing = false;
                            }
                        });
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.whitest_ffffff));
        snackbar.show();
    }

    @Subscribe
    @Override public void handleParseMplFileStatusEvent(final ParseMplStatusEvent event) {
        super.handleParseMplFileStatusEvent(event);
    }

}
