/*
 * Single callback with no arguments that runs a footer's action.
 */
package hp.enterprise.print.ui.interfaces;

public interface IFooterSelectedListener {
    void performFooterAction();
}
