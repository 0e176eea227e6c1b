/*
 * Holds the SQLite schema as string constants: one nested class per table, each giving its name,
 * column keys, CREATE TABLE statement and the SQL its queries use. The printer-related tables are
 * tied together only by printer UUID text. Mpls and MplGroups link to Printers through Printer_ID,
 * and the favourite, recent and selected tables each store a printer UUID in their own id column.
 * DatabaseContentValueResolver builds rows keyed by these same column names. Queries with ?
 * placeholders expect their arguments in the order the placeholders appear.
 */
package hp.enterprise.print.database;

import android.provider.BaseColumns;

public final class DatabaseContract {
    static final String DATABASE_NAME = "hp.enterprise.print.database";
    /**
     * Schema version that the CREATE_TABLE strings below describe.
     */
    static final int DATABASE_VERSION = 1;

    private DatabaseContract(){

    }

    abstract static class MplTable implements BaseColumns {
        static final String TABLE_NAME = "Mpls";

        static final String KEY_SOURCE_ID = "SourceID";
        static final String KEY_NAME = "Name";
        static final String KEY_UPDATABLE = "Updatable";
        static final String KEY_EXPIRATION_DATE = "ExpirationDate";

        /**
         * SourceID is the primary key, so each MPL source has at most one row.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_SOURCE_ID + " TEXT primary key," +
                KEY_NAME + " TEXT," +
                KEY_UPDATABLE + " INTEGER," +
                KEY_EXPIRATION_DATE + " TEXT," +
                " unique (" + KEY_SOURCE_ID + ")" +
                ");";

        static final String READ_ALL_MPL_RECORDS_QUERY = "SELECT * FROM " + TABLE_NAME;

        /**
         * A WHERE-clause fragment rather than a full query, meant as the selection for a query or
         * count on Printers. It takes two arguments: the MPL source first, then the group name.
         */
        static final String GET_PRINTER_COUNT_FOR_MPL_GROUP_QUERY = PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT G." + MplGroupTable.KEY_PRINTER_ID +
                " FROM " + MplGroupTable.TABLE_NAME + " G" +
                " WHERE G." + MplGroupTable.KEY_SOURCE + " = ?" +
                " AND G." + MplGroupTable.KEY_GROUP_NAME + " = ?)";
    }

    abstract static class MplGroupTable implements BaseColumns {
        static final String TABLE_NAME = "MplGroups";

        static final String KEY_SOURCE = "Source";
        static final String KEY_GROUP_NAME = "GroupName";
        static final String KEY_PRINTER_ID = "Printer_ID";

        /**
         * One row per group, source and printer triple. The same group name can recur under
         * different sources and for different printers.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_SOURCE + " TEXT," +
                KEY_GROUP_NAME + " TEXT," +
                KEY_PRINTER_ID + " TEXT," +
                " unique (" + KEY_GROUP_NAME + ", " + KEY_SOURCE + ", " + KEY_PRINTER_ID  + ")" +
                ");";

        static final String GET_GROUPS_FOR_PRINTER_QUERY = "SELECT " + KEY_GROUP_NAME +
                " FROM " + TABLE_NAME +
                " WHERE " + KEY_PRINTER_ID + " = ?";

        /**
         * GROUP BY on the name alone collapses every row sharing a group name, across all sources,
         * into one result row. SQLite fills the other columns of that row from one of the group's
         * rows.
         */
        static final String GET_ALL_MPL_GROUP_RECORDS_QUERY = "SELECT * FROM " + TABLE_NAME +
                " GROUP BY " + KEY_GROUP_NAME;

        /**
         * Like the query above, but limited to one source given as the single argument. It returns
         * one row per group name within that source.
         */
        static final String GET_ALL_MPL_GROUP_RECORDS_FOR_MPL = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + KEY_SOURCE + " = ? GROUP BY " + KEY_GROUP_NAME;
    }

    public abstract static class PrinterTable implements BaseColumns {

        static final String TABLE_NAME = "Printers";

        public static final String KEY_PSP_DEVICE_IDENTIFIER = "PSPDeviceIdentifier";
        public static final String KEY_DEVICE_TYPE = "DeviceType";
        public static final String KEY_BONJOUR_NAME = "BonjourName";
        public static final String KEY_IP = "IP";
        public static final String KEY_HOST_NAME = "HostName";
        public static final String KEY_MODEL_NAME = "ModelName";
        public static final String KEY_LOCATION = "Location";
        public static final String KEY_SECURITY_STATE = "SecurityState";
        public static final String KEY_NEEDS_AUTH = "NeedsAuth";
        public static final String KEY_PRINTER_ID = "Printer_ID";
        public static final String KEY_PRINTER_WIFI_DIRECT_MAC_ADDRESS = "WiFiDirectMacAddress";
        public static final String KEY_PRINTER_PORT = "PrinterPort";
        public static final String KEY_RESOURCE_PATH = "ResourcePath";
        public static final String KEY_COMMUNICATION_PATHS = "CommunicationPaths";
        public static final String KEY_ICON_URL = "IconUrl";

        /**
         * Distinct powers of two, so the flags OR together without overlap. IPP plus port 9100 is
         * 1 | 4 = 5, and all three is 7.
         */
        static final byte IPP_BIT = 1;
        static final byte IPPS_BIT = 2;
        static final byte PORT9100_BIT = 4;

        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_PRINTER_ID + " TEXT PRIMARY KEY," +
                KEY_PSP_DEVICE_IDENTIFIER + " TEXT," +
                KEY_DEVICE_TYPE + " TEXT," +
                KEY_BONJOUR_NAME + " TEXT," +
                KEY_IP + " TEXT," +
                KEY_HOST_NAME + " TEXT," +
                KEY_MODEL_NAME + " TEXT," +
                KEY_LOCATION + " TEXT," +
                KEY_SECURITY_STATE + " TEXT," +
                KEY_NEEDS_AUTH + " INTEGER," +
                KEY_PRINTER_WIFI_DIRECT_MAC_ADDRESS + " TEXT," +
                KEY_RESOURCE_PATH + " TEXT," +
                KEY_PRINTER_PORT + " TEXT," +
                KEY_COMMUNICATION_PATHS + " TEXT," +
                KEY_ICON_URL + " TEXT," +
                " unique (" + KEY_PRINTER_ID + ")" +
                ");";

        /**
         * LEFT JOINs keep every printer and add its IsSelected, IsFavorite and IsRecent columns,
         * which are NULL when the printer has no matching row. The recents join covers only the
         * five newest rows, so an older recent entry also reads as NULL. A printer selected under
         * several SSIDs matches several SelectedPrinters rows and appears once per match.
         */
        static final String GET_ALL_PRINTER_RECORDS_QUERY = "SELECT " + TABLE_NAME + ".*, " + SelectedPrinterTable.KEY_IS_SELECTED + ", " + FavoritePrintersTable.KEY_IS_FAVORITE + ", " + RecentPrintersTable.KEY_IS_RECENT +
                " FROM " + TABLE_NAME + " LEFT JOIN " + SelectedPrinterTable.TABLE_NAME + " ON " + PrinterTable.TABLE_NAME + "." + KEY_PRINTER_ID + " = " + SelectedPrinterTable.KEY_SELECTED_PRINTER_ID +
                " LEFT JOIN " + FavoritePrintersTable.TABLE_NAME + " ON " + PrinterTable.TABLE_NAME + "." + PrinterTable.KEY_PRINTER_ID + " = " + FavoritePrintersTable.KEY_FAVORITE_PRINTER_ID +
                " LEFT JOIN (SELECT * FROM " + RecentPrintersTable.TABLE_NAME + " ORDER BY " + RecentPrintersTable.KEY_RECENTS_UPDATED_AT + " DESC LIMIT " + RecentPrintersTable.MAX_RECENTS + ") ON " + TABLE_NAME + "." + PrinterTable.KEY_PRINTER_ID + " = " + RecentPrintersTable.KEY_RECENT_PRINTER_ID;

        /**
         * The unqualified Printer_ID resolves to Printers because none of the joined tables has a
         * column of that name.
         */
        static final String READ_PRINTER_RECORD_QUERY = GET_ALL_PRINTER_RECORDS_QUERY +
                " WHERE " + KEY_PRINTER_ID + " = ?";

        /**
         * Returns each printer linked to any group of the given MPL source. The IN subquery makes
         * a printer appear once even if it belongs to several groups.
         */
        static final String GET_ALL_PRINTER_RECORDS_FOR_MPL_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " IN (SELECT G." + MplGroupTable.KEY_PRINTER_ID +
                " FROM " + MplGroupTable.TABLE_NAME + " G" +
                " WHERE G." + MplGroupTable.KEY_SOURCE + " = ?);";

        /**
         * Takes the same two arguments in the same order as GET_PRINTER_COUNT_FOR_MPL_GROUP_QUERY,
         * but returns the printer rows themselves.
         */
        static final String GET_ALL_PRINTER_RECORDS_FOR_MPL_GROUP_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT G." + MplGroupTable.KEY_PRINTER_ID +
                " FROM " + MplGroupTable.TABLE_NAME + " G" +
                " WHERE G." + MplGroupTable.KEY_SOURCE + " = ?" +
                " AND G." + MplGroupTable.KEY_GROUP_NAME + " = ?)";
    }

    public abstract static class FavoritePrintersTable implements BaseColumns {

        static final String TABLE_NAME = "FavoritePrinters";

        public static final String KEY_IS_FAVORITE = "IsFavorite";
        static final String KEY_FAVORITE_PRINTER_ID = "Favorite_Printer_ID";

        /**
         * One row per printer UUID.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_FAVORITE_PRINTER_ID + " TEXT PRIMARY KEY," +
                KEY_IS_FAVORITE + " INTEGER," +
                " unique (" + KEY_FAVORITE_PRINTER_ID + ")" +
                ");";

        /**
         * A printer is listed whenever it has a row in FavoritePrinters. This query does not read
         * the IsFavorite value.
         */
        static final String GET_ALL_FAVORITE_PRINTER_RECORDS_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT " + KEY_FAVORITE_PRINTER_ID +
                " FROM " + TABLE_NAME + ")";
    }

    public abstract static class RecentPrintersTable implements BaseColumns {

        static final String TABLE_NAME = "RecentPrinters";
        /**
         * Caps both the recents list and the recents join in GET_ALL_PRINTER_RECORDS_QUERY at five
         * printers.
         */
        static final int MAX_RECENTS = 5;

        public static final String KEY_IS_RECENT = "IsRecent";
        static final String KEY_RECENT_PRINTER_ID = "Recent_Printer_ID";
        public static final String KEY_RECENTS_UPDATED_AT = "RecentsUpdatedAt";

        /**
         * The timestamp defaults to the empty string. Such rows sort before any ISO-8601 value, so
         * they come first in ascending order.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_RECENT_PRINTER_ID + " TEXT PRIMARY KEY," +
                KEY_IS_RECENT + " INTEGER," +
                KEY_RECENTS_UPDATED_AT + " TEXT NOT NULL DEFAULT ''," +
                " unique (" + KEY_RECENT_PRINTER_ID + ")" +
                ");";

        /**
         * Picks the five most recently updated printer ids and returns their printer rows. The IN
         * clause does not carry the subquery's order into the outer result.
         */
        static final String GET_ALL_RECENT_PRINTER_RECORDS_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT " + KEY_RECENT_PRINTER_ID +
                " FROM " + TABLE_NAME + " ORDER BY " + KEY_RECENTS_UPDATED_AT + " DESC LIMIT " + MAX_RECENTS + ")";

        /**
         * Returns the printer whose recents row has the smallest timestamp text, at most one row.
         */
        static final String GET_OLDEST_RECENT_PRINTER_RECORD_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT " + KEY_RECENT_PRINTER_ID +
                " FROM " + TABLE_NAME + " ORDER BY " + KEY_RECENTS_UPDATED_AT + " ASC LIMIT 1);";
    }

    public static abstract class SearchSuggestionTable  {

        public static final String TABLE_NAME = "SearchSuggestions";
        /**
         * Uses the standard _id column as an autoincrementing key, so a newer insert always has a
         * higher id.
         */
        public static final String KEY_ID = BaseColumns._ID;
        public static final String KEY_SUGGESTION = "Suggestion";

        public static final int MAX_SEARCH_SUGGESTIONS = 3;

        /**
         * ON CONFLICT REPLACE deletes the row holding a duplicate suggestion before inserting, so
         * a repeated search moves to the newest id.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_SUGGESTION + " TEXT UNIQUE ON CONFLICT REPLACE"
                + ");";

        /**
         * The caller supplies the full LIKE pattern, including any % wildcards, as the only
         * argument. Results are newest first and capped at MAX_SEARCH_SUGGESTIONS, three rows.
         */
        static final String GET_SUGGESTIONS_OF_LIKENESS_QUERY = "SELECT * FROM "
                + TABLE_NAME
                + " WHERE "
                + KEY_SUGGESTION + " LIKE ?" // params
                + " ORDER BY "
                + KEY_ID + " DESC"
                + " LIMIT "
                + MAX_SEARCH_SUGGESTIONS + ";";
    }


    abstract static class BleDeviceGattDataTable implements BaseColumns {
        static final String TABLE_NAME = "GattDevices";

        static final String KEY_DATE_MODIFIED = "DateModified";
        static final String KEY_PUBLIC_BROADCAST_ADDRESS = "PublicBroadcastAddress";
        static final String KEY_DEVICE_UUID = "DeviceUuid";
        static final String KEY_P2P_DEVICE_ID = "P2PDeviceId";
        static final String KEY_IPV4 = "IPV4";
        static final String KEY_IPV6 = "IPV6";
        static final String KEY_WIFI_INFRASTRUCTURE_SSID = "WifiInfrastructureSsid";
        static final String KEY_WIFI_INFRASTRUCTURE_IPV4 = "WifiInfrastructureIpv4";
        static final String KEY_WIFI_INFRASTRUCTURE_IPV6 = "WifiInfrastructureIpv6";

        /**
         * Keyed by the public broadcast address, so each address keeps a single row of
         * GATT-derived connection data.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_PUBLIC_BROADCAST_ADDRESS + " TEXT PRIMARY KEY," +
                KEY_DATE_MODIFIED + " TEXT," +
                KEY_P2P_DEVICE_ID + " TEXT," +
                KEY_DEVICE_UUID + " TEXT," +
                KEY_IPV4 + " TEXT," +
                KEY_IPV6 + " TEXT," +
                KEY_WIFI_INFRASTRUCTURE_SSID + " TEXT," +
                KEY_WIFI_INFRASTRUCTURE_IPV4 + " TEXT," +
                KEY_WIFI_INFRASTRUCTURE_IPV6 + " TEXT," +
                " unique (" + KEY_PUBLIC_BROADCAST_ADDRESS + ")" +
                ");";

        /**
         * Looks up the stored row for one broadcast address, given as the only argument. It
         * returns zero or one row because the address is the primary key.
         */
        static final String GET_BLE_DEVICE_FOR_ADDRESS_QUERY = "SELECT * FROM " +
                TABLE_NAME +
                " WHERE " +
                KEY_PUBLIC_BROADCAST_ADDRESS + " = ?;"; // param
    }

    public abstract static class SelectedPrinterTable implements BaseColumns {
        static final String TABLE_NAME = "SelectedPrinters";

        public static final String KEY_IS_SELECTED = "IsSelected";
        static final String KEY_WIRELESS_SSID = "WirelessSSID";
        static final String KEY_SELECTED_PRINTER_ID = "Selected_Printer_ID";

        /**
         * The SSID, not the printer, is the primary key. One printer can be selected on several
         * networks, but each network has at most one selected printer.
         */
        static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_WIRELESS_SSID + " TEXT PRIMARY KEY," +
                KEY_SELECTED_PRINTER_ID + " TEXT, " +
                KEY_IS_SELECTED + " INTEGER," +
                " unique (" + KEY_WIRELESS_SSID + ")" +
                ");";

        /**
         * Returns the printer selected for the SSID given as the only argument, or no row if none
         * is stored or that UUID is not in Printers.
         */
        static final String GET_SELECTED_PRINTER_RECORD_QUERY = "SELECT P.* FROM " + PrinterTable.TABLE_NAME + " P " +
                "WHERE P." + PrinterTable.KEY_PRINTER_ID + " in ( " +
                "SELECT " + KEY_SELECTED_PRINTER_ID +
                " FROM " + TABLE_NAME + " WHERE " + KEY_WIRELESS_SSID + " = ?)";
    }
}
