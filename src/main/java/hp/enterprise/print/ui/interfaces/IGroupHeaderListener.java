/*
 * Single callback for a header click that carries a boolean open flag.
 */
package hp.enterprise.print.ui.interfaces;

public interface IGroupHeaderListener {
    void onClicked(boolean open);
}
