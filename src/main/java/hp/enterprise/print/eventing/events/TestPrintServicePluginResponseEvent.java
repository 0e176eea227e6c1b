/*
 * Result message for a print service plugin check. The responder fills in four independent flags
 * through setters, and a listener reads them back through the matching getters.
 */
package hp.enterprise.print.eventing.events;

/**
 * Message response from testing the print service plugin.  Used with
 * {@link com.squareup.otto.Bus#post(Object)}.
 */

public class TestPrintServicePluginResponseEvent {
    /**
     * All four flags start false, so any check the responder never sets reads as not installed,
     * not enabled or not up to date.
     */
    private boolean pspInstalled = false;
    private boolean pspEnabled = false;
    private boolean isVersionUpToDate = false;
    private boolean printPluginEnabled = false;

    public TestPrintServicePluginResponseEvent() { }

    public void setPspInstalled(boolean pspInstalled) {
        this.pspInstalled = pspInstalled;
    }

    public void setPspEnabled(boolean pspEnabled) {
        this.pspEnabled = pspEnabled;
    }

    /**
     * The setter name differs from the field and from its getter isVersionUpToDate, but it writes
     * that same version flag.
     */
    public void setIsUpToDate(boolean isUpToDate) {
        isVersionUpToDate = isUpToDate;
    }

    public void setPrintPluginEnabled(boolean printPluginEnabled) {
        this.printPluginEnabled = printPluginEnabled;
    }

    public boolean isPspInstalled() {
        return pspInstalled;
    }

    public boolean isPspEnabled() {
        return pspEnabled;
    }

    public boolean isVersionUpToDate() {
        return isVersionUpToDate;
    }

    public boolean isPrintPluginEnabled() {
        return printPluginEnabled;
    }
}
