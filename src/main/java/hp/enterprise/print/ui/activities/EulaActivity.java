package hp.enterprise.print.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.TermsFragment;

/**
 * Hosts the terms screen, or the privacy or licence screen chosen by the FRAGMENT_TYPE int extra.
 * TermsFragment ends it with result 2901 once the terms are accepted.
 */
public class EulaActivity extends BaseActivity {

  public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
  public static final int PRIVACY_FRAG_TYPE = 534;
  public static final int EULA_FRAG_TYPE = 535;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container);
    getActivityComponent().inject(this);

    // On recreation the fragment manager restores the shown fragment.
    if (savedInstanceState == null) {
      Fragment frag;
      switch (getIntent().getIntExtra(FRAGMENT_TYPE, 0)) {
        case PRIVACY_FRAG_TYPE:
          frag = PrivacyFragment.newInstance(false);
          break;
        case EULA_FRAG_TYPE:
          frag = EulaFragment.newInstance();
          break;
        default:
          frag = TermsFragment.newInstance();
      }
      getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.container, frag)
              .commit();
    }
  }
}
