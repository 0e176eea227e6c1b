/*
 * Bound service that gives the PSP a Messenger binder when it binds with the extension-service
 * action. onBind first resets the one-time permission-ignore flag. For that action it passes the
 * api-version extra to the intent translator and to the application, starts itself as a started
 * service with the same action, and returns the injected plugin Messenger's binder; any other
 * action, or none, gets a null binder. onRebind and onUnbind also reset the flag, and onUnbind
 * returns true so that later binds arrive at onRebind.
 */
package hp.enterprise.print.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

import hp.enterprise.print.common.Constants;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.dagger.ApplicationComponent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class ExtensionService extends Service {

    @SuppressWarnings("CanBeFinal")
    @Inject
    @Named("pluginMessenger")
    protected Messenger mPluginMessenger;

    @SuppressWarnings("CanBeFinal")
    @Inject
    protected PSPIntentTranslator mPSPIntentTranslator;

    @Inject
    protected SharedPreferencesWrapper mSharedPreferencesWrapper;

    @Override
    public void onCreate() {
        super.onCreate();

        // for Dagger
        ((AndroidApplication) getApplication()).getApplicationComponent().inject(this);

        if (!Constants.IS_PRE_KK) {
            Timber.d("onCreate");
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");

        super.onDestroy();
    }

    /**
     * Runs on every bind, rebind and unbind, so unless IGNORE_ALWAYS_KEY is true a one-time ignore
     * lasts only until the next of these calls.
     */
    private void updateIgnorePermissionSettings() {
        // reset the one-time ignore flag unless "ignore always" is set
        if (!mSharedPreferencesWrapper.getBoolean(getApplicationContext(), "PERMISSION_FILE", "IGNORE_ALWAYS_KEY", false)) {
            mSharedPreferencesWrapper.putBoolean(getApplicationContext(), "PERMISSION_FILE", "IGNORE_KEY", false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Stays null for a null intent, an empty action or any action other than the
        // extension-service one.
        IBinder binder = null;

        updateIgnorePermissionSettings();

        if ((null != intent) && (!TextUtils.isEmpty(intent.getAction()))) {
            if (intent.getAction().equals("hp.enterprise.print.intent.ACTION_GET_EXTENSION_SERVICE")) {
                // A missing api-version extra gives 0, which is passed on unchanged to both
                // receivers.
                int apiVersion = intent.getIntExtra("api-version", 0);

                mPSPIntentTranslator.setApiVersion(apiVersion);
                ((AndroidApplication) getApplication()).setApiVersion(apiVersion);

                Timber.d("onBind: " + intent.getAction() + " version " + apiVersion);

                // also start this service as a started service with the same action
                Intent i = new Intent(this, ExtensionService.class);
                i.setAction(intent.getAction());
                // As a started service it is not destroyed just because the last client unbinds.
                startService(i);

                // return Messenger as a Binder for PSP
                binder = mPluginMessenger.getBinder();
            } else {
                Timber.d("onBind: " + intent.getAction());
            }
        } else {
            Timber.d("onBind: null or empty");
        }

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Timber.d("onReBind: " + intent.getAction());


        updateIgnorePermissionSettings();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.d("onUnBind: " + intent.getAction());

        updateIgnorePermissionSettings();
        // Returning true makes the system call onRebind instead of onBind when clients bind again,
        // so the api-version handling in onBind is not repeated on those binds.
        return true;
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }
}
