/*
 * Turns domain objects (MPLs, MPL groups, printers, selections, favourites, recents, search
 * suggestions and BLE device data) into ContentValues whose keys are the column names declared in
 * DatabaseContract, ready for a SQLite insert or update. Each static method builds a fresh map
 * from the object's getters on every call, and the class holds no state. Most values pass through
 * unchanged. The exceptions are the printer's communication paths, folded into a bitmask, the
 * fixed 1 flags for selected and recent rows, and the recents timestamp, which is read from the
 * clock at call time.
 */
package hp.enterprise.print.database;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import hp.enterprise.print.ble.BlePersistedDevice;
import hp.enterprise.print.database.DatabaseContract.FavoritePrintersTable;
import hp.enterprise.print.database.DatabaseContract.MplGroupTable;
import hp.enterprise.print.database.DatabaseContract.MplTable;
import hp.enterprise.print.database.DatabaseContract.PrinterTable;
import hp.enterprise.print.database.DatabaseContract.RecentPrintersTable;
import hp.enterprise.print.database.DatabaseContract.SelectedPrinterTable;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.printer.Printer;

import java.util.ArrayList;

import org.threeten.bp.Instant;

class DatabaseContentValueResolver {
    /**
     * Static-only helper, so the private constructor keeps it from being instantiated.
     */
    private DatabaseContentValueResolver() {
        // prevent creation of the class
    }
    static ContentValues getValuesForMpl(@NonNull Mpl mpl) {
        ContentValues values = new ContentValues();

        values.put(MplTable.KEY_SOURCE_ID, mpl.getMplSource());
        values.put(MplTable.KEY_NAME, mpl.getMplName());
        // A Boolean put is bound by SQLite as 1 or 0, matching the INTEGER column.
        values.put(MplTable.KEY_UPDATABLE, mpl.canBeUpdated());
        values.put(MplTable.KEY_EXPIRATION_DATE, mpl.getMplExpirationDate());

        return values;
    }

    /**
     * Produces one link row for a group, source and printer triple. The table's unique constraint
     * covers all three columns, so a group with three printers needs three such rows, one per
     * printer.
     */
    static ContentValues getValuesForMplGroup(@NonNull MplGroup mplGroup, @NonNull Printer printer) {
        ContentValues values = new ContentValues();

        values.put(MplGroupTable.KEY_SOURCE, mplGroup.getSource());
        values.put(MplGroupTable.KEY_GROUP_NAME, mplGroup.getName());
        values.put(MplGroupTable.KEY_PRINTER_ID, printer.getUuid());

        return values;
    }

    static ContentValues getValuesForPrinter(Printer printer) {
        ContentValues values = new ContentValues();

        values.put(PrinterTable.KEY_PSP_DEVICE_IDENTIFIER, printer.getDeviceId());
        values.put(PrinterTable.KEY_DEVICE_TYPE, printer.getDeviceType());
        values.put(PrinterTable.KEY_BONJOUR_NAME, printer.getBonjourName());
        values.put(PrinterTable.KEY_IP, printer.getIp());
        values.put(PrinterTable.KEY_HOST_NAME, printer.getHostName());
        values.put(PrinterTable.KEY_MODEL_NAME, printer.getModelName());
        values.put(PrinterTable.KEY_LOCATION, printer.getLocation());
        values.put(PrinterTable.KEY_SECURITY_STATE, printer.getSecurityState());
        values.put(PrinterTable.KEY_NEEDS_AUTH, printer.needsAuth());
        // The printer UUID is the table's primary key, so it must be non-null and unique per
        // printer.
        values.put(PrinterTable.KEY_PRINTER_ID, printer.getUuid());
        values.put(PrinterTable.KEY_PRINTER_WIFI_DIRECT_MAC_ADDRESS, printer.getWifiDirectMacAddress());
        values.put(PrinterTable.KEY_PRINTER_PORT, printer.getPort());
        values.put(PrinterTable.KEY_RESOURCE_PATH, printer.getResourcePath());
        // The path strings are stored as a single bitmask rather than as a list. See
        // getCommunicationPathBits.
        values.put(PrinterTable.KEY_COMMUNICATION_PATHS, getCommunicationPathBits(printer.getCommunicationPaths()));
        values.put(PrinterTable.KEY_ICON_URL, printer.getPrinterIconUrl());

        return values;
    }

    /**
     * ORs one flag per recognised service type and ignores any other strings. For example,
     * ["_ipp._tcp", "_pdl-datastream._tcp"] gives 1 | 4 = 5, and a null or empty list gives 0.
     */
    private static int getCommunicationPathBits(ArrayList<String> communicationPaths) {
        int commPathBits = 0;

        if (communicationPaths != null && !communicationPaths.isEmpty()) {
            if (communicationPaths.contains("_ipp._tcp")) {
                commPathBits |= PrinterTable.IPP_BIT;
            }
            if (communicationPaths.contains("_ipps._tcp")) {
                commPathBits |= PrinterTable.IPPS_BIT;
            }
            if (communicationPaths.contains("_pdl-datastream._tcp")) {
                commPathBits |= PrinterTable.PORT9100_BIT;
            }
        }

        return commPathBits;
    }

    /**
     * The ssid becomes the primary key of SelectedPrinters, so there is one selected printer per
     * wireless network. Writing another printer under the same ssid targets the same key.
     */
    static ContentValues getValuesForSelectedPrinter(@NonNull Printer printer, String ssid) {
        ContentValues values = new ContentValues();

        values.put(SelectedPrinterTable.KEY_SELECTED_PRINTER_ID, printer.getUuid());
        // IsSelected is always 1 here. Printers with no row get NULL from the LEFT JOIN in the
        // all-printers query.
        values.put(SelectedPrinterTable.KEY_IS_SELECTED, 1);
        values.put(SelectedPrinterTable.KEY_WIRELESS_SSID, ssid);

        return values;
    }

    static ContentValues getValuesForFavoritePrinter(@NonNull Printer printer) {
        ContentValues values = new ContentValues();

        values.put(FavoritePrintersTable.KEY_FAVORITE_PRINTER_ID, printer.getUuid());
        // Stores the printer's current flag, so a row can exist with IsFavorite 0.
        values.put(FavoritePrintersTable.KEY_IS_FAVORITE, printer.isFavorite());

        return values;
    }

    static ContentValues getValuesForRecentPrinter(@NonNull Printer printer) {
        ContentValues values = new ContentValues();

        values.put(RecentPrintersTable.KEY_RECENT_PRINTER_ID, printer.getUuid());
        // IsRecent is always 1 here. Whether a printer counts as recent is decided by the
        // timestamp below.
        values.put(RecentPrintersTable.KEY_IS_RECENT, 1);
        // Instant.toString yields ISO-8601 UTC text. The recents queries sort on this text to pick
        // the newest MAX_RECENTS rows and the single oldest row.
        values.put(RecentPrintersTable.KEY_RECENTS_UPDATED_AT, Instant.now().toString());

        return values;
    }

    /**
     * The column is declared UNIQUE ON CONFLICT REPLACE, so inserting an existing suggestion
     * replaces the old row with one that has a new, higher _ID.
     */
    static ContentValues getValuesForSearchSuggestion(String suggestion) {
        ContentValues values = new ContentValues();
        values.put(DatabaseContract.SearchSuggestionTable.KEY_SUGGESTION, suggestion);

        return values;
    }

    /**
     * The public broadcast address is the table's primary key, so it identifies which stored
     * device a row belongs to.
     */
    static ContentValues getValuesForBleGattDevice(BlePersistedDevice device) {
        ContentValues values = new ContentValues();

        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_DATE_MODIFIED, device.getDateLastModified());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_PUBLIC_BROADCAST_ADDRESS, device.getPublicAddress());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_DEVICE_UUID, device.getDeviceUUID());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_P2P_DEVICE_ID, device.getP2PDeviceId());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_IPV4, device.getIPV4());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_IPV6, device.getIPV6());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_WIFI_INFRASTRUCTURE_SSID, device.getWifiInfrastructureSSID());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_WIFI_INFRASTRUCTURE_IPV4, device.getWifiInfrastructureIPV4());
        values.put(DatabaseContract.BleDeviceGattDataTable.KEY_WIFI_INFRASTRUCTURE_IPV6, device.getWifiInfrastructureIPV6());

        return values;
    }

}
