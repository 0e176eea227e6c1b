/*
 * Shows a test page screen and starts a one-page system print job as soon as it is created. The
 * inner adapter answers the print framework: onLayout builds a PDF document for the chosen
 * attributes, onWrite draws the title, an image and four numbered steps and writes them out, and
 * onFinish reports back to the activity. The activity's result starts as cancelled and is changed
 * when the print job finishes or when the done button is pressed. Screen views are reported on the
 * bus on start and when done is pressed.
 */
package hp.enterprise.print.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class PrintActivity extends BaseActivity {

    @BindView(R.id.done_btn) TextView mDoneButton;
    @Inject Bus mBus;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        // print() only hands the job to PrintManager; the adapter runs later, so the cancelled
        // result set next is the default until onFinish or the done button replaces it.
        print();
        setResult(Activity.RESULT_CANCELED);

    }

    @Override protected void onResume() {
        super.onResume();
        Timber.d("onResume;");
    }

    @Override protected void onStart() {
        super.onStart();
        // Posted on each start, so coming back from the print dialog also reports this screen.
        mBus.post(new DataScreenRequestEvent("/testpage/"));
    }

    @OnClick(R.id.print_btn) public void print() {
        Timber.d("start printing again");
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.hp_jetadvantage_connect);
        // A new adapter is created for each call, so its write flag and document start fresh on
        // every print.
        printManager.print(jobName, new SimplePrintDocumentAdapter(), null);
    }

    private class SimplePrintDocumentAdapter extends PrintDocumentAdapter {
        PrintedPdfDocument mPdfDocument;
        int mFontSize;
        /**
         * Becomes true only when onWrite finishes writing; onFinish uses it to tell a finished job
         * from a cancelled one.
         */
        boolean mWriteBeforeFinish=false;
        @Override public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            Timber.d("onLayout: ");
            // Layout can run again whenever the user changes print settings, so the older document
            // is closed before a new one matches the new attributes.
            if (mPdfDocument != null) {
                mPdfDocument.close();
            }
            mPdfDocument = new PrintedPdfDocument(getApplicationContext(), newAttributes);
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                int pages = 1;
                PrintDocumentInfo info = new PrintDocumentInfo
                        .Builder(getString(R.string.hp_jetadvantage_connect))
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pages)
                        .build();
                // Always reports one page, with true for changed content, so the framework asks
                // for a new write after each layout.
                callback.onLayoutFinished(info, true);
            }
        }

        @Override public void onFinish() {
            super.onFinish();
            Timber.d("onFinish: ");
            finishedPrintRequest(!mWriteBeforeFinish);
        }

        @Override public void onStart() {
            super.onStart();
            Timber.d("onStart: ");
        }

        @Override public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Timber.d("onWrite: ");
            // No document exists when write runs without a layout first, or after an earlier write
            // has closed it.
            if (mPdfDocument == null) {
                callback.onWriteFailed(null);
            } else {
                PdfDocument.Page page = mPdfDocument.startPage(0);
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    // The started page is still finished and the document closed before returning,
                    // and the field is set to null so a later write fails until a new layout runs.
                    mPdfDocument.finishPage(page);
                    mPdfDocument.close();
                    mPdfDocument = null;
                } else {

                    drawPage(page);

                    mPdfDocument.finishPage(page);

                    try {
                        mPdfDocument
                                .writeTo(new FileOutputStream(destination.getFileDescriptor()));
                    } catch (IOException e) {
                        callback.onWriteFailed(e.toString());
                        return;
                    } finally {
                        // Runs on both the success path and the IOException path, even though the
                        // catch returns, so the document is always closed once written.
                        mPdfDocument.close();
                        mPdfDocument = null;
                    }

                    // Only page 0 was drawn, so the written range is the single page 0 to 0.
                    PageRange[] writtenPages = {
                            new PageRange(0, 0)
                    };
                    mWriteBeforeFinish = true;
                    callback.onWriteFinished(writtenPages);
                }
            }
        }

        private void drawPage(PdfDocument.Page page) {
            Canvas canvas = page.getCanvas();
            int pageHeight = canvas.getHeight();
            int canvasWidth = canvas.getWidth();
            // Vertical spacing is a share of page height. For a 792-point page: 4% is 31, 7% is 55
            // and 15% is 118, truncated toward zero.
            int VERTICAL_2 = (int) (pageHeight * 0.04);
            int VERTICAL_3 = (int) (pageHeight * 0.07);
            int VERTICAL_5 = (int) (pageHeight * 0.15);
            int VERTICAL_6 = (int) (pageHeight * 0.3);

            mFontSize = 18;
            String titleText = getString(R.string.how_to_set_up);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(mFontSize);
            float titleTextWidth = paint.measureText(titleText);

            // A title wider than the page at size 18 drops to size 8; the steps are then drawn at
            // sizes 6 and 4.
            if (titleTextWidth > canvasWidth) {
                mFontSize = 8;
            }
            else
            {
                // Text Size for PrintDocumentAdapter operation
                mFontSize = 18;
            }

            paint.setTextSize(mFontSize);
            titleTextWidth=paint.measureText(titleText);
            int imageTopMargin = VERTICAL_5;
            int imageBottomMargin = VERTICAL_3;
            int stepVerticalMargin = VERTICAL_2;

            // The image starts below the title baseline: for 792 points at size 18 this is 118 +
            // 55 + 18 = 191.
            int stepFirstTopMargin = imageTopMargin + imageBottomMargin + mFontSize;

            canvas.drawText(titleText, getCenterStartPoint(canvas, titleTextWidth),
                    imageTopMargin, paint);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image size, so scale factors can be taken from the
            // full dimensions before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.test_page_l2p_3, options);

            final float sX = (float) VERTICAL_5 / options.outWidth;
            final float sY = (float) VERTICAL_5 / options.outHeight;

            // The smaller ratio fits the image's longer side into 15% of page height.
            final float minScale = (sX < sY) ? sX : sY;

            // Use smaller value to avoid out of memory problem
            final int SCALE_FACTOR = 4;
            options.inSampleSize = SCALE_FACTOR;
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory
                    .decodeResource(getResources(), R.drawable.test_page_l2p_3, options);

            // Decoding with sample size 4 gives about a quarter of each side; times 4 and halved,
            // this draws the image at about half the fitted size. For a 400 by 200 image on a 792
            // page, scale is 118/400 = 0.295, giving about 59 by 29 points.
            int imageDrawingWidth = (int) (bitmap.getWidth() * minScale * SCALE_FACTOR / 2);
            int imageDrawingHeight = (int) (bitmap.getHeight() * minScale * SCALE_FACTOR / 2);

            if (bitmap != null) {
                float bitmapLeftPoint = getCenterStartPoint(canvas, imageDrawingWidth);
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect((int) bitmapLeftPoint, stepFirstTopMargin,
                                (int) (imageDrawingWidth + bitmapLeftPoint),
                                stepFirstTopMargin + imageDrawingHeight), null);
            }
            int stepNumberOffsetWidth = 10;

            // Measured at the title size in use at this point, not at the smaller size drawStep
            // sets.
            float stepNumberTextWidth = paint.measureText(getString(R.string.step_1));
            // Steps start at the title's left edge, so the numbered list lines up with the
            // centered title.
            int stepNumberLeftMargin = (int) (((canvas.getWidth() - titleTextWidth) / 2));
            int stepTextLeftMargin = (int) (stepNumberLeftMargin + stepNumberTextWidth
                    + stepNumberOffsetWidth);

            int stepSecondTopMargin = stepFirstTopMargin + imageDrawingHeight +
                    imageBottomMargin;
            // Each step sits one margin plus one title font size below the one before: 31 + 18 =
            // 49 points on a 792-point page.
            int stepOffset = stepVerticalMargin + mFontSize;

            drawStep(canvas, stepSecondTopMargin, stepNumberLeftMargin, stepTextLeftMargin, paint,
                    R.string.step_1, R.string.open_drop_down);

            drawStep(canvas, stepSecondTopMargin + stepOffset, stepNumberLeftMargin,
                    stepTextLeftMargin, paint, R.string.step_2,
                    R.string.select_hp_jetadvantage_connect_without_bold);

            drawStep(canvas, stepSecondTopMargin + stepOffset * 2, stepNumberLeftMargin,
                    stepTextLeftMargin, paint, R.string.step_3, R.string.select_a_printer);

            drawStep(canvas, stepSecondTopMargin + stepOffset * 3, stepNumberLeftMargin,
                    stepTextLeftMargin, paint, R.string.step_4, R.string.tap_print_no_apost);
        }

        private float getCenterStartPoint(Canvas canvas, float itemWidth) {
            return ((canvas.getWidth() - itemWidth) / 2);
        }

        private void drawStep(Canvas canvas, int currentTopPadding, int stepNumberLeftMargin,
                int stepTextLeftMargin, Paint paint, int stepNumberRes, int stepTextRes) {

            // Step numbers use the font size minus 2 and the step text the font size minus 4, so
            // the text starts after the number's width plus 10 points.
            paint.setTextSize(mFontSize - 2);
            canvas.drawText(getString(stepNumberRes), stepNumberLeftMargin,
                    currentTopPadding, paint);
            paint.setTextSize(mFontSize - 4);
            canvas.drawText(getString(stepTextRes), stepTextLeftMargin, currentTopPadding,
                    paint);
        }
    }

    /**
     * Sets RESULT_TEST_PAGE_SENT for both outcomes; only the log tells them apart. cancelled is
     * true when onFinish runs before any write has finished.
     */
    private void finishedPrintRequest(boolean cancelled) {
        // RESULT_TEST_PAGE_SENT is set whether or not the job was cancelled. The last setResult
        // before finish() decides what the caller sees.
        setResult(LaunchActivity.RESULT_TEST_PAGE_SENT);
        if (cancelled) {
            Timber.d("finished Cancelled");
        } else {
            Timber.d("finished Success");
        }
    }

    @OnClick(R.id.done_btn) public void donePrinting() {
        Timber.d("finished clicked button");
        // Overrides whatever result the print job set, since the last setResult before finish() is
        // the one returned.
        setResult(Activity.RESULT_OK);
        mBus.post(new DataScreenRequestEvent("/testpage/done/"));
        finish();
    }
}
