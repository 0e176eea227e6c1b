package hp.enterprise.print.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.print.IPrintDocumentAdapter;
import android.print.IPrintManager;
import android.printservice.PrintServiceInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's print manager service (Robolectric has none): it lists the print services the
 * user turned on and keeps each document the app hands to print(). Register it before the app
 * first asks for Context.PRINT_SERVICE.
 */
public final class PrintFramework {
    /** The print service plug-in's package. */
    public static final String PLUGIN = "com.hp.android.printservice";

    /** The enabled print services, by package. */
    public final List<String> enabledServices = new ArrayList<>();
    /** The documents handed to print(), as the print spooler receives them. */
    public final List<IPrintDocumentAdapter> printed = new ArrayList<>();

    public static PrintFramework register() {
        PrintFramework framework = new PrintFramework();
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPrintServices":
                            return framework.services();
                        case "print":
                            framework.printed.add((IPrintDocumentAdapter) args[1]);
                            return null;
                        default:
                            return null;
                    }
                });
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        return framework;
    }

    private List<PrintServiceInfo> services() {
        List<PrintServiceInfo> services = new ArrayList<>();
        for (String pkg : enabledServices) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.serviceInfo = new ServiceInfo();
            resolveInfo.serviceInfo.packageName = pkg;
            resolveInfo.serviceInfo.name = pkg + ".PrintService";
            services.add(new PrintServiceInfo(resolveInfo, null, null, null));
        }
        return services;
    }

    /** Installs the plug-in's package as the store would, its application enabled or not. */
    public static void installPlugin(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.versionCode = 50;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PLUGIN;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
