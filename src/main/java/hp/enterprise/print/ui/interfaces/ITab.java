package hp.enterprise.print.ui.interfaces;

import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.printer.Printer;

/**
 * Tab frags used by the control panel must override this.
 */
public interface ITab {

    /**
     * Draws the tab into the given container.
     * @param v ViewGroup to inflate tab into
     */
    View draw(ViewGroup v);

    /**
     * notify the ui the system's focus activity on a tab is cleared
     */
    void notifyClearFocus();

    /**
     * Notify fragment that a device was selected
     */
    void notifySelectedDevice(Printer printer);

    /**
     * Stops the tab. Unlike the other hooks it has no documented meaning, so each implementation
     * decides what stopping releases.
     */
    void stop();

    /**
     * Notify fragment that ui is rotating.
     */
    void notifyRotation();

    /**
     * The tab handles all back button events.
     */
    void backButtonPressed();

    /**
     * notify the ui the system wishes to focus the device upon the ui supplied
     */
    void notifyFocus();
}
