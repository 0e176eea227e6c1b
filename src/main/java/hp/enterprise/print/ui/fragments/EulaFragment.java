/*
 * Injects itself from the host BaseActivity's component in onCreate and inflates fragment_eula. It
 * resets the action bar title on each resume and reports "/eula/" as its analytics name.
 */
package hp.enterprise.print.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

/**
 * Shows the licence agreement text.
 */
public class EulaFragment extends TrackingFragment {
    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    public EulaFragment() {
    }

    public static EulaFragment newInstance() {
        EulaFragment fragment = new EulaFragment();
        // Empty arguments, since both EulaActivity and the help menu create it with no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come after super.onCreate and needs the host to be a BaseActivity; any
        // other host makes the cast throw.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eula, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        // The title step is skipped when the activity has no action bar.
        if (null != ab)
            ab.setTitle(R.string.eula_fragment_title);
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/eula/";
    }
}
