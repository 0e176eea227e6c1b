package hp.enterprise.print.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.fragments.PermissionsFragment;

/**
 * Asks for the draw-over-other-apps permission through PermissionsFragment. It finishes with
 * RESULT_OK once the permission is granted; back or "disable" leave RESULT_CANCELED.
 */
public class PermissionsActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container);

    if (savedInstanceState == null) {
      getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.container, PermissionsFragment.newInstance())
              .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back from the system settings with the permission granted ends this screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
