package hp.enterprise.print.ui.interfaces;

import android.widget.ImageView;

import hp.enterprise.print.printer.Printer;

public interface IHorizPrinterSelectedListener {

    /**
     * Listener interface for receiving notifications that the user has selected a printer
     * from the horizontal printer list
     *
     * @param printer selected printer
     */
    void onPrinterSelected(Printer printer);


    /**
     * Receives the ImageView tied to the toggle along with the printer whose favorite changed.
     */
    void onFavoriteToggled(Printer printer, ImageView img);
}
