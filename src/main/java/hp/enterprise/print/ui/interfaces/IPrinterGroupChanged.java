/*
 * Single callback with no payload, signalling that a data set was updated.
 */
package hp.enterprise.print.ui.interfaces;

public interface IPrinterGroupChanged {
    void dataSetUpdated();
}
