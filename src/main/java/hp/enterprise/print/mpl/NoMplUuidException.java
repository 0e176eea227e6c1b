package hp.enterprise.print.mpl;

/**
 * This exception is thrown when a UUID is not found when parsing Printer data in the MPL XML.
 * Without a printer uuid, the printer is skipped.
 */

public class NoMplUuidException extends Exception {
}
