package hp.enterprise.print.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import hp.enterprise.print.services.ExtensionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The print service plug-in's side of ExtensionService: it binds the service with the
 * extension-service action and exchanges Messages whose obj is an Intent.
 */
public final class PspClient {
    public static final String ACTION_GET_EXTENSION_SERVICE =
            "hp.enterprise.print.intent.ACTION_GET_EXTENSION_SERVICE";

    /** Every Intent the app sent to this client, in order. */
    public final List<Intent> received = new ArrayList<>();
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        received.add((Intent) msg.obj);
        return true;
    }));
    private final Messenger mService;

    /** Binds ExtensionService; a null apiVersion binds without the api-version extra. */
    public PspClient(Integer apiVersion) {
        Intent bind = new Intent(ACTION_GET_EXTENSION_SERVICE)
                .setClassName("hp.enterprise.print", ExtensionService.class.getName());
        if (apiVersion != null) {
            bind.putExtra("api-version", apiVersion);
        }
        ExtensionService service = Robolectric.buildService(ExtensionService.class, bind).create().get();
        mService = new Messenger(service.onBind(bind));
    }

    /** Sends the Intent with this client as replyTo and lets the app's main thread run. */
    public PspClient send(Intent intent) throws RemoteException {
        Message message = Message.obtain();
        message.obj = intent;
        message.replyTo = mReplyTo;
        mService.send(message);
        AppHost.idle();
        return this;
    }

    public PspClient send(String action) throws RemoteException {
        return send(new Intent(action));
    }

    /**
     * A user who has accepted the EULA and the analytics question and allows the overlay: the bus
     * service starts, and a plug-in of this api-version asks to show the picker.
     */
    public static PspClient showPicker(int apiVersion) throws RemoteException {
        ShadowSettings.setCanDrawOverlays(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_ACCEPTED_EULA", true).putBoolean("HAS_ACCEPTED_HP_ANALYTICS", true).commit();
        AppHost.startBusService();
        return new PspClient(apiVersion).send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
    }

    /** The last Intent received with this action, or null. */
    public Intent last(String action) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (action.equals(received.get(i).getAction())) {
                return received.get(i);
            }
        }
        return null;
    }

    /** ACTION_RETURN_DEVICE_RESOLVED for a LOCAL_NETWORK printer at 127.0.0.1 (extra-attributes may be null). */
    public static Intent resolvedLocalPrinter(String deviceId, String model, String bonjourName, Bundle extraAttributes) {
        Bundle device = new Bundle();
        device.putByteArray("device-address", new byte[] {127, 0, 0, 1});
        device.putString("device-identifier", deviceId);
        device.putString("model", model);
        device.putString("bonjour-name", bonjourName);
        device.putBundle("extra-attributes", extraAttributes);
        return new Intent("org.androidprinting.intent.ACTION_RETURN_DEVICE_RESOLVED")
                .putExtra("device_type", "LOCAL_NETWORK")
                .putExtra("device-identifier", deviceId)
                .putExtra("network-device", device);
    }
}
