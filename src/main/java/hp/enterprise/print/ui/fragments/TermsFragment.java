/*
 * Shows the terms screen with an analytics opt-in checkbox, records acceptance and returns to the
 * launching activity. onCreate injects dependencies through the host activity and onCreateView
 * binds the views. The checkbox then follows any managed value held by RestrictionsFragment, both
 * on resume and when a restrictions broadcast arrives. Link handlers navigate through the host
 * activity or open a browser, and accepting writes four launch flags before finishing the activity
 * with a success result.
 */
package hp.enterprise.print.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.LaunchActivity;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

public class TermsFragment extends RestrictionsFragment {
    /**
     * A second mSharedPrefs next to the one on RestrictionsFragment; the injector fills both.
     */
    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    @BindView(R.id.analytics_checkbox)
    protected CheckBox mAnalyticsCheckbox;

    IBaseActivity mBaseActivity;

    private AlertDialog mManagedSettingsDialog;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IBaseActivity, or this cast throws ClassCastException
        // at attach time.
        mBaseActivity = (IBaseActivity) getActivity();
    }

    public TermsFragment() {
        // Required empty public constructor
    }

    public static TermsFragment newInstance() {
        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        // The fragment is retained across configuration changes, so injected fields survive while
        // the view is rebuilt and rebound in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (null != ab)
            ab.setTitle(R.string.jetadvantage_connect);

        // The checkbox is reset only when a managed value exists; otherwise the user's own choice
        // stays.
        if (null != mManagedAllowAnonymousUsageDataCollection)
            initAnalyticsCheckbox(getContext(),mManagedAllowAnonymousUsageDataCollection,mAnalyticsCheckbox);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the managed-settings dialog from outliving the view it was shown
        // from.
        if(mManagedSettingsDialog != null)
        {
            mManagedSettingsDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.eula_next_button)
    public void acceptBtn(){
        // All four flags go to the LAUNCH_PREFS store. Only the opt-in comes from the checkbox;
        // the other three are set to true. They are written before the activity finishes.
        mSharedPrefs.putBoolean(getActivity().getApplicationContext(), "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN", mAnalyticsCheckbox.isChecked());
        mSharedPrefs.putBoolean(getActivity().getApplicationContext(), "LAUNCH_PREFS", "HAS_ACCEPTED_HP_ANALYTICS", true);
        mSharedPrefs.putBoolean(getActivity().getApplicationContext(), "LAUNCH_PREFS", "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true);
        mSharedPrefs.putBoolean(getActivity().getApplicationContext(), "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", true);

        // Let the parent activity know
        getActivity().setResult(LaunchActivity.EULA_REQUEST_SUCCESS);

        getActivity().finish();
    }

    @OnClick(R.id.eula_learn_more_textview)
    public void learnMore(){
        // Passes false to PrivacyFragment.newInstance and swaps that fragment into the container
        // under the tag "privacy".
        mBaseActivity.moveToFragment(R.id.container,PrivacyFragment.newInstance(false),"privacy");
    }

    @OnClick(R.id.eula_link_tv)
    public void eula(){
        mBaseActivity.moveToFragment(R.id.container, EulaFragment.newInstance(),"eula");
    }

    @OnClick(R.id.eula_privacy_link_textview)
    public void privacyStatement(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacy.example/us/en/privacy/privacy.html"));
        startActivity(browserIntent);
    }

    @OnClick(R.id.analytics_checkbox)
    public void onClick() {
        // The click has already toggled the box. When a managed value exists it is put back and a
        // dialog is shown, so a managed false keeps the box unchecked. With no managed value the
        // toggle stands.
        if(null != mManagedAllowAnonymousUsageDataCollection)
        {
            mAnalyticsCheckbox.setChecked(mManagedAllowAnonymousUsageDataCollection);
            mManagedSettingsDialog = showAlertDialog(true, null);
            mManagedSettingsDialog.show();
        }
    }

    @Override
    public void onRestrictionsBroadcastReceive(Context context)
    {
        super.onRestrictionsBroadcastReceive(context);

        // Unlike onResume, this passes the managed value on without a null check.
        initAnalyticsCheckbox(getContext(),mManagedAllowAnonymousUsageDataCollection,mAnalyticsCheckbox);
    }

    @Override
    @NonNull
    protected String getAnalyticsName()
    {
        // TrackingFragment.onStart posts this path as the screen name.
        return "/start/terms_of_use/";
    }
}
