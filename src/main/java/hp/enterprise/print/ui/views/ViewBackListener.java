/*
 * Layout that turns a back-key release into a BackPressedRequestEvent on the bus given to setBus
 * and consumes it. Any other key, or any key before a bus is set, goes through normal dispatch.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.squareup.otto.Bus;

import hp.enterprise.print.eventing.events.BackPressedRequestEvent;

public class ViewBackListener extends PercentRelativeLayout {
  private Bus mBus;

  public ViewBackListener(Context context, AttributeSet attrs) {
    super(context, attrs);
  }



  public void setBus(Bus bus) {
    this.mBus = bus;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {

    // Only ACTION_UP posts, so the ACTION_DOWN of the same press still reaches super.
    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_UP
        && this.mBus != null) {
      mBus.post(new BackPressedRequestEvent());
      return true; // consumes event

    } else {
      return super.dispatchKeyEvent(event);
    }

  }
}
