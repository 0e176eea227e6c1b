/*
 * Application entry point that, on creation, plants a crash-reporting log tree, starts the bus
 * service, builds the singleton ApplicationComponent and sets the default font. Other code reaches
 * the injection graph through getApplicationComponent, which returns null until onCreate has run
 * initializeInjector. The nested tree filters logs by priority before forwarding them to the crash
 * library.
 */
package hp.enterprise.print.dagger;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import hp.enterprise.print.R;
import hp.enterprise.print.logger.FakeCrashLibrary;
import hp.enterprise.print.services.BusService;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AndroidApplication extends Application {
    private ApplicationComponent mApplicationComponent;
    /**
     * Stays 0 until setApiVersion is called; nothing here reads the OS version itself.
     */
    private int mApiVersion = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first so that log calls made during the rest of startup already go through the
        // filter.
        Timber.plant( new CrashReportingTree() );

        // startService only queues the start, and the service's own callbacks run later on the
        // main thread after this method returns, so the component built next already exists by
        // then.
        startService( new Intent( this, BusService.class ) );
        initializeInjector();
        CalligraphyConfig.initDefault( new CalligraphyConfig.Builder()
            .setDefaultFontPath( "fonts/HPSimplified_Rg.ttf" )
            .setFontAttrId( R.attr.fontPath )
            .build() );

        Timber.d( "onCreate - exit" );
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices this stop is
        // not reached.
        stopService( new Intent( this, BusService.class ) );
    }

    private void initializeInjector() {
        // Passing this Application to the module makes it the Context binding for the whole graph.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule( new ApplicationModule( this ) )
                .build();
    }

    @Deprecated
    public void setApiVersion( int versionOs )
    {
        mApiVersion = versionOs;
    }

    @Deprecated
    public int getApiVersion()
    {
        return mApiVersion;
    }

    public ApplicationComponent getApplicationComponent()
    {
        return this.mApplicationComponent;
    }

    /**
     * Forwards info, warn, error and assert logs to the crash library; verbose and debug logs are dropped.
     */
    private static class CrashReportingTree extends Timber.Tree
    {
        @SuppressWarnings("ConstantConditions")
        @Override
        protected void log( int priority, String tag, String message, Throwable t )
        {
            if ( priority == Log.VERBOSE || priority == Log.DEBUG )
            {
                return; // Skip reporting debug logs.
            }

            FakeCrashLibrary.log( priority, tag, message );

            // A throwable attached to an info or assert log is dropped, because only ERROR and
            // WARN forward it, each to its own call. The message itself has already been logged
            // above.
            if ( t != null )
            {
                if ( priority == Log.ERROR )
                {
                    FakeCrashLibrary.logError( t );
                }
                else if ( priority == Log.WARN )
                {
                    FakeCrashLibrary.logWarning( t );
                }
            }
        }
    } // End CrashReportingTree class.

}
