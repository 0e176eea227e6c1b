/*
 * Holds the latest detected barcode and strokes its bounding box whenever the overlay draws,
 * scaled from camera-frame to overlay coordinates. updateItem swaps the barcode and asks the
 * overlay to redraw.
 */
package hp.enterprise.print.ui.barcodereader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.vision.barcode.Barcode;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.barcodereader.camera.GraphicOverlay;

/**
 * Draws a frame around one tracked barcode on the overlay.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint mRectPaint;
    /**
     * Volatile because updateItem writes it on the detector's thread while draw reads it on the
     * main thread.
     */
    private volatile Barcode mBarcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        mRectPaint = new Paint();
        mRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.dark_blue_1_006fb6));
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
    }

    /**
     * Called from the detector's thread with the latest detection of this barcode.
     */
    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so that the null check and the box come from the same barcode.
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }
        Rect box = barcode.getBoundingBox();
        canvas.drawRect(scaleX(box.left), scaleY(box.top), scaleX(box.right), scaleY(box.bottom), mRectPaint);
    }
}
