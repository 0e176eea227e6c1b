/*
 * Collects the strings and numbers passed to analytics calls: category and action names, custom
 * dimension indices, cost figures, and hierarchical screen paths. The paths are built at class
 * load by joining private and public prefixes; each segment ends with a slash so it joins straight
 * onto the next. Some entries are not complete paths. Query suffixes ending in '=' take an
 * appended number, entries with %d or positional %1$d specifiers must go through String.format,
 * and bare fragments without a leading slash join after a prefix.
 */
package hp.enterprise.print.common;

/**
 * A class storing categories, events and attributes for Big Data.
 * <p>
 * This class has all the BIG DATA categories, events and confirmations.
 * </p>
 */
public class BigData {

    // region Categories

    /**
     * Category for BLE status changes
     */
    public static final String CATEGORY_BLE_STATUS = "ble_discovery_status";

    /**
     * Category for BLE messages shown on the overlay
     */
    public static final String CATEGORY_BLE_MESSAGES_ON_OVERLAY = "ble_messages_on_overlay";

    /**
     * Category for WiFi changes and actions taken by user
     */
    public static final String CATEGORY_WIFI_EVENT = "wifi_changed_event";

    /**
     * Category for tab selection and navigation via binary actions
     */
    public static final String CATEGORY_TAB_NAVIGATION = "discovery_tab_navigation";

    /**
     * Category for sort settings updates
     */
    public static final String CATEGORY_OVERLAY_DISCOVERY_SORT = "sort_changed";

    /**
     * Category for overlay exit
     */
    public static final String CATEGORY_OVERLAY_EXIT = "overlay_exit";

    /**
     * Category for a printer selected on tab
     */
    public static final String CATEGORY_PRINTER_SELECTED_TAB = "printer_selected_on_tab";

    // endregion Categories

    // region Events

    // region Printer Selected on Tab

    public static final String ACTION_PRINTER_SELECTED_RECOMENDED = "printer_selected_recommended";
    /**
     * One action for each discovery tab where a printer can be picked, grouped by its region under
     * CATEGORY_PRINTER_SELECTED_TAB.
     */
    public static final String ACTION_PRINTER_SELECTED_MPL = "printer_selected_mpl";
    public static final String ACTION_PRINTER_SELECTED_MY_PRINTERS = "printer_selected_my_printers";
    public static final String ACTION_PRINTER_SELECTED_PRINTERS_NEAR_ME = "printer_selected_printers_near_me";
    public static final String ACTION_PRINTER_SELECTED_SEARCH = "printer_selected_search";

    // endregion Printer Selected on Tab

    // region Sort Event
    public static final String DISCOVERY_SORT_EVENT = "discovery_sort_event";
    // endregion Sort Event

    // region BLE Status
    public static final String BLE_STATUS_EVENT = "ble_discovery_status_event";

    /**
     * Action values for the BLE_STATUS_EVENT region, covering the scan outcome, adapter and
     * location state, and the user's answers to the Bluetooth prompts.
     */
    public static final String ACTION_BT_DISCOVERY_STARTED = "bluetooth_discovery_started";
    public static final String ACTION_BT_DISCOVERY_NONE_FOUND = "bluetooth_discovery_none_found";
    public static final String ACTION_BT_DISABLED = "bluetooth_disabled";
    public static final String ACTION_BT_LOCATION_PERMISSION_NOT_GRANTED = "location_permission_not_granted";
    /**
     * The stored value is bluetooth_ready_no_message; reports carry this string, not the constant
     * name.
     */
    public static final String ACTION_BT_READY = "bluetooth_ready_no_message";
    public static final String ACTION_BT_USER_ENABLED_BLUETOOTH = "user_enabled_bluetooth";
    public static final String ACTION_BT_USER_DISABLED_BLUETOOTH_MESSAGING = "user_disabled_bluetooth_messaging";
    public static final String ACTION_BT_USER_IGNORED_BLUETOOTH_MESSAGING = "user_ignored_bluetooth_messaging";
    public static final String ACTION_BT_USER_ENABLED_LOCATION = "user_enabled_location";
    public static final String ACTION_BT_USER_DOES_NOT_HAVE_BLE_HARDWARE = "user_does_not_have_ble_hardware";
    /**
     * The once and always variants record the two not-now choices as separate actions.
     */
    public static final String ACTION_BT_USER_SELECTED_BT_NOT_NOW_ONCE = "user_selected_bluetooth_not_now_once";
    public static final String ACTION_BT_USER_SELECTED_BT_NOT_NOW_ALWAYS = "user_selected_bluetooth_not_now_always";

    // endregion BLE Status

    // region WiFi event
    public static final String ACTION_NO_WIFI_CONNECTION = "no_wifi_connection";
    /**
     * WiFi actions sit in the region of CATEGORY_WIFI_EVENT.
     */
    public static final String ACTION_WIFI_CHANGED = "wifi_changed";

    // endregion WiFi event

    // region BLE

    public static final String ACTION_VIEW_TAB_MAIN = "main_tab";
    /**
     * Each value names the tab being viewed, main or search.
     */
    public static final String ACTION_VIEW_TAB_SEARCH = "search_tab";

    public static final String ACTION_PRINT_CLICKED = "print_clicked";

    public static final String ACTION_EXIT = "exited";

    public static final String ACTION_DISCOVERY_VIEW_LAUNCHED = "discovery_view_launched";

    // endregion BLE

    // endregion Events

    // region Confirmations

    public static final String COLOR_CATEGORY = "Color";
    /**
     * Print color labels, capitalised, unlike the lowercase action strings.
     */
    public static final String MONO_CATEGORY = "Mono";
    /**
     * Custom dimension indices. The five constants use the distinct numbers 1 to 5, so each metric
     * has its own slot.
     */
    public static final int DIMENSION_COUNT_WHEN_FAVORITE_PRINTER = 2;

    public static final int DIMENSION_NUMBER_PRINTERS_DISCOVERED = 1;
    public static final int DIMENSION_NUMBER_FAVORITE_PRINTERS_AT_PRINT = 5;
    public static final int DIMENSION_NUMBER_RECENT_PRINTERS = 3;
    public static final int DIMENSION_NUMBER_FINAL_SEARCH_QUERY_LENGTH = 4;

    // endregion Confirmations

    //region dcs attributes
    public static final double ECOMMERCE_BW_COST = 0.02;
    /**
     * Cost figures for black-and-white (0.02) and color (0.1), paired with CURRENCY_CODE_USD.
     */
    public static final double ECOMMERCE_COLOR_COST = 0.1;
    public static final String CURRENCY_CODE_USD = "USD";

    //endregion

    /**
     * Big data actions hierarchy paths
     */
    private static final String OVERLAY = "/overlay/";
    /**
     * Resolves to /overlay/discovery/, the prefix most overlay paths below share.
     */
    public static final String OVERLAY_DISCOVERY = OVERLAY + "discovery/";
    public static final String OVERLAY_DISCOVERY_MAIN = OVERLAY_DISCOVERY + "main/";
    private static final String QR_SCAN_CLICKED = "qr_scan_clicked/";
    /**
     * QR_SCAN_CLICKED is reused here and in CONFIGURE_MPL_QR_CLICK, giving
     * /overlay/discovery/main/qr_scan_clicked/ and /dashboard/configure/mpl/qr_scan_clicked/.
     */
    public static final String OVERLAY_DISCOVERY_MAIN_QR_CLICK = OVERLAY_DISCOVERY_MAIN + QR_SCAN_CLICKED;
    /**
     * Ends with '=' so a count can be appended: with 3 the path reads
     * /overlay/discovery/main/?mpl_group_count=3. The recommended count works the same way.
     */
    public static final String OVERLAY_DISCOVERY_MAIN_MPL_COUNT = OVERLAY_DISCOVERY_MAIN + "?mpl_group_count=";
    public static final String OVERLAY_DISCOVERY_MAIN_RECOMMENDED_COUNT = OVERLAY_DISCOVERY_MAIN + "?recommended_count=";
    public static final String OVERLAY_DISCOVERY_MAIN_SETTINGS_CLICK = OVERLAY_DISCOVERY_MAIN + "settings_click/";
    public static final String OVERLAY_DISCOVERY_SEARCH = OVERLAY_DISCOVERY + "search/";
    public static final String OVERLAY_DISCOVERY_SWIPE_REFRESH = OVERLAY_DISCOVERY + "swipe_refresh/";
    public static final String OVERLAY_FAVORITE_ADDED = OVERLAY_DISCOVERY + "favorite_added/";
    public static final String OVERLAY_FAVORITE_REMOVED = OVERLAY_DISCOVERY + "favorite_removed/";
    public static final String OVERLAY_RECENT_ADDED = OVERLAY_DISCOVERY + "recent_added/";
    /**
     * Resolves to /overlay/discovery/overlay_exit/, which sits under discovery rather than
     * directly under /overlay/.
     */
    public static final String OVERLAY_OVERLAY_EXIT = OVERLAY_DISCOVERY + "overlay_exit/";
    public static final String OVERLAY_EULA = OVERLAY + "eula/";
    private static final String ON_BOARDING = "/on_boarding/";
    public static final String ON_BOARDING_FIRST_HELP = ON_BOARDING + "first_help/";
    public static final String ON_BOARDING_OVERLAY_HELP = ON_BOARDING + "overlay_help/";
    public static final String ON_BOARDING_ANDROID_PRINT_HELP = ON_BOARDING + "android_print_help/";
    public static final String OVERLAY_PRINTER_SELECTED = OVERLAY + "printer_selected/";
    public static final String OVERLAY_SELECT_A_PRINTER = OVERLAY + "select_a_printer/";
    /**
     * Written as OVERLAY plus 'discovery/...', which gives the same /overlay/discovery/ prefix as
     * OVERLAY_DISCOVERY; the count and event paths below follow the same pattern.
     */
    public static final String OVERLAY_FAVORITE_COUNT = OVERLAY + "discovery/favorite_count/";
    public static final String OVERLAY_MINIMIZED = OVERLAY + "minimized/";
    /**
     * Unlike the OVERLAY, ON_BOARDING and START roots, DASHBOARD is public, so callers can build
     * further dashboard paths from it.
     */
    public static final String DASHBOARD = "/dashboard/";
    public static final String DASHBOARD_CONFIGURE = DASHBOARD + "configure/";
    public static final String DASHBOARD_HELP = DASHBOARD + "help/";
    public static final String DASHBOARD_HOW_TO_PRINT = DASHBOARD + "how_to_print/";
    public static final String DASHBOARD_MORE_INFO = DASHBOARD + "more_info/";
    /**
     * Every MPL configuration path nests under /dashboard/configure/mpl/.
     */
    public static final String CONFIGURE_MPL = DASHBOARD_CONFIGURE + "mpl/";
    public static final String CONFIGURE_MPL_QR_CLICK = CONFIGURE_MPL + QR_SCAN_CLICKED;
    public static final String CONFIGURE_MPL_DELETE = CONFIGURE_MPL + "delete/";
    /**
     * Appending a count such as 2 gives /dashboard/configure/mpl/deleted/printer_count=2.
     */
    public static final String CONFIGURE_MPL_DELETED = CONFIGURE_MPL + "deleted/printer_count=";
    public static final String CONFIGURE_MPL_UPDATE = CONFIGURE_MPL + "update/";
    /**
     * Must go through String.format: a count of 4 gives /dashboard/configure/mpl/?mpl_count=4. If
     * concatenated without formatting, the literal %d stays in the path.
     */
    public static final String CONFIGURE_MPL_UPDATE_COUNT = CONFIGURE_MPL + "?mpl_count=%d";
    public static final String OVERLAY_FAVORITE_COUNT_AT_PRINT = OVERLAY + "discovery/favorite_count_at_print/";
    /**
     * Both constants equal /overlay/discovery/, the same string as OVERLAY_DISCOVERY, so they
     * cannot be told apart by value alone.
     */
    public static final String PRINTER_SELECTED_ON_TAB_EVENT = OVERLAY + "discovery/";
    public static final String TAB_SELECTED_EVENT = OVERLAY + "discovery/";
    public static final String OVERLAY_RECENT_COUNT = OVERLAY + "discovery/recent_count/";
    public static final String OVERLAY_FOUND_DEVICES_COUNT = OVERLAY + "discovery/found_devices_count/";
    /**
     * Outcomes of the Bluetooth permission prompt, under the /ble_permissions/ root.
     */
    public static final String BLE_PERMISSIONS = "/ble_permissions/";
    public static final String BLE_PERMISSIONS_ENABLED = BLE_PERMISSIONS + "enabled/";
    public static final String BLE_PERMISSIONS_NOT_NOW = BLE_PERMISSIONS + "not_now/";
    public static final String BLE_PERMISSIONS_ENABLE_DENIED = BLE_PERMISSIONS + "enable/denied";
    public static final String TROUBLESHOOT = "/troubleshoot/";
    public static final String TROUBLESHOOT_WIFI_SETTINGS_CLICK = TROUBLESHOOT + "wifi_settings_click/";
    public static final String SERVER_CONFIGURE = "/server_configure/";
    /**
     * Positional specifiers fix the argument order: String.format with 2 and 1 gives
     * /server_configure/request/?dns_count=2&domain_count=1.
     */
    public static final String SERVER_CONFIGURE_VERIFY_PARAMS = SERVER_CONFIGURE + "request/?dns_count=%1$d&domain_count=%2$d";
    /**
     * Results follow the same pattern: 5 and 0 give
     * /server_configure/result/?user_count=5&system_count=0.
     */
    public static final String SERVER_CONFIGURE_VERIFY_RESULT_PARAMS = SERVER_CONFIGURE + "result/?user_count=%1$d&system_count=%2$d";
    /**
     * First-run screens share the private /start/ root, for example /start/terms_of_use/.
     */
    private static final String START = "/start/";
    public static final String START_EULA = START + "eula/";
    public static final String START_TERMS = START + "terms_of_use/";
    public static final String START_VALUE = START + "value_prop/";
    public static final String START_PRIVACY = START + "privacy/";
    /**
     * MPL_FILE_SHARE and MPL_QR_IMPORT name the import source: /mpl_import/share/ or
     * /mpl_import/qr/.
     */
    public static final String MPL = "/mpl_import/";
    public static final String MPL_FILE_SHARE = MPL + "share/";
    public static final String MPL_QR_IMPORT = MPL + "qr/";
    /**
     * These fragments have no leading slash, so they join after a source prefix: MPL_QR_IMPORT
     * plus MPL_IMPORTED gives /mpl_import/qr/imported/.
     */
    public static final String MPL_CLICK = "click/";
    public static final String MPL_IMPORTED = "imported/";
    public static final String MPL_CANCELLED = "cancelled/";
    public static final String MPL_PARSE_ERROR = "parse_error/";
    public static final String MPL_PARSE_SUCCESSFUL = "parse_successful/";
    public static final String MPL_PARSE_ERROR_SERVER_NOT_CONNECTED = "mpl_parse_error_server_not_connected/";
    public static final String MPL_BACK_CLICK = "back_pressed/";
    public static final String MPL_FILE_ERROR = "file_error/";
    public static final String MPL_NO_PRINTERS = "no_printers/";
    /**
     * The two unnumbered %d specifiers take their arguments in order: 12 printers and 3 groups
     * give ?printer_count=12&group_count=3.
     */
    public static final String MPL_PARAMS_FORMAT = "?printer_count=%d&group_count=%d";
    /**
     * Query flags fixed at 1; each starts with '?', so it goes on a path that has no query yet.
     */
    public static final String SKIP = "?skip=1";
    public static final String DONE = "?done=1";
    /**
     * TEST_PAGE_DONE adds done/ to give /testpage/done/.
     */
    public static final String TEST_PAGE = "/testpage/";
    public static final String TEST_PAGE_DONE = TEST_PAGE + "done/";
    public static final String START_PRINT = "/start_print/";
    /**
     * Warning screens share the private /warnings/ root, for example /warnings/install_psp/.
     */
    private static final String WARNINGS = "/warnings/";
    public static final String WARNINGS_ENABLE_PSP = WARNINGS + "enable_psp/";
    public static final String WARNINGS_INSTALL_PSP = WARNINGS + "install_psp/";
    public static final String WARNINGS_PERMISSIONS = WARNINGS + "permissions/";

    /**
     * Written as a literal, yet equal to OVERLAY_DISCOVERY plus ble/, so it sits inside the
     * discovery hierarchy.
     */
    public static final String BLE_ENABLE_EVENT = "/overlay/discovery/ble/";
    public static final String CONFIGURE_BLE = "/configure_ble/";
    /**
     * These segments are upper case, unlike the rest of the hierarchy, and the reported paths keep
     * that casing.
     */
    public static final String CONFIGURE_BLE_SHOW_MESSAGES = CONFIGURE_BLE + "SHOW_MESSAGES/";
    public static final String CONFIGURE_BLE_HIDE_MESSAGES = CONFIGURE_BLE + "HIDE_MESSAGES/";
    public static final String CONFIGURE_BLE_ENABLE_BLUETOOTH = CONFIGURE_BLE + "ENABLE_BLUETOOTH/";
    public static final String CONFIGURE_BLE_ENABLE_LOCATION = CONFIGURE_BLE + "ENABLE_LOCATION/";
}
