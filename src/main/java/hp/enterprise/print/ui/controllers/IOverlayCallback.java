/*
 * Signals from a shown screen back to OverlayController: uiStart holds its event queue, and uiDone
 * releases it and runs the next event.
 */
package hp.enterprise.print.ui.controllers;

public interface IOverlayCallback {
    void uiDone();
    void uiStart();
}
