/*
 * Checks on a background thread whether the HP print service plugin is installed, up to date and
 * enabled, and posts the findings to the bus as a TestPrintServicePluginResponseEvent. A check
 * starts whenever a TestPrintServicePluginRequestEvent is posted, and also when the producer
 * method runs. The package lookup fills the installed, up-to-date and enabled flags. Only an
 * installed and enabled package triggers the second stage, which lists the enabled print services
 * through reflection and marks the plugin enabled if its package is among them.
 */
package hp.enterprise.print.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.print.PrintManager;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.dagger.ForApplication;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.events.TestPrintServicePluginRequestEvent;
import hp.enterprise.print.eventing.events.TestPrintServicePluginResponseEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class PSPChecker extends BusStop {

    /**
     * Flag passed to PrintManager.getPrintServices on API 24+ to ask for enabled services only.
     */
    public static final int ENABLED_SERVICES = 1;

    private AsyncCallback mAsyncCallback;
    private WeakReference<Context> mContextRef;

    @Inject
    public PSPChecker(Bus bus, AsyncCallback asyncCallback, @ForApplication Context context) {
        super(bus);
        mAsyncCallback = asyncCallback;
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Otto invokes producers when a subscriber for this event type registers; this one starts a
     * check as a side effect and returns null, which Otto does not deliver as an event.
     */
    @Produce
    public TestPrintServicePluginRequestEvent produceTestPrintServicePluginRequestEvent() {
        Timber.d("produceTestPrintServicePluginRequestEvent");
        handleTestPrintServicePluginRequestEvent(null);

        return null;
    }

    @Subscribe
    public void handleTestPrintServicePluginRequestEvent(TestPrintServicePluginRequestEvent event) {
        // The package lookup and reflective print service queries run off the caller's thread
        // through AsyncCallback.
        mAsyncCallback.run(new ICommand() {
            @Override
            public void execute() {
                Timber.d("handleTestPrintServicePlugin");
                TestPrintServicePluginResponseEvent result = new TestPrintServicePluginResponseEvent();

                PackageManager pm = mContextRef.get().getPackageManager();
                try
                {
                    // Lookup by package name; a missing package throws NameNotFoundException and
                    // skips the remaining flag setters.
                    PackageInfo packageInfo = pm.getPackageInfo("com.hp.android.printservice", 0);
                    Timber.d("handleTestPrintServicePlugin: PSP installed");
                    int versionCode =  packageInfo.versionCode;
                    Timber.d("handleTestPrintServicePlugin: PSP (versionCode) " + versionCode);
                    // Up to date means a version code of at least 40.
                    boolean isUpToDate = (versionCode >= 40);
                    result.setIsUpToDate(isUpToDate);
                    boolean isEnabled = packageInfo.applicationInfo.enabled;
                    result.setPspEnabled(isEnabled);
                    String versionName = packageInfo.versionName;
                    Timber.d("handleTestPrintServicePlugin: PSP (versionName) " + versionName);
                    Timber.d("handleTestPrintServicePlugin: PSP (versionName) " + isEnabled);
                    result.setPspInstalled(true);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // Only the installed flag is set in this branch; the up-to-date and enabled
                    // flags stay at whatever the event defaults to.
                    Timber.e(e, "handleTestPrintServicePlugin: PSP NOT installed");
                    result.setPspInstalled(false);
                }

                // The print service query is only worth making when the package exists and is
                // enabled.
                if (result.isPspInstalled() && result.isPspEnabled())
                {
                    try
                    {
                        PrintManager printManager = (PrintManager) mContextRef.get().getSystemService(Context.PRINT_SERVICE);
                        Method getEnabledPrintServices;

                        // API 24 replaced getEnabledPrintServices with getPrintServices(int
                        // flags), so the method is chosen by SDK level and called reflectively
                        // either way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            getEnabledPrintServices = PrintManager.class.getMethod("getPrintServices", int.class);
                            final List<Object> res = (List<Object>)getEnabledPrintServices.invoke(printManager, ENABLED_SERVICES);
                            testPSP(result, res);
                        }
                        else
                        {
                            getEnabledPrintServices = PrintManager.class.getMethod("getEnabledPrintServices");
                            final List<Object> res = (List<Object>)getEnabledPrintServices.invoke(printManager);
                            testPSP(result, res);
                        }

                    }
                    catch (NoSuchMethodException e)
                    {
                        // Each reflection failure is only logged; the response is still posted,
                        // without the plugin-enabled flag being set.
                        Timber.e(e, "NoSuchMethodException");
                    }
                    catch (ClassNotFoundException e)
                    {
                        Timber.e(e, "ClassNotFoundException");
                    }
                    catch (InvocationTargetException e)
                    {
                        Timber.e(e, "InvocationTargetException");
                    }
                    catch (IllegalAccessException e)
                    {
                        Timber.e(e, "IllegalAccessException");
                    }
                }

                // Posted from the background thread in every path, including after the package was
                // not found or reflection failed.
                mBus.post(result);
            }

            // Reads each PrintServiceInfo's ResolveInfo reflectively and stops at the first
            // service whose package matches the plugin, compared without regard to case.
            private void testPSP(TestPrintServicePluginResponseEvent result, List<Object> res) throws IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
                Class<?> printServiceInfoClass = Class.forName("android.printservice.PrintServiceInfo");
                final Method getResolveInfoMethod = printServiceInfoClass.getMethod("getResolveInfo");
                for (Object a:res)
                {
                    Timber.d("a: " + a);
                    ResolveInfo aResolveInfo = (ResolveInfo)getResolveInfoMethod.invoke(a);
                    String packageName = aResolveInfo.serviceInfo.packageName;
                    Timber.d("packageName: " + packageName);
                    if ("com.hp.android.printservice".equalsIgnoreCase(packageName))
                    {
                        result.setPrintPluginEnabled(true);
                        break;
                    }
                }
            }
        });
    }

}
