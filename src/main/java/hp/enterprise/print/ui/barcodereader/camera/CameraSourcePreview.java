/*
 * Starts a CameraSource into its SurfaceView once two flags agree: start records a request, and
 * the surface callback marks the surface ready, so whichever arrives second triggers startIfReady.
 * On starting, it also gives the overlay the preview size in the screen's orientation and clears
 * old graphics. stop halts the source but keeps it for a later start, while release frees the
 * source and drops the reference.
 */
package hp.enterprise.print.ui.barcodereader.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

import timber.log.Timber;

/**
 * Shows the frames of a CameraSource in a SurfaceView. The source starts once both a start was
 * asked for and the surface exists. Child views (the GraphicOverlay) fill the same area.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView mSurfaceView;
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        // A null source stops the current one before the reference is cleared below, so no start
        // is requested.
        if (cameraSource == null) {
            stop();
        }
        mCameraSource = cameraSource;
        mOverlay = overlay;
        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void startIfReady() throws IOException {
        // The camera can render only into a surface that exists. The request flag is reset
        // afterwards, so a later surfaceCreated does not restart the source without a new start
        // call.
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            if (mOverlay != null) {
                Size size = mCameraSource.getPreviewSize();
                // For example, a 1280x720 preview gives min 720 and max 1280, so in portrait the
                // overlay is told 720 wide by 1280 high.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The camera's frames are landscape; in portrait they are shown turned.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mOverlay.setCameraInfo(min, max);
                } else {
                    mOverlay.setCameraInfo(max, min);
                }
                mOverlay.clear();
            }
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                // The surface callback cannot throw IOException, so a failed start is only logged.
                Timber.e(e, "Could not start camera source.");
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            mSurfaceAvailable = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child, the surface and any overlay alike, gets the whole area of this view.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
