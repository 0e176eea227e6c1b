package com.hp.android.printplugin.support.enterpriseextension;

/**
 * Every value below is matched as an exact string by whoever sends or receives it, so changing a
 * value changes the protocol even when the constant name stays the same.
 */
public interface EnterpriseExtensionStrings
{
	//all of the actions related to the extension service

	String ACTION_EXTENSION_SERVICE_GET_EXTENSION_SERVICE =
			"hp.enterprise.print.intent.ACTION_GET_EXTENSION_SERVICE";

	String ACTION_EXTENSION_SERVICE_GET_API_VERSION =
			"hp.enterprise.print.intent.ACTION_GET_API_VERSION";

	String ACTION_EXTENSION_SERVICE_GET_CONFIG_SETTINGS =
			"hp.enterprise.print.intent.ACTION_GET_CONFIG_SETTINGS";

	String ACTION_EXTENSION_SERVICE_SET_CONFIG_SETTINGS =
			"hp.enterprise.print.intent.ACTION_SET_CONFIG_SETTINGS";

	String ACTION_EXTENSION_SERVICE_START_DISCOVERY =
			"hp.enterprise.print.intent.ACTION_START_DISCOVERY";

	String ACTION_EXTENSION_SERVICE_RESTART_DISCOVERY =
			"hp.enterprise.print.intent.ACTION_RESTART_DISCOVERY";

	String ACTION_EXTENSION_SERVICE_CLEAR_DISCOVERY_RESULTS =
			"hp.enterprise.print.intent.ACTION_CLEAR_DISCOVERY_RESULTS";

	String ACTION_EXTENSION_SERVICE_SET_SELECTED_PRINTER =
			"hp.enterprise.print.intent.ACTION_SET_SELECTED_PRINTER";

	String ACTION_EXTENSION_SERVICE_UNSELECT_PRINTER =
			"hp.enterprise.print.intent.ACTION_UNSELECT_PRINTER";

	String ACTION_EXTENSION_SERVICE_SHOW_EXTENSION =
			"hp.enterprise.print.intent.ACTION_SHOW_EXTENSION";

	String ACTION_EXTENSION_SERVICE_HIDE_EXTENSION =
			"hp.enterprise.print.intent.ACTION_HIDE_EXTENSION";

	String ACTION_EXTENSION_SERVICE_API_VERSION_INVALID =
			"hp.enterprise.print.intent.ACTION_API_VERSION_INVALID";

	String ACTION_EXTENSION_SERVICE_PRINTER_BUTTON_CLICKED =
			"hp.enterprise.print.intent.ACTION_PRINTER_BUTTON_CLICKED";

	String ACTION_PRINT_BUTTON_CLICKED_ANALYTICS =
			"hp.enterprise.print.intent.ACTION_PRINT_BUTTON_CLICKED_ANALYTICS";


	//actions the service uses to communicate to this extension
	String ACTION_EXTENSION_SERVICE_RETURN_GET_APP_INFO =
			"hp.enterprise.print.intent.ACTION_RETURN_GET_APP_INFO";

	String ACTION_EXTENSION_SERVICE_RETURN_GET_CONFIG_SETTINGS =
			"hp.enterprise.print.intent.ACTION_RETURN_GET_CONFIG_SETTINGS";

	String ACTION_EXTENSION_SERVICE_RETURN_GET_API_VERSION =
			"hp.enterprise.print.intent.ACTION_RETURN_GET_API_VERSION";

	String ACTION_EXTENSION_SERVICE_RETURN_SET_SELECTED_PRINTER =
			"hp.enterprise.print.intent.ACTION_RETURN_SET_SELECTED_PRINTER";

	//All the actions services send to extension
	String ACTION_EXTENSION_SERVICE_GET_APP_INFO =
			"hp.enterprise.print.intent.ACTION_GET_APP_INFO";

	//Send additional analytics to service
	String ACTION_SEND_ADDITIONAL_PRINT_ANALYTICS =
			"hp.enterprise.print.intent.ACTION_SEND_ADDITIONAL_PRINT_ANALYTICS";

	//Send lifecycle analytics to service
	String ACTION_SEND_LIFECYCLE_ANALYTICS =
			"hp.enterprise.print.intent.ACTION_SEND_LIFECYCLE_ANALYTICS";

	//All the extras sent with intents to the extension service
	@Deprecated
	String EXTRA_EXTENSION_SERVICE_PRINTER_ID =
			"printer-id";

	String EXTRA_EXTENSION_SERVICE_EXTENSION_DISPLAY_NAME =
			"extension-display-name";


	//extra key intents for config settings
	String DUPLEX =  "duplex";
	/**
	 * These are keys for extras carried on the config-settings intents; each side reads a setting
	 * only under this exact key.
	 */
	String COLOR_JOB = "color-job";
	String USERNAME = "username";
	String PASSWORD = "password";
	String  DNS_SEARCH_DOMAINS = "dns-search-domains";
	String DNS_ADDRESSES = "dns-ip-addressses";
	String ENTERPRISE_DISABLE_DNS_USER_EDITABLE_SETTINGS =
					"Enterprise-Disable-All-User-Editable-Settings-Key";

	String DEFAULT_DISPLAY_NAME = "HP JetAdvantage Connect";
	//num of pages
	String NUMBER_OF_PAGES = "number-of-pages";
	//num of copies
	String NUMBER_OF_COPIES = "number-of-copies";
	//PRINT JOB TOTAL TIME
	String PRINT_JOB_TOTAL_TIME = "print-job-total-time";
	//PRINT JOB PROCESS TIME
	String PRINT_JOB_PROCESS_TIME = "print-job-process-time";
	//PRINT JOB QUEUE TIME
	String PRINT_QUEUE_TIME = "print-queue-time";
	//PRINTER MODEL NAME
	String PRINTER_MODEL_NAME = "printer-model-name";
	//PSP BOUNCE
	String PSP_BOUNCE_EVENT = "psp-bounce-event";
	//FILE INPUT SIZE
	String FILE_INPUT_SIZE = "file-input-size";
	//FILE RENDER SIZE
	String FILE_RENDER_SIZE = "file-render-size";

	String HP_ENTERPRISE_PRINT_PACKAGE_NAME =
			"hp.enterprise.print";

	/**
	 * Built from the package constant, so it resolves to
	 * "hp.enterprise.print.services.ExtensionService" and moves if that package value changes.
	 */
	String HP_ENTERPRISE_PRINT_SERVICES_EXTENSION_SERVICE_CLASS_NAME =
			HP_ENTERPRISE_PRINT_PACKAGE_NAME + ".services.ExtensionService";

	String HP_ENTERPRISE_PRINT_EXTENSION_PERMISSION =
			"hp.enterprise.print.extension.permission";

	/**
	 * This is a separate literal with the same value as HP_ENTERPRISE_PRINT_PACKAGE_NAME, so
	 * editing one does not update the other.
	 */
	String packagePrefix =
			"hp.enterprise.print";

	//Extension Service API Version
	int EXTRA_EXTENSION_API_VERSION_ALPHA = 1;
	/**
	 * API versions are plain ascending integers, 1 through 3.
	 */
	int EXTRA_EXTENSION_API_VERSION_TWO = 2;
	int EXTRA_EXTENSION_API_VERSION_THREE = 3;


	/**
	 * This is the extra key under which one of the integer API versions above travels.
	 */
	String EXTRA_EXTENSION_SERVICE_API_VERSION = "api-version";
}
