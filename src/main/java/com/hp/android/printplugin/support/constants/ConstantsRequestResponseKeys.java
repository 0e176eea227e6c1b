/*
 * Collects string keys for printer identity, job passwords, media, collation, quality, colour,
 * sides and orientation, plus a few request flags. WPrintResponse reads several of the same
 * strings as literals, such as sides and print-quality.
 */
package com.hp.android.printplugin.support.constants;

public interface ConstantsRequestResponseKeys {

    String PRINTER_DEVICE_ID_KEY = "printer-device-id";

    String PRINTER_BONJOUR_NAME_KEY = "printer-bonjour-name";

    String PRINTER_ADDRESS_KEY = "printer-address";

    String PRINTER_HOSTNAME_KEY = "printer-hostname";

    String PROTOCOL_OVERRIDE_KEY = "protocol-override";
    String PRINT_TO_FILE = "print-to-file";
    String PRINT_APP_ID_KEY = "print-app-identifier";

    String JOB_PASSWORD_SUPPORTED = "password-supported";
    /**
     * WPrintCapabilitiesResponseParser.isPasswordRequired reads this same string.
     */
    String JOB_PASSWORD_REQUIRED = "password-required";
    //Encryption types supported by the printer.
    String JOB_PASS_SUPPORTED_ENC_TYPES = "job-password-encryption-supported";
    String PIN_PRINTING = "pin-printing";
    String PIN_PRINTING_MIN_PASSWORD_REQ = "job-minimum-password-length";
    String PIN_PRINTING_MAX_PASSWORD_REQ = "job-maximum-password-length";
    /**
     * MEDIA_TRAY_DEFAULT and MEDIA_SOURCE_DEFAULT hold the same string, so either name reads the
     * same entry.
     */
    String MEDIA_TRAY_DEFAULT = "media-source-default";
    String MEDIA_READY_USED = "media-ready-used";
    String MEDIA_SIZE_NAME = "media-size-name";
    String MEDIA_SIZE_NAME_DEFAULT = "media-size-name-default";
    String MEDIA_SOURCE = "media-source";
    String MEDIA_SOURCE_DEFAULT = "media-source-default";
    String COLLATION = "multiple-document-handling";
    String COLLATION_DEFAULT = "multiple-document-handling-default";
    String COLLATION_SUPPORTED = "multiple-document-handling-supported";
    String PRINT_QUALITY = "print-quality";
    String PRINT_QUALITY_DEFAULT = "print-quality-default";
    String PRINT_COLOR_MODE = "print-color-mode";
    String PRINT_COLOR_MODE_DEFAULT = "print-color-mode-default";
    String USERNAME="username";
    String SIDES = "sides";
    String SIDES_DEFAULT = "sides-default";
    String ORIENTATION_REQUESTED = "orientation-requested";
    String ORIENTATION_REQUESTED_DEFAULT = "orientation-requested-default";
    /**
     * Appending this suffix to a setting key gives its default key: sides plus -default is
     * sides-default, matching SIDES_DEFAULT, and the same holds for print-quality and
     * orientation-requested.
     */
    String DEFAULT_KEY_SUFFIX = "-default";

    String REFRESH_CAPABILITIES = "refresh-capabilities";
    String REMOVE_CERTIFICATES = "remove-certificates";
    String CANCEL_CERTIFICATE_INSTALL = "cancel-certificate-install";
}
