/*
 * Callbacks through which printers are added, removed, or given capabilities and status.
 */
package hp.enterprise.print.printer;

public interface IDiscoveredDeviceListener {
    void addPrinter(Printer printer);
    void removePrinter(Printer printer);
    void addCapabilitiesAndStatus(Printer printer);
}
