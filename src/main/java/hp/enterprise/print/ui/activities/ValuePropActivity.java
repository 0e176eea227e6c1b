package hp.enterprise.print.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import hp.enterprise.print.R;

public class ValuePropActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_value_prop);
  }

  /**
   * Passes the result on, and finishes when the launched activity was canceled
   * or returned for request code 2301.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result code is forwarded on every path, including the one that defers to super.
    setResult(resultCode);

    // A canceled child or request code 2301 ends this screen. Any other result is left to the base
    // class.
    if (resultCode == RESULT_CANCELED)
        finish();
    else if (requestCode == LaunchActivity.REQUEST_CODE_EULA)
      finish();
    else
      super.onActivityResult(requestCode, resultCode, data);
  }
}
