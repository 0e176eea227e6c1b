/*
 * Turns the current row of a database Cursor into app objects: a Printer, an Mpl, an MplGroup or a
 * BlePersistedDevice, plus search suggestion text and a dropdown adapter. The row readers take
 * values by column name from the row the cursor already points at, without moving it, so callers
 * must position the cursor first. Printer rows go through a Bundle keyed like the column names and
 * handed to Printer.fromPrinterBundle. Flag columns stored as text count as true only when they
 * equal "1".
 */
package hp.enterprise.print.database;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import hp.enterprise.print.R;
import hp.enterprise.print.ble.BlePersistedDevice;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.util.SearchSuggestionsSimpleCursorAdapter;

import java.util.ArrayList;
import java.util.BitSet;

/*
    DatabaseObjectTranslator doesn't expose a constructor, as this "purely static" class should not be instantiated.
 */

class DatabaseObjectTranslator {

    private DatabaseObjectTranslator() {
    }

    /**
     * Builds the Bundle in a fixed shape. PRINTER_TYPE is always "DATABASE", and seven descriptive
     * strings are copied even when null. Optional keys are added only when their column holds a
     * usable value, so a missing key means the row had no value for it.
     */
    static Printer translatePrinterFromCursor(Cursor cursor) {
        Bundle mappedBundle = new Bundle();
        mappedBundle.putString("PRINTER_TYPE", "DATABASE");
        mappedBundle.putString("DeviceType", cursor.getString(cursor.getColumnIndex("DeviceType")));
        mappedBundle.putString("PSPDeviceIdentifier", cursor.getString(cursor.getColumnIndex("PSPDeviceIdentifier")));
        mappedBundle.putString("IP", cursor.getString(cursor.getColumnIndex("IP")));
        mappedBundle.putString("HostName", cursor.getString(cursor.getColumnIndex("HostName")));
        mappedBundle.putString("ModelName", cursor.getString(cursor.getColumnIndex("ModelName")));
        mappedBundle.putString("BonjourName", cursor.getString(cursor.getColumnIndex("BonjourName")));
        mappedBundle.putString("Location", cursor.getString(cursor.getColumnIndex("Location")));

        // NeedsAuth is stored as text: "1" gives true, any other non-empty text such as "0" gives
        // false, and null or empty leaves the key out.
        String needsAuthStr = cursor.getString(cursor.getColumnIndex("NeedsAuth"));
        if (!TextUtils.isEmpty(needsAuthStr)) {
            mappedBundle.putBoolean("NeedsAuth", needsAuthStr.equals("1"));
        }
        String isFavorite;
        // IsFavorite, IsRecent and IsSelected may be absent from the query's columns, so each is
        // read only when getColumnIndex finds it. A missing column or a null value leaves the key
        // out; otherwise "1" maps to true and anything else to false.
        if (cursor.getColumnIndex("IsFavorite") != -1) {
            isFavorite = cursor.getString(cursor.getColumnIndex("IsFavorite"));
            if (isFavorite != null) {
                mappedBundle.putBoolean("IsFavorite", isFavorite.equals("1"));
            }
        }
        String isRecent;
        if (cursor.getColumnIndex("IsRecent") != -1) {
            isRecent = cursor.getString(cursor.getColumnIndex("IsRecent"));
            if (isRecent != null) {
                mappedBundle.putBoolean("IsRecent", isRecent.equals("1"));
            }
        }
        String isSelected;
        if (cursor.getColumnIndex("IsSelected") != -1) {
            isSelected = cursor.getString(cursor.getColumnIndex("IsSelected"));
            if (isSelected != null) {
                mappedBundle.putBoolean("IsSelected", isSelected.equals("1"));
            }
        }

        String printerUuid = cursor.getString(cursor.getColumnIndex("Printer_ID"));
        if (!TextUtils.isEmpty(printerUuid)) {
            mappedBundle.putString("Printer_ID", printerUuid);
        } else {
            // As this value can be null, set the value for the bundle to empty string.
            mappedBundle.putString("Printer_ID", "");
        }

        // SecurityState is copied as read, null included.
        String securityState = cursor.getString(cursor.getColumnIndex("SecurityState"));
        mappedBundle.putString("SecurityState", securityState);

        // The Wi-Fi Direct MAC key is added only when non-empty, unlike Printer_ID and
        // ResourcePath, which fall back to an empty string.
        String printerWifiDirectMacAddress = cursor.getString(cursor.getColumnIndex("WiFiDirectMacAddress"));
        if (!TextUtils.isEmpty(printerWifiDirectMacAddress)) {
            mappedBundle.putString("WiFiDirectMacAddress", printerWifiDirectMacAddress);
        }

        String printerResourcePath = cursor.getString(cursor.getColumnIndex("ResourcePath"));
        if (!TextUtils.isEmpty(printerResourcePath)) {
            mappedBundle.putString("ResourcePath", printerResourcePath);
        } else {
            // As this value can be null, set the value for the bundle to empty string.
            mappedBundle.putString("ResourcePath", "");
        }

        // PrinterPort is always put, as whatever int the cursor returns for the column.
        int printerPort = cursor.getInt(cursor.getColumnIndex("PrinterPort"));
        mappedBundle.putInt("PrinterPort", printerPort);

        // CommunicationPaths is a bit mask: bit 0 means _ipp._tcp, bit 1 _ipps._tcp and bit 2
        // _pdl-datastream._tcp. Example: 5 (binary 101) yields [_ipp._tcp, _pdl-datastream._tcp].
        // A value of 8 sets no known bit, so the list stays empty and no key is added.
        int commPaths = cursor.getInt(cursor.getColumnIndex("CommunicationPaths"));
        if (commPaths != 0) {
            // The int is widened to a single long, so BitSet bit i equals bit i of commPaths.
            BitSet commPathsBits = BitSet.valueOf(new long[] {commPaths});
            final ArrayList<String> commPathList = new ArrayList<>();
            if (commPathsBits.get(0))
                commPathList.add("_ipp._tcp");
            if (commPathsBits.get(1))
                commPathList.add("_ipps._tcp");
            if (commPathsBits.get(2))
                commPathList.add("_pdl-datastream._tcp");
            if (!commPathList.isEmpty()) {
                mappedBundle.putStringArrayList("CommunicationPaths", commPathList);
            }
        }

        // A single icon URL is wrapped in a one-element list, since the IconUrl key holds a string
        // list in the bundle.
        String iconUrl = cursor.getString(cursor.getColumnIndex("IconUrl"));
        if (!TextUtils.isEmpty(iconUrl)) {
            ArrayList<String> iconUrls = new ArrayList<>();
            iconUrls.add(iconUrl);
            mappedBundle.putStringArrayList("IconUrl", iconUrls);
        }

        return Printer.fromPrinterBundle(mappedBundle);
    }

    /**
     * Creates the Mpl from its SourceID, then copies the name and expiration date as raw strings,
     * either of which may be null.
     */
    static Mpl translateMplFromCursor(Cursor cursor) {
        String source = cursor.getString(cursor.getColumnIndex("SourceID"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String expiration = cursor.getString(cursor.getColumnIndex("ExpirationDate"));
        String canBeUpdated = cursor.getString(cursor.getColumnIndex("Updatable"));

        Mpl mpl = new Mpl(source);
        mpl.setMplName(name);
        mpl.setMplExpirationDate(expiration);
        // Only the exact text "1" turns updating on; any other value, or null, skips the setter
        // and leaves the Mpl's own default.
        if (!TextUtils.isEmpty(canBeUpdated) && canBeUpdated.equals("1")) {
            mpl.setCanBeUpdated(true);
        }

        return mpl;
    }

    /**
     * Reads the three columns and passes them as name, source, printer id, which is the order the
     * MplGroup constructor takes, not the order they are read.
     */
    static MplGroup translateMplGroupFromCursor(Cursor cursor) {

        String source = cursor.getString(cursor.getColumnIndex("Source"));
        String name = cursor.getString(cursor.getColumnIndex("GroupName"));
        String printerId = cursor.getString(cursor.getColumnIndex("Printer_ID"));

        return new MplGroup(name, source, printerId);
    }

    /**
     * Binds the Suggestion column to text1 in the search dropdown item layout, with flags 0.
     * Returns null for a null or empty cursor, so callers get no adapter rather than an empty one.
     */
    static SearchSuggestionsSimpleCursorAdapter translateSearchSuggestionAdapterFromCursor(Context context, Cursor cursor) {
        return cursor != null && cursor.getCount() > 0 ?
                new SearchSuggestionsSimpleCursorAdapter(context, R.layout.search_dropdown_item2,
                        cursor,
                        new String[]{"Suggestion"},
                        new int[]{android.R.id.text1}, 0) : null;

    }

    /**
     * Takes an item such as one the suggestion adapter hands back and casts it to AbstractCursor;
     * any other type throws ClassCastException.
     */
    static String translateSelectedSuggestionRecord(Object object) {
        final AbstractCursor cursor = (AbstractCursor) object;
        return DatabaseObjectTranslator.translateSearchSuggestionRecord(cursor);
    }

    /**
     * Returns the Suggestion text of the cursor's current row.
     */
    static String translateSearchSuggestionRecord(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("Suggestion"));
    }

    /**
     * Copies nine string columns of the current row and passes them positionally in the
     * constructor's order; DateModified stays an unparsed string.
     */
    static BlePersistedDevice translateBleDeviceFromCursor(Cursor cursor) {
        String breadcastAddress = cursor.getString(cursor.getColumnIndex("PublicBroadcastAddress"));
        String deviceId = cursor.getString(cursor.getColumnIndex("DeviceUuid"));
        String p2pDeviceId = cursor.getString(cursor.getColumnIndex("P2PDeviceId"));
        String ipv4 = cursor.getString(cursor.getColumnIndex("IPV4"));
        String ipv6 = cursor.getString(cursor.getColumnIndex("IPV6"));
        String ssid = cursor.getString(cursor.getColumnIndex("WifiInfrastructureSsid"));
        String wifiIpv4 = cursor.getString(cursor.getColumnIndex("WifiInfrastructureIpv4"));
        String wifiIpv6 = cursor.getString(cursor.getColumnIndex("WifiInfrastructureIpv6"));
        String dateModified = cursor.getString(cursor.getColumnIndex("DateModified"));

        return new BlePersistedDevice(breadcastAddress, deviceId, p2pDeviceId,ipv4, ipv6, ssid, wifiIpv4, wifiIpv6, dateModified);
    }
}
