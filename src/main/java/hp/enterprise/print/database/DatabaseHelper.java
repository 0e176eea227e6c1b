/*
 * Stores printers, managed printer lists (Mpl) with their groups, each network's selected printer,
 * favorites, recents, search suggestions and BLE GATT device records in one SQLite database. The
 * database is opened once in the constructor and shared through mDb. Printers is the hub table:
 * the Selected, Favorite, Recent and MplGroups tables hold printer IDs, and reads either join
 * against Printers or filter it with sub-selects. updatePrinterWithMplInfo then marks printers
 * that belong to an MPL group. Writes that touch several tables run inside transactions. Removals
 * go through destroyPrinterRecord or its MPL-only variant, which delete a Printers row only once
 * the tables they check no longer refer to it.
 */
package hp.enterprise.print.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import hp.enterprise.print.ble.BleIPersistenceHelper;
import hp.enterprise.print.ble.BlePersistedDevice;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.util.SearchSuggestionsSimpleCursorAdapter;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected as one shared instance, so callers work through the same writable connection in mDb; it
 * also acts as the BLE persistence store through saveDevice and getDevice.
 */
@Singleton
public class DatabaseHelper extends SQLiteOpenHelper implements BleIPersistenceHelper {

    private static final String DATABASE_NAME = "hp.enterprise.print.database";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * between onCreate and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Opened in the constructor and used by every method here instead of calling
     * getWritableDatabase again; it is public, so other code can also run statements on it.
     */
    public SQLiteDatabase mDb;

    @Inject
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Opening here makes onCreate run on first use, so the schema exists before any read or
        // write.
        mDb = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Printer_ID is the key that every other printer table points at; replace on this table
        // overwrites the whole row for that ID.
        db.execSQL("CREATE TABLE Printers (Printer_ID TEXT PRIMARY KEY,PSPDeviceIdentifier TEXT,DeviceType TEXT,BonjourName TEXT,IP TEXT,HostName TEXT,ModelName TEXT,Location TEXT,SecurityState TEXT,NeedsAuth INTEGER,WiFiDirectMacAddress TEXT,ResourcePath TEXT,PrinterPort TEXT,CommunicationPaths TEXT,IconUrl TEXT, unique (Printer_ID));");
        db.execSQL("CREATE TABLE Mpls (SourceID TEXT primary key,Name TEXT,Updatable INTEGER,ExpirationDate TEXT, unique (SourceID));");
        // There is no primary key, so one printer can sit in several groups and sources; replace
        // with the same triple overwrites the row instead of adding a duplicate.
        db.execSQL("CREATE TABLE MplGroups (Source TEXT,GroupName TEXT,Printer_ID TEXT, unique (GroupName, Source, Printer_ID));");
        // One row per wireless SSID, so each network remembers at most one selected printer.
        db.execSQL("CREATE TABLE SelectedPrinters (WirelessSSID TEXT PRIMARY KEY,Selected_Printer_ID TEXT, IsSelected INTEGER, unique (WirelessSSID));");
        // ON CONFLICT REPLACE deletes an older identical suggestion and inserts it again under a
        // new, higher _id, which the ORDER BY _id DESC reads then treat as the newest.
        db.execSQL("CREATE TABLE SearchSuggestions (_id INTEGER PRIMARY KEY AUTOINCREMENT,Suggestion TEXT UNIQUE ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE GattDevices (PublicBroadcastAddress TEXT PRIMARY KEY,DateModified TEXT,P2PDeviceId TEXT,DeviceUuid TEXT,IPV4 TEXT,IPV6 TEXT,WifiInfrastructureSsid TEXT,WifiInfrastructureIpv4 TEXT,WifiInfrastructureIpv6 TEXT, unique (PublicBroadcastAddress));");
        // RecentsUpdatedAt orders the recents: reads show the newest five and
        // createRecentPrinterRecord evicts the oldest; the empty default keeps the column non-null
        // when no time is given.
        db.execSQL("CREATE TABLE RecentPrinters (Recent_Printer_ID TEXT PRIMARY KEY,IsRecent INTEGER,RecentsUpdatedAt TEXT NOT NULL DEFAULT '', unique (Recent_Printer_ID));");
        db.execSQL("CREATE TABLE FavoritePrinters (Favorite_Printer_ID TEXT PRIMARY KEY,IsFavorite INTEGER, unique (Favorite_Printer_ID));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes the MPL row, then one MplGroups row and one Printers row for every printer of every
     * group, all in one transaction. The return value reflects only the Mpls replace. A printer in
     * two groups is written to Printers twice, and the second replace overwrites the first.
     */
    public boolean createMplRecord(@NonNull Mpl mpl) {
        boolean result;

        mDb.beginTransaction();

        result = mDb.replace("Mpls", null,
                DatabaseContentValueResolver.getValuesForMpl(mpl)) != -1;

        for (MplGroup mplGroup : mpl.getGroups()) {
            for (Printer printer : mplGroup.getPrinters()) {
                mDb.replace("MplGroups", null,
                        DatabaseContentValueResolver.getValuesForMplGroup(mplGroup, printer));

                // Runs on mDb inside the open transaction, so the printer rows commit together
                // with the MPL rows.
                createPrinterRecord(printer);
            }
        }

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        return result;
    }

    /**
     * Reads each Mpls row only to get its source, then rebuilds it through readMplRecord, which
     * queries the row again and attaches its groups and printers; that is one extra query per MPL
     * plus one per group.
     */
    public ArrayList<Mpl> readAllMplRecords() {
        ArrayList<Mpl> result = new ArrayList<>();

        Cursor mplCursor = mDb.rawQuery("SELECT * FROM Mpls", null);

        while (mplCursor.moveToNext()) {
            Mpl mpl = DatabaseObjectTranslator.translateMplFromCursor(mplCursor);

            Mpl completeMpl = readMplRecord(mpl);

            result.add(completeMpl);
        }

        mplCursor.close();

        return result;
    }

    /**
     * Deletes the stored MPL with this source, its group rows and its printers that no longer
     * belong to any group, then writes the new one. Groups or printers missing from the new mpl
     * are therefore gone afterwards. The result comes only from createMplRecord, so it can be true
     * even when nothing was stored before.
     */
    public boolean updateMplRecord(@NonNull Mpl mpl) {
        boolean result;

        destroyMplRecord(mpl.getMplSource());

        result = createMplRecord(mpl);

        return result;
    }

    /**
     * Deletes the Mpls row and, only if one existed, its MplGroups rows, then each of its printers
     * that no remaining group references. The printer list must be read before the groups are
     * deleted, because getAllPrinterRecordsForMpl finds printers through MplGroups.
     */
    public boolean destroyMplRecord(@NonNull String mplSource) {
        boolean result;

        mDb.beginTransaction();

        result = mDb.delete("Mpls",
                "SourceID= ?",
                new String[] {mplSource}) > 0;

        if (result){
            // Sums the Printers rows reachable from each group of this source; the later delete of
            // the group rows is compared against this total.
            int count = 0;
            ArrayList<MplGroup> thisMplGroups = getAllMplGroupRecordsForMpl(mplSource);

            if (thisMplGroups != null){
                for (MplGroup group: thisMplGroups){
                    String selection = "Printer_ID in ( SELECT G.Printer_ID FROM MplGroups G WHERE G.Source = ? AND G.GroupName = ?)";

                    count += DatabaseUtils.queryNumEntries(mDb, "Printers", selection, new String[] {mplSource, group.getName()});
                }
            }

            //getAllPrinterRecordsForMpl will only Select Printers from the MplGroups associated
            //with the Mpl. Once all groups have been deleted, remove the remaining
            //corresponding printer records from the printer table...
            ArrayList<Printer> thisMplPrinters = getAllPrinterRecordsForMpl(mplSource);

            // Example: groups A (p1, p2) and B (p3) give a count of 3, and deleting the three
            // MplGroups rows for this source yields true.
            result = mDb.delete("MplGroups",
                    "Source= ?",
                    new String[]{mplSource}) == count;

            // Runs after the group rows are gone, so only printers still listed by another MPL
            // keep their Printers row; favorite, recent and selected rows are not consulted here.
            for (Printer printer: thisMplPrinters){
                destroyPrinterRecordDisregardApplicationData(printer);
            }
        }

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        return result;
    }

    /**
     * replace returns -1 on failure, so true means the row was inserted or overwritten.
     */
    public boolean createPrinterRecord(@NonNull Printer printer) {
        return mDb.replace("Printers", null, DatabaseContentValueResolver.getValuesForPrinter(printer)) != -1;
    }

    /**
     * The LEFT JOINs keep every printer and add IsSelected, IsFavorite and IsRecent, which are
     * null when the printer has no row in that table. The recent join looks only at the five
     * newest recents, so older recent rows read as not recent. Each printer also gets its MPL
     * group names.
     */
    public ArrayList<Printer> getAllPrinterRecords() {
        ArrayList<Printer> printerList = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT Printers.*, IsSelected, IsFavorite, IsRecent" +
                " FROM Printers" +
                " LEFT JOIN SelectedPrinters ON Printers.Printer_ID" +
                " = Selected_Printer_ID" +
                " LEFT JOIN FavoritePrinters ON " +
                "Printers.Printer_ID" +
                " = Favorite_Printer_ID" +
                " LEFT JOIN (SELECT * FROM RecentPrinters ORDER BY " +
                "RecentsUpdatedAt DESC LIMIT 5)" + " ON " +
                "Printers.Printer_ID" +
                " = Recent_Printer_ID", null);

        while (cursor.moveToNext()) {
            Printer printer = DatabaseObjectTranslator.translatePrinterFromCursor(cursor);
            updatePrinterWithMplInfo(printer);
            printerList.add(printer);
        }

        cursor.close();

        return printerList;
    }

    /**
     * Does nothing and returns false for a null or empty SSID. Otherwise it stores the
     * SSID-to-printer link, replacing any earlier printer for that SSID, and then the printer row,
     * so getSelectedPrinterRecord can find it.
     */
    public boolean createSelectedPrinterRecord(@NonNull Printer printer, String ssid) {
        boolean result = false;

        if (!TextUtils.isEmpty(ssid)) {
            mDb.beginTransaction();
            result = mDb.replace("SelectedPrinters", null, DatabaseContentValueResolver.getValuesForSelectedPrinter(printer, ssid)) != -1;
            if (result) {
                result = mDb.replace("Printers", null, DatabaseContentValueResolver.getValuesForPrinter(printer)) != -1;
            }
            mDb.setTransactionSuccessful();
            mDb.endTransaction();
        }

        return result;
    }

    /**
     * Returns null when nothing is selected for the SSID or the printer row is absent. The result
     * does not go through updatePrinterWithMplInfo.
     */
    public Printer getSelectedPrinterRecord(String ssid) {
        Printer selectedPrinter = null;

        String selection = "P.Printer_ID" +
                " in ( SELECT Selected_Printer_ID" +
                " FROM SelectedPrinters" +
                " WHERE WirelessSSID = ?)";

        Cursor cursor = mDb.rawQuery("SELECT P.* FROM " +
                "Printers P WHERE " + selection, new String[]{ssid});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            selectedPrinter = DatabaseObjectTranslator.translatePrinterFromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return selectedPrinter;
    }

    /**
     * When isFavorite is true, stores the favorite link and the printer row. When it is false,
     * removes the link and then the printer row, the latter only if no other table still names it.
     * delete returns a row count rather than -1, so the false branch returns true.
     */
    public boolean createOrUpdateFavoritePrinterRecord(@NonNull Printer printer){
        boolean result = false;

        mDb.beginTransaction();

        if (printer.isFavorite()) {
            result = mDb.replace("FavoritePrinters", null, DatabaseContentValueResolver.getValuesForFavoritePrinter(printer)) != -1;
            if (result) {
                result = mDb.replace("Printers", null, DatabaseContentValueResolver.getValuesForPrinter(printer)) != -1;
            }
        }
        else
        {
            result = mDb.delete("FavoritePrinters",
                    "Favorite_Printer_ID" +
                            " = ?", new String[]{printer.getUuid()}) != -1;

            // Opens its own transaction nested inside this one; Android commits nested
            // transactions only when the outermost one ends successfully.
            destroyPrinterRecord(printer);
        }

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        return result;
    }

    /**
     * Keeps at most five recent rows. Example: five recents exist and a new printer arrives; the
     * row with the smallest RecentsUpdatedAt is deleted from RecentPrinters, its Printers row is
     * deleted unless a favorite, selected or MPL group row names it, and then the new printer is
     * written. A printer that is already recent just has its row replaced.
     */
    public boolean createRecentPrinterRecord(@NonNull Printer printer){
        boolean result;

        mDb.beginTransaction();

        //if there are 5 or more rows and this printer is not among them then we get the oldest
        //by updatedat, delete its recentprinter row and check the printertable to make sure its
        //not also trying to be a favorite

        if (DatabaseUtils.queryNumEntries(mDb, "RecentPrinters") >= 5
                && DatabaseUtils.queryNumEntries(mDb, "RecentPrinters", "Recent_Printer_ID = ?", new String[]{printer.getUuid()}) == 0) {

            String selection = "P.Printer_ID" +
                    " in ( SELECT Recent_Printer_ID" +
                    " FROM RecentPrinters" +
                    " ORDER BY RecentsUpdatedAt" +
                    " ASC LIMIT 1);";

            // Finds the oldest recent through Printers, so if its Printers row is absent, nothing
            // is evicted on this call.
            Cursor cursor = mDb.rawQuery("SELECT P.* FROM " +
                    "Printers P WHERE " + selection, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                Printer oldest = DatabaseObjectTranslator.translatePrinterFromCursor(cursor);
                mDb.delete("RecentPrinters",
                        "Recent_Printer_ID = ?",
                        new String[]{oldest.getUuid()});

                // Runs after the recent row is deleted, so that reference no longer keeps the
                // printer row alive.
                destroyPrinterRecord(oldest);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        result = mDb.replace("RecentPrinters", null, DatabaseContentValueResolver.getValuesForRecentPrinter(printer)) != -1;
        if (result){
            result = mDb.replace("Printers", null, DatabaseContentValueResolver.getValuesForPrinter(printer)) != -1;
        }

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        return result;
    }

    /**
     * Uses the same five-newest window as the join in getAllPrinterRecords. The result order
     * follows Printers, not RecentsUpdatedAt, and no MPL info is added.
     */
    public ArrayList<Printer> getAllRecentPrinterRecords(){
        ArrayList<Printer> printerList = new ArrayList<>();

        String selection = "P.Printer_ID" +
                " in ( SELECT Recent_Printer_ID" +
                " FROM RecentPrinters" +
                " ORDER BY RecentsUpdatedAt" +
                " DESC LIMIT 5)";

        Cursor cursor = mDb.rawQuery("SELECT P.* FROM " +
                "Printers P WHERE " + selection, null);

        while (cursor.moveToNext()) {
            printerList.add(DatabaseObjectTranslator.translatePrinterFromCursor(cursor));
        }

        cursor.close();

        return printerList;
    }

    /**
     * Returns only favorites that still have a Printers row, and adds no MPL info.
     */
    public ArrayList<Printer> getAllFavoritePrinterRecords(){
        ArrayList<Printer> printerList = new ArrayList<>();

        String selection = "P.Printer_ID" +
                " in ( SELECT Favorite_Printer_ID" +
                " FROM FavoritePrinters)";

        Cursor cursor = mDb.rawQuery("SELECT P.* FROM " +
                "Printers P WHERE " + selection, null);

        while (cursor.moveToNext()) {
            printerList.add(DatabaseObjectTranslator.translatePrinterFromCursor(cursor));
        }

        cursor.close();

        return printerList;
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean destroyPrinterRecord(@NonNull Printer printer) {
        boolean result = false;

        int inFavoriteTable = 0, inRecentTable = 0, inSelectedTable = 0, inMplGroupTable = 0;

        mDb.beginTransaction();

        inFavoriteTable += countRows(mDb.rawQuery("SELECT * FROM FavoritePrinters WHERE Favorite_Printer_ID" +
                                            " = ?;", new String[]{printer.getUuid()}));
        inRecentTable += countRows(mDb.rawQuery("SELECT * FROM RecentPrinters WHERE Recent_Printer_ID" +
                                          " = ?;", new String[]{printer.getUuid()}));
        inSelectedTable += countRows(mDb.rawQuery("SELECT * FROM SelectedPrinters WHERE Selected_Printer_ID" +
                                           " = ?;", new String[]{printer.getUuid()}));
        inMplGroupTable += countRows(mDb.rawQuery("SELECT * FROM MplGroups WHERE Printer_ID" +
                                           " = ?;", new String[]{printer.getUuid()}));

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        if (inFavoriteTable == 0 && inRecentTable == 0 && inSelectedTable == 0 && inMplGroupTable == 0) {
            result = mDb.delete("Printers",
                    "Printer_ID" +
                            " = ?;", new String[]{printer.getUuid()}) > 0;
        }

        return result;
    }

    /**
     * Used by destroyMplRecord after that MPL's group rows are deleted. Deletes the printer row
     * when no MPL group names it, whatever favorite, recent or selected rows exist.
     */
    private boolean destroyPrinterRecordDisregardApplicationData(@NonNull Printer printer){
        boolean result = false;

        int inMplGroupTable = 0;

        mDb.beginTransaction();

        inMplGroupTable += countRows(mDb.rawQuery("SELECT * FROM MplGroups WHERE Printer_ID" +
                " = ?;", new String[]{printer.getUuid()}));

        mDb.setTransactionSuccessful();
        mDb.endTransaction();

        if (inMplGroupTable == 0) {
            result = mDb.delete("Printers",
                    "Printer_ID" +
                            " = ?;", new String[]{printer.getUuid()}) > 0;
        }

        return result;
    }

    /**
     * Closes the cursor after reading its size, so callers can pass a fresh rawQuery inline.
     */
    private static int countRows(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Adds one entry per MplGroups row, so a printer in the same group name under two sources
     * yields that name twice.
     */
    private ArrayList<String> getMplGroupNamesForPrinter(@NonNull Printer printer){
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor groupCursor = mDb.rawQuery("SELECT GroupName" +
                " FROM MplGroups WHERE Printer_ID" +
                " = ?", new String[] {printer.getUuid()});

        while(groupCursor.moveToNext()){
            arrayList.add(groupCursor.getString(groupCursor.getColumnIndex("GroupName")));
        }

        groupCursor.close();

        return arrayList;
    }

    /**
     * Sets the flag and the names only when at least one group exists; otherwise the printer's
     * existing values are left as they are.
     */
    private void updatePrinterWithMplInfo(Printer printer){
        ArrayList<String> groupNames = getMplGroupNamesForPrinter(printer);
        if (groupNames != null && groupNames.size() > 0){
            printer.setIsMplPrinter(true);
            printer.setMplGroupNames(groupNames);
        }
    }

    /**
     * Uses the same joins as getAllPrinterRecords for one ID. Returns null when nothing matches,
     * and the last row if the joins produce several.
     */
    Printer readPrinterRecord(@NonNull Printer printer){
        Printer queryResultPrinter = null;

        String selection = "Printer_ID = ?";
        Cursor printerCursor = mDb.rawQuery("SELECT Printers.*, IsSelected" +
                ", IsFavorite, IsRecent FROM Printers" +
                " LEFT JOIN SelectedPrinters ON Printers.Printer_ID" +
                " = Selected_Printer_ID" +
                " LEFT JOIN FavoritePrinters ON " +
                "Printers.Printer_ID" +
                " = Favorite_Printer_ID" +
                " LEFT JOIN (SELECT * FROM RecentPrinters" +
                " ORDER BY RecentsUpdatedAt" +
                " DESC LIMIT 5)" + " ON " +
                "Printers.Printer_ID" +
                " = Recent_Printer_ID" +
                " WHERE " + selection, new String[]{printer.getUuid()});

        while(printerCursor.moveToNext()) {
            queryResultPrinter = DatabaseObjectTranslator.translatePrinterFromCursor(printerCursor);
        }

        printerCursor.close();

        return queryResultPrinter;
    }

    /**
     * A printer appears once even if it is in several groups of the source, because IN matches
     * each ID only once.
     */
    ArrayList<Printer> getAllPrinterRecordsForMpl(String mplSource) {
        ArrayList<Printer> printerList = new ArrayList<>();
        String selection = "Printer_ID IN (SELECT G.Printer_ID" +
                " FROM MplGroups G" +
                " WHERE G.Source = ?);";

        Cursor printerCursor = mDb.rawQuery("SELECT P.* FROM " +
                "Printers P" +
                " WHERE P." + selection, new String[]{mplSource});

        while (printerCursor.moveToNext()) {
            Printer printer = DatabaseObjectTranslator.translatePrinterFromCursor(printerCursor);
            updatePrinterWithMplInfo(printer);
            printerList.add(printer);
        }

        printerCursor.close();

        return printerList;
    }

    /**
     * Looks up the stored MPL by the given one's source and returns null if it is absent.
     * Otherwise it fills that MPL with every group of the source and each group's printers, using
     * one query per group.
     */
    Mpl readMplRecord(@NonNull Mpl mpl) {
        Mpl dbMpl = null;
        String selection = "SourceID = ?";
        Cursor mplCursor = mDb.query("Mpls", null, selection, new String[]{mpl.getMplSource()}, null, null, null, null);

        while (mplCursor.moveToNext()) {
            dbMpl = DatabaseObjectTranslator.translateMplFromCursor(mplCursor);
        }
        mplCursor.close();

        if (dbMpl  != null){
            ArrayList<MplGroup> groups = getAllMplGroupRecordsForMpl(dbMpl.getMplSource());
            for (MplGroup group : groups) {
                ArrayList<Printer> printers = getAllPrinterRecordsForMplGroup(dbMpl.getMplSource(), group.getName());
                group.addPrinters(printers);
                dbMpl.addGroup(group);
            }
        }

        return dbMpl;
    }

    ArrayList<Printer> getAllPrinterRecordsForMplGroup(String mplSource, String mplGroupName) {
        ArrayList<Printer> printerList = new ArrayList<>();

        String selection = "P.Printer_ID" +
                " in ( SELECT G.Printer_ID" +
                " FROM MplGroups" +
                " G WHERE G.Source = ? AND G." +
                "GroupName = ?)";

        Cursor printerCursor = mDb.rawQuery("SELECT P.* FROM " +
                "Printers P WHERE " + selection, new String[]{mplSource, mplGroupName});

        while (printerCursor.moveToNext()) {
            Printer printer = DatabaseObjectTranslator.translatePrinterFromCursor(printerCursor);
            updatePrinterWithMplInfo(printer);
            printerList.add(printer);
        }

        printerCursor.close();

        return printerList;
    }

    /**
     * GROUP BY GroupName makes each group name appear once across all sources; SQLite takes the
     * other columns from one row of that name.
     */
    public ArrayList<MplGroup> getAllMplGroupRecords() {
        ArrayList<MplGroup> groups = new ArrayList<>();

        Cursor groupCursor = mDb.rawQuery("SELECT * FROM MplGroups GROUP BY GroupName", null);
        while (groupCursor.moveToNext()) {
            MplGroup group = DatabaseObjectTranslator.translateMplGroupFromCursor(groupCursor);
            groups.add(group);
        }

        groupCursor.close();

        return groups;
    }

    /**
     * Returns one MplGroup per distinct name within the source; readMplRecord attaches the
     * printers separately.
     */
    ArrayList<MplGroup> getAllMplGroupRecordsForMpl(String mplSource) {
        ArrayList<MplGroup> groups = new ArrayList<>();

        Cursor groupCursor = mDb.rawQuery("SELECT * FROM MplGroups" +
                " WHERE Source = ?" + " GROUP BY GroupName", new String[]{mplSource});
        while (groupCursor.moveToNext()) {
            MplGroup group = DatabaseObjectTranslator.translateMplGroupFromCursor(groupCursor);
            groups.add(group);
        }

        groupCursor.close();

        return groups;
    }

    /**
     * A duplicate suggestion replaces the older row because of the UNIQUE ON CONFLICT REPLACE
     * column.
     */
    public void createSearchSuggestionRecord(String suggestion){
        mDb.insert("SearchSuggestions", null, DatabaseContentValueResolver.getValuesForSearchSuggestion(suggestion));
    }

    /**
     * Substring match, newest three by _id. Example: with abc, xab and cab inserted in that order,
     * filter ab returns cab, xab, abc. Any % or _ in the filter acts as a LIKE wildcard.
     */
    public ArrayList<String> readSearchSuggestionRecord(String filterString){
        ArrayList<String> suggestionResults = new ArrayList<>();
        String select = "SELECT * FROM SearchSuggestions WHERE Suggestion" +
                " LIKE ? ORDER BY _id DESC LIMIT 3;";
        Cursor cursor = mDb.rawQuery(select, new String[] {"%"+filterString+"%"});
        while(cursor.moveToNext()){
            suggestionResults.add(DatabaseObjectTranslator.translateSearchSuggestionRecord(cursor));
        }

        cursor.close();

        return suggestionResults;
    }

    /**
     * Runs the same query as readSearchSuggestionRecord but hands the open cursor to the adapter,
     * so the cursor is not closed here.
     */
    public SearchSuggestionsSimpleCursorAdapter getSearchSuggestionAdapter(Context context, String searchFor){
        String select = "SELECT * FROM SearchSuggestions WHERE Suggestion" +
                " LIKE ? ORDER BY _id DESC LIMIT 3;";
        Cursor cursor = mDb.rawQuery(select, new String[] {"%"+searchFor+"%"});
        return DatabaseObjectTranslator.translateSearchSuggestionAdapterFromCursor(context, cursor);
    }

    /**
     * Delegates to the translator without touching the database.
     */
    public String getSelectedSuggestionForQuery(Object data){
        return DatabaseObjectTranslator.translateSelectedSuggestionRecord(data);
    }

    @Override
    public void saveDevice(BlePersistedDevice device) {
        mDb.replace("GattDevices", null, DatabaseContentValueResolver.getValuesForBleGattDevice(device));
    }

    @Override
    public BlePersistedDevice getDevice(String publicAddress) {
        BlePersistedDevice persistedBleDevice = null;
        String selection = "SELECT * FROM GattDevices" +
                " WHERE PublicBroadcastAddress = ?;";
        Cursor cursor = mDb.rawQuery(selection, new String[] {publicAddress});
        if (cursor.moveToNext()){
            persistedBleDevice = DatabaseObjectTranslator.translateBleDeviceFromCursor(cursor);
        }
        cursor.close();

        return persistedBleDevice;
    }
}
