/*
 * ButterKnife binding for BarcodeCaptureActivity that assigns the camera preview, graphic overlay,
 * scanned-QR layout and QR text view to the activity's fields and routes clicks on the go button
 * to clickGo(). unbind() undoes both steps and may be called only once.
 */
package hp.enterprise.print.ui.barcodereader;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.barcodereader.camera.CameraSourcePreview;
import hp.enterprise.print.ui.barcodereader.camera.GraphicOverlay;

public final class BarcodeCaptureActivity_ViewBinding implements Unbinder
{
   private BarcodeCaptureActivity target;

   private View qrGoButtonView;

   @UiThread
   public BarcodeCaptureActivity_ViewBinding(BarcodeCaptureActivity target)
   {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public BarcodeCaptureActivity_ViewBinding(final BarcodeCaptureActivity target, View source)
   {
      this.target = target;

      // Each lookup fails if the layout lacks the id or the view has another type, so the
      // activity's layout must contain all four views.
      target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'",
              CameraSourcePreview.class);
      target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphicOverlay,
              "field 'mGraphicOverlay'", GraphicOverlay.class);
      target.mQrScannedLayout = Utils.findRequiredViewAsType(source,
              R.id.qr_scanned_layout, "field 'mQrScannedLayout'", RelativeLayout.class);
      target.mQrString = Utils.findRequiredViewAsType(source, R.id.qr_string, "field 'mQrString'", TextView.class);

      // The go button has no activity field; only its listener is set, so the binding keeps its
      // own reference to detach that listener in unbind.
      View view = Utils.findRequiredView(source, R.id.qr_go_button, "method 'clickGo'");
      qrGoButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View v)
         {
            target.clickGo();
         }
      });
   }

   @Override
   public void unbind()
   {
      BarcodeCaptureActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target first makes any second call to unbind throw at the check above.
      this.target = null;

      target.mPreview = null;
      target.mGraphicOverlay = null;
      target.mQrScannedLayout = null;
      target.mQrString = null;

      qrGoButtonView.setOnClickListener(null);
      qrGoButtonView = null;
   }
}
