/*
 * Keeps the user on this screen until the print service plugin is both installed and enabled. On
 * each resume it registers on the Otto bus and posts a test request. The subscribed response
 * handler then either swaps in the install or the enable fragment, or returns RESULT_OK and
 * finishes. The install fragment is shown first, before any response arrives, and a back press
 * reports RESULT_CANCELED to the caller.
 */
package hp.enterprise.print.ui.activities;

import android.os.Bundle;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.TestPrintServicePluginRequestEvent;
import hp.enterprise.print.eventing.events.TestPrintServicePluginResponseEvent;
import hp.enterprise.print.ui.fragments.PsPEnableFragment;
import hp.enterprise.print.ui.fragments.PspInstallFragment;

import javax.inject.Inject;

import timber.log.Timber;

public class ActivityPreCheck extends BaseActivity {

  @Inject
  Bus mBus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container);
    getActivityComponent().inject(this);

    // Only on a fresh start; after recreation the fragment manager restores the fragment already
    // in the container, so adding it again would stack a second one.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
              .add(R.id.container, PspInstallFragment.newInstance())
              .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registering before posting lets a response posted back during this call still reach the
    // handler; unregistering in onPause keeps responses from arriving while paused.
    mBus.register(this);
    mBus.post(new TestPrintServicePluginRequestEvent());
  }

  @Override
  protected void onPause() {
    super.onPause();
    mBus.unregister(this);
  }

  @Subscribe
  public void handleTestPrintServicePluginResponseEvent(TestPrintServicePluginResponseEvent event) {
    Timber.d("handleTestPrintServicePluginResponse");
    // The checks run in order, so a missing plugin wins over a disabled one; only when both pass
    // does the activity close with success.
    if (!event.isPspInstalled()) {
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, PspInstallFragment.newInstance())
              .commit();
    } else if (!event.isPrintPluginEnabled()) {
      getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, PsPEnableFragment.newInstance())
              .commit();
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }
}
