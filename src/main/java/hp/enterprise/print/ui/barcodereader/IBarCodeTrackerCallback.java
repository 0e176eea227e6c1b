/*
 * Callback interface for passing a detected Mobile Vision Barcode to updateItem.
 */
package hp.enterprise.print.ui.barcodereader;

import com.google.android.gms.vision.barcode.Barcode;

interface IBarCodeTrackerCallback {
    void updateItem(Barcode item);
}
