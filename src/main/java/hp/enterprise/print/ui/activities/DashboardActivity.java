/*
 * Hosts one fragment in a single container, chosen once from the FRAGMENT_TYPE int extra, so other
 * screens can open a specific page by starting this activity with one of the codes below. Back
 * presses are first offered to the shown fragment when it implements OnBackPressedListener, and
 * are then handled normally by the activity.
 */
package hp.enterprise.print.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.fragments.BleSettingsFragment;
import hp.enterprise.print.ui.fragments.ConfigureChoicesFragment;
import hp.enterprise.print.ui.fragments.DashboardFragment;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.HelpChoicesFragment;
import hp.enterprise.print.ui.fragments.MplSettingsFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.ServerInfoFragment;
import hp.enterprise.print.ui.fragments.TroubleFragment;

public class DashboardActivity extends BaseActivity {

  /**
   * Fragments implement this to run their own step on back; the callback cannot stop the
   * activity's default back handling, which always follows it.
   */
  public interface OnBackPressedListener {
    void onBackPressed();
  }

  public static final String SERVER_NAME = "server_info";
  public static final String MORE_NAME = "more";
  public static final String TROUBLE_NAME = "trouble";
  public static final String EULA_NAME = "eula";
  public static final String DASHBOARD_NAME = "dashboard";
  public static final String CONFIGURE_CHOICES_NAME = "configure_choices";
  public static final String CONFIGURE_BLE = "configure_ble";
  public static final String CONFIGURE_MPL = "configure_mpl";
  public static final String HELP_CHOICES_NAME = "help_choices";
  public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";

  /**
   * Values for the FRAGMENT_TYPE extra; any value without a case in onCreate, including
   * DASHBOARD_FRAG_TYPE and CONFIGURE_FRAG_TYPE, falls to the dashboard fragment.
   */
  public static final int CONFIGURE_FRAG_TYPE = 235;
  public static final int DASHBOARD_FRAG_TYPE = 234;
  public static final int TROUBLE_FRAG_TYPE = 236;
  public static final int HELP_CHOICES_FRAG_TYPE = 238;
  public static final int MORE_FRAG_TYPE = 239;
  public static final int EULA_FRAG_TYPE = 240;
  public static final int CONFIGURE_CHOICES_FRAG_TYPE = 250;
  public static final int CONFIGURE_SERVER_INFO_FRAG_TYPE = 251;
  public static final int CONFIGURE_BLE_FRAG_TYPE = 252;
  public static final int CONFIGURE_MPL_FRAG_TYPE = 253;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container);

    // Only on first creation; after recreation the fragment manager restores the existing
    // fragment, and adding another would stack a duplicate.
    if (savedInstanceState == null) {
      // A missing extra defaults to DASHBOARD_FRAG_TYPE, e.g. an intent with no extras shows
      // DashboardFragment.
      int fragType = getIntent().getIntExtra(FRAGMENT_TYPE, DASHBOARD_FRAG_TYPE);
      Fragment frag;
      switch (fragType) {
        case TROUBLE_FRAG_TYPE:
          frag = TroubleFragment.newInstance();
          break;
        case HELP_CHOICES_FRAG_TYPE:
          frag = HelpChoicesFragment.newInstance();
          break;
        case MORE_FRAG_TYPE:
          // MORE_FRAG_TYPE opens the privacy fragment with its flag set to true.
          frag = PrivacyFragment.newInstance(true);
          break;
        case EULA_FRAG_TYPE:
          frag = EulaFragment.newInstance();
          break;
        case CONFIGURE_CHOICES_FRAG_TYPE:
          frag = ConfigureChoicesFragment.newInstance();
          break;
        case CONFIGURE_SERVER_INFO_FRAG_TYPE:
          frag = ServerInfoFragment.newInstance();
          break;
        case CONFIGURE_BLE_FRAG_TYPE:
          frag = BleSettingsFragment.newInstance();
          break;
        case CONFIGURE_MPL_FRAG_TYPE:
          frag = MplSettingsFragment.newInstance();
          break;
        default:
          frag = DashboardFragment.newInstance();
      }
      getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.container, frag)
              .commit();
    }
  }

  @Override
  public void onBackPressed() {
    Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
    if (frag != null && frag instanceof OnBackPressedListener) {
      ((OnBackPressedListener)frag).onBackPressed();
    }
    // Runs even after the fragment's handler, so the fragment sees the press and the activity
    // still pops its back stack or finishes.
    super.onBackPressed();
  }

}
