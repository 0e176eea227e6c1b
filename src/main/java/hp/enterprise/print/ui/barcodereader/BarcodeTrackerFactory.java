/*
 * The detector's MultiProcessor calls create for each new barcode. The returned tracker owns a
 * fresh BarcodeGraphic and puts it on the shared overlay at every update, passing the detection to
 * both the graphic and the callback. It takes the graphic off when the barcode goes missing or
 * tracking ends.
 */
package hp.enterprise.print.ui.barcodereader;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import hp.enterprise.print.ui.barcodereader.camera.GraphicOverlay;

/**
 * Makes one tracker per barcode the detector finds. Each tracker draws its barcode on the overlay
 * and hands every new or updated barcode to the callback.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private final IBarCodeTrackerCallback mCallback;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, IBarCodeTrackerCallback callback) {
        mGraphicOverlay = graphicOverlay;
        mCallback = callback;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeTracker(new BarcodeGraphic(mGraphicOverlay));
    }

    /**
     * Runs on the detector's thread.
     */
    private class BarcodeTracker extends Tracker<Barcode> {
        private final BarcodeGraphic mGraphic;

        BarcodeTracker(BarcodeGraphic graphic) {
            mGraphic = graphic;
        }

        @Override
        public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
            // Adding on every update does no harm because the overlay keeps its graphics in a set,
            // and a graphic removed by onMissing comes back when the barcode is seen again.
            mGraphicOverlay.add(mGraphic);
            mGraphic.updateItem(item);
            mCallback.updateItem(item);
        }

        @Override
        public void onMissing(Detector.Detections<Barcode> detections) {
            // The tracker stays alive here; only its graphic is hidden.
            mGraphicOverlay.remove(mGraphic);
        }

        @Override
        public void onDone() {
            mGraphicOverlay.remove(mGraphic);
        }
    }
}
