/*
 * Shows the help menu. Three rows push a fragment into the host's container through IBaseActivity,
 * named by a DashboardActivity constant used as tag and back stack entry, and two rows start
 * another activity instead. It injects itself in onCreate from the host's component, binds views
 * in onCreateView, unbinds them in onDestroyView and sets the action bar title on each resume.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.PrintActivity;
import hp.enterprise.print.ui.custom.HelpContentResolver;
import hp.enterprise.print.ui.interfaces.IBaseActivity;

/**
 * Help menu of the dashboard: how to print, troubleshooting, about, the licence agreement and a
 * test page.
 */
public class HelpChoicesFragment extends TrackingFragment {

    IBaseActivity mBaseActivity;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host implements IBaseActivity.
        mBaseActivity = (IBaseActivity) getActivity();
    }

    public HelpChoicesFragment() {
    }

    public static HelpChoicesFragment newInstance() {
        HelpChoicesFragment fragment = new HelpChoicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_choices, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        // Skipped when the activity has no action bar.
        if (null != ab)
            ab.setTitle(R.string.jetadvantage_connect);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings so the destroyed view is not held; the null reset makes a repeat
        // call a no-op.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.how_to_print_tv)
    public void onHowToPrint() {
        // HelpContentResolver builds the help intent, and this screen stays below the started
        // activity.
        startActivity(HelpContentResolver.getPrimaryAppHelpIntent(getContext()));
    }

    @OnClick(R.id.troubleshoot_tv)
    public void onTroubleshoot() {
        mBaseActivity.moveToFragment(R.id.container, TroubleFragment.newInstance(), DashboardActivity.TROUBLE_NAME);
    }

    @OnClick(R.id.about_tv)
    public void onMore() {
        // The about row opens PrivacyFragment with true, while EulaActivity's privacy screen
        // passes false.
        mBaseActivity.moveToFragment(R.id.container, PrivacyFragment.newInstance(true), DashboardActivity.MORE_NAME);
    }

    @OnClick(R.id.eula_tv)
    public void onEula() {
        // The same EulaFragment that EulaActivity shows, pushed here so that back returns to this
        // menu.
        mBaseActivity.moveToFragment(R.id.container, EulaFragment.newInstance(), DashboardActivity.EULA_NAME);
    }

    @OnClick(R.id.test_page_tv)
    public void printTestPage() {
        // Starts PrintActivity with no extras for the test page.
        startActivity(new Intent(getContext(), PrintActivity.class));
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/dashboard/help/";
    }
}
