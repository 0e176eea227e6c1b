/*
 * Turns printing-service broadcast intents into Printer objects and builds the intents sent back
 * to that service. getDiscoveredPrinter, getPrinter, updatePrinter and getRemovedPrinter read
 * incoming extras, while the getwPrintBatchOptionsIntent overloads, getDeviceSelectedIntent and
 * getAuthRequestIntent build outgoing requests. The one shared state is mApiVersion. It decides
 * whether outgoing intents identify a printer by IP address or by device identifier, so
 * setApiVersion should be called before any request is built. The batch-options builders also
 * write a request timestamp into each Printer they pick, which holds off repeat requests for the
 * same printer for one minute.
 */
package hp.enterprise.print.printer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hp.sdd.servicediscovery.NetworkDevice;

import hp.enterprise.print.util.SecuredString;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PSPIntentTranslator {

    /**
     * Prefix of USB device addresses. getDeviceType treats an address as USB only when the whole
     * string is this prefix followed by one or more word characters.
     */
    private static final String USB_DEVICE_BASE = "/dev/hpusb/";

    /**
     * Matches six two-digit hex groups joined by ':' or '-' across the whole string. The
     * separators may be mixed, so 00:1A-2B:3C:4D:5E still counts as a MAC address.
     */
    private static final Pattern MACAddressPatternFilter = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");

    private static final Pattern USBDevicePatternFilter = Pattern.compile("^" + USB_DEVICE_BASE + "\\w+");

    /**
     * A value of 1 or below sends the printer IP in outgoing intents, and anything higher sends
     * the device identifier. The default is 2, which uses identifiers.
     */
    private int mApiVersion = 2;

    @Inject
    public PSPIntentTranslator() {
    }

    public void setApiVersion(final int apiVersion) {
        mApiVersion = apiVersion;
    }

    public int getApiVersion() {
        return mApiVersion;
    }

    /**
     * Picks the adapter from the device_type extra and wraps it in a Printer marked resolved. It
     * returns null when the type is empty or unrecognised, or when a LOCAL_NETWORK broadcast
     * yields no NetworkDevice from its bundle.
     */
    protected Printer getDiscoveredPrinter(final Intent discoveryIntent) {
        final Printer printer;

        final String deviceType = discoveryIntent.getStringExtra("device_type");
        if (TextUtils.isEmpty(deviceType)) {
            return null;
        }

        BaseAdapter baseAdapter = null;

        if (TextUtils.equals(deviceType, "WIFI_DIRECT")) {
            String model = discoveryIntent.getStringExtra("device.discovery.device_bonjour_name");
            String macAddress = discoveryIntent.getStringExtra("device.discovery.device_address");
            String deviceId = discoveryIntent.getStringExtra("device-identifier");
            baseAdapter = new WifiDirectAdapter(model, macAddress, deviceId);
        } else if (TextUtils.equals(deviceType, "USB")) {
            String model = discoveryIntent.getStringExtra("device.discovery.device_bonjour_name");
            String usbAddress = discoveryIntent.getStringExtra("device.discovery.device_address");
            String deviceId = discoveryIntent.getStringExtra("device-identifier");
            baseAdapter = new UsbAdapter(model, usbAddress, deviceId);
        } else if (TextUtils.equals(deviceType, "LOCAL_NETWORK")) {
            Bundle bundle = discoveryIntent.getBundleExtra("network-device");
            NetworkDevice networkDevice = NetworkDevice.fromBundle(bundle);
            if (networkDevice != null) {
                String deviceId = discoveryIntent.getStringExtra("device-identifier");
                baseAdapter = new LanAdapter(networkDevice, deviceId);
            }
        }

        if (baseAdapter != null) {
            printer = new Printer(baseAdapter);
            printer.setResolved(true);
        } else {
            printer = null;
        }

        return printer;
    }


    /**
     * Generate {@code Intent} for getting Batch capabilities from PSP
     *
     * @param printerPositionsToUpdate {@code List} of Printer positions to get capabilities for
     * @param devices                  List of {@code Printer}'s from which the capabilities to be queried
     * @return {@code Intent} for PSP
     */
    public Intent getwPrintBatchOptionsIntent(final List<Integer> printerPositionsToUpdate, final List<Printer> devices) {
        Intent intent = null;

        List<String> deviceIdsToGetCapabilities = new ArrayList<>();
        // Each position indexes straight into devices, so a position outside the list makes get
        // throw.
        for (Integer printerPosition: printerPositionsToUpdate) {
            final Printer printer = devices.get(printerPosition);
            if (!printer.hasCapabilities()) {
                final long currentTime = System.currentTimeMillis();
                // Throttle window of 60000 ms. Example: with the last request at 100000 and now
                // 150000, the cutoff is 90000, so the printer is skipped. At now 161000 the cutoff
                // is 101000, so it is asked again.
                final long lastRequestRetryTime = currentTime - 60000L;
                if (printer.getTimeSinceLastCapabilitiesUpdate() <= lastRequestRetryTime) {
                    // The timestamp is written before the id is checked, so a printer with an
                    // empty id is also held off for the next minute.
                    printer.setTimeSinceLastCapabilitiesUpdate(currentTime);
                    String deviceId;
                    if (mApiVersion <= 1) {
                        deviceId = printer.getIp();
                    } else {
                        deviceId = printer.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        deviceIdsToGetCapabilities.add(deviceId);
                    }
                }
            }
        }

        // Returns null rather than an empty request when no printer qualifies, so callers must
        // check for null.
        if (deviceIdsToGetCapabilities.size() > 0) {
            intent = new Intent("org.androidprinting.intent.ACTION_GET_BATCH_PRINT_OPTIONS_AND_STATUS");
            String[] deviceIdsArray = deviceIdsToGetCapabilities.toArray(new String[deviceIdsToGetCapabilities.size()]);
            intent.putExtra("printer-ids", deviceIdsArray);
        }

        return intent;
    }

    /**
     * Get capabilities for all printers from PSP
     *
     * @param devices List of printers from which the capabilities to be queried
     * @return {@code Intent} generated for PSP
     */
    public Intent getwPrintBatchOptionsIntent(final List<Printer> devices) {
        Intent intent = null;

        List<String> deviceIdsToGetCapabilities = new ArrayList<>();
        for (Printer printer : devices) {
            if (!printer.hasCapabilities()) {
                final long currentTime = System.currentTimeMillis();
                final long lastRequestRetryTime = currentTime - 60000L;
                if (printer.getTimeSinceLastCapabilitiesUpdate() <= lastRequestRetryTime) {
                    printer.setTimeSinceLastCapabilitiesUpdate(currentTime);
                    String deviceId;
                    if (mApiVersion <= 1) {
                        deviceId = printer.getIp();
                    } else {
                        deviceId = printer.getDeviceId();
                    }
                    // Unlike the position-based overload, a repeated id is added once. For
                    // example, two printers sharing id X produce a single X in printer-ids.
                    if (!TextUtils.isEmpty(deviceId) && !deviceIdsToGetCapabilities.contains(deviceId)) {
                        deviceIdsToGetCapabilities.add(deviceId);
                    }
                }
            }
        }

        if (deviceIdsToGetCapabilities.size() > 0) {
            intent = new Intent("org.androidprinting.intent.ACTION_GET_BATCH_PRINT_OPTIONS_AND_STATUS");
            String[] deviceIdsArray = deviceIdsToGetCapabilities.toArray(new String[deviceIdsToGetCapabilities.size()]);
            intent.putExtra("printer-ids", deviceIdsArray);
        }

        return intent;
    }

    /**
     * The printer, username and password are each optional, and a null one leaves its extras out.
     * The password goes in as the string returned by getValue.
     */
    public Intent getDeviceSelectedIntent(final Printer selectedPrinter, final String username, final SecuredString password) {
        final Intent intent = new Intent("hp.enterprise.print.intent.ACTION_SET_SELECTED_PRINTER");

        if (selectedPrinter != null) {
            intent.putExtra("device_type", selectedPrinter.getDeviceType());
            // The key depends on the API version: older versions use printer-id with the IP, newer
            // ones use device-identifier.
            if (mApiVersion <= 1) {
                intent.putExtra("printer-id", selectedPrinter.getIp());
            } else {
                intent.putExtra("device-identifier", selectedPrinter.getDeviceId());
            }
        }

        if (username != null) {
            intent.putExtra("username", username);
        }

        if (password != null) {
            intent.putExtra("password", password.getValue());
        }

        return intent;
    }

    /**
     * Unlike getDeviceSelectedIntent, printer and password must be non-null here because both are
     * dereferenced. A null username is stored as a null extra.
     */
    public Intent getAuthRequestIntent(final Printer printer, final String username, final SecuredString password) {
        Intent intent = new Intent("org.androidprinting.intent.ACTION_VALIDATE_USER");

        intent.putExtra("printer-address", printer.getIp());
        intent.putExtra("job-username", username);
        intent.putExtra("job-password", password.getValue());

        return intent;
    }

    Printer getPrinter(Intent intent) {
        return Printer.fromPrinterBundle(intent.getExtras());
    }

    /**
     * Gathers status, blocked reasons, sides, colour modes, icon URLs and trust state from a
     * status broadcast and hands them to the printer. It returns the printer's own changed flag.
     * Missing extras arrive as null, which the PrinterCapabilitiesStatus constructor treats as
     * empty.
     */
    boolean updatePrinter(Intent intent, Printer printer) {

        String printerStatus = intent.getStringExtra("printer-status");
        String[] blockedReasons = intent.getStringArrayExtra("print-job-blocked-info");
        ArrayList<String> sideOptions = intent.getStringArrayListExtra("sides");
        ArrayList<String> colorModeOptions = intent.getStringArrayListExtra("print-color-mode");
        ArrayList<String> iconUris = intent.getStringArrayListExtra("printer-icon-urls");
        String securityState = intent.getStringExtra("trust-connection-state");

        PrinterCapabilitiesStatus printerCapabilitiesStatus = new PrinterCapabilitiesStatus(iconUris, sideOptions, colorModeOptions, printerStatus, blockedReasons, securityState);
        return printer.updatePrinterCapabilitiesStatus(printerCapabilitiesStatus, true);
    }

    /**
     * Rebuilds a minimal Printer from a removal broadcast, holding only the identifier, type and
     * address. When device_type is absent, the type is inferred from the shape of the address.
     */
    Printer getRemovedPrinter(Intent intent) {
        Bundle printerBundle = new Bundle();
        String printerType = intent.getStringExtra("device_type");
        final String deviceAddress = intent.getStringExtra("device.discovery.device_address");

        if (TextUtils.isEmpty(printerType)) {
            printerType = getDeviceType(deviceAddress);
        }
        printerBundle.putString("device-identifier", intent.getStringExtra("device-identifier"));
        printerBundle.putString("PRINTER_TYPE", printerType);
        printerBundle.putString("printer-address", deviceAddress);
        final Printer removePrinter = Printer.fromPrinterBundle(printerBundle);

        // A rebuilt printer that still reports reachable is explicitly marked PRINTER_UNREACHABLE;
        // any other printer has its status reset to unknown.
        if (removePrinter.isReachable()) {
            removePrinter.setStatus("PRINTER_UNREACHABLE");
        } else {
            removePrinter.setStatusUnknown();
        }

        return removePrinter;
    }

    /**
     * The MAC pattern is checked first, then the USB path, and everything else is LOCAL_NETWORK.
     * For example, 00:1A:2B:3C:4D:5E gives WIFI_DIRECT, /dev/hpusb/lp0 gives USB, and an IP
     * address or an empty string gives LOCAL_NETWORK.
     */
    private String getDeviceType(final String deviceAddress) {
        final String deviceType;
        if (!TextUtils.isEmpty(deviceAddress)) {
            if (MACAddressPatternFilter.matcher(deviceAddress).matches()) {
                deviceType = "WIFI_DIRECT";
            } else if (USBDevicePatternFilter.matcher(deviceAddress).matches()) {
                deviceType = "USB";
            } else {
                deviceType = "LOCAL_NETWORK";
            }
        } else {
            deviceType = "LOCAL_NETWORK";
        }
        return deviceType;
    }
}
