package hp.enterprise.print.ui.interfaces;

import android.widget.ImageView;

import hp.enterprise.print.printer.Printer;

public interface IPrinterSelectedListener {

    /**
     * User has selected an item
     *
     * @param printer selected printer
     */
    void onPrinterSelected(Printer printer);

    void onFavoriteToggled(Printer printer, ImageView img);

    /**
     * Reports an expand change, with selected giving the printer's new state.
     */
    void onPrinterExpanded(boolean selected, Printer printer);
}
