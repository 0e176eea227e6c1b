package hp.enterprise.print.ui.controllers;

/** Stackable Event data transfer object which is placed on a stack
 * when received and then popped off stack when current UI operations complete.
 */
public interface IOverlayEvent {
}
