/*
 * Callbacks telling a listener that an Mpl was updated or removed.
 */
package hp.enterprise.print.ui.interfaces;

import hp.enterprise.print.mpl.Mpl;

public interface IMplCallback {
    void update(Mpl mpl);

    void remove(Mpl mpl);
}
