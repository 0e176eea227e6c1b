/*
 * Shows a privacy and about screen with the app version, an expandable block of HTML text, an
 * external link and, depending on a construction flag, an analytics opt-in checkbox. newInstance
 * stores the flag in the arguments. onCreateView reads it into mShowAnalytics and picks which of
 * two layouts is visible, and onResume and getAnalyticsName reuse it for the title and the
 * analytics name. The checkbox is read from and written to shared preferences unless the inherited
 * managed value is non-null, in which case that value wins and a dialog is shown. Whether the text
 * is expanded is saved in onSaveInstanceState and restored in onActivityCreated.
 */
package hp.enterprise.print.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

public class PrivacyFragment extends RestrictionsFragment {

    IBaseActivity mBaseActivity;
    @BindView(R.id.version_txt)
    TextView mVersionTv;
    @BindView(R.id.expanding_text)
    TextView mExpandingTv;
    @BindView(R.id.expanding_arrow_iv)
    ImageView mExpandingArrowIv;
    @BindView(R.id.do_not_show_analytics_opt_in)
    LinearLayout mDoNotShowAnalyticsLayout;
    @BindView(R.id.show_analytics_opt_in)
    LinearLayout mShowAnalyticsLayout;
    @BindView(R.id.analytics_checkbox) protected CheckBox mAnalyticsCheckbox;
    @Inject
    SharedPreferencesWrapper mSharedPrefs;
    /**
     * Kept so that onDestroyView can dismiss a dialog that is still showing when the view goes
     * away.
     */
    private AlertDialog mManagedSettingsDialog;
    private Unbinder unbinder;
    /**
     * Boxed flag filled from the arguments in onCreateView. onResume and getAnalyticsName unbox
     * it, so both depend on onCreateView having run first.
     */
    private Boolean mShowAnalytics;

    public static final String SHOW_ANALYTICS = "SHOW_ANALYTICS";
    /**
     * Key for the visibility int of mExpandingTv, which is View.VISIBLE or View.GONE, in the saved
     * state.
     */
    public static final String EXPANDING_TEXT_VISIBILITY_STATE = "EXPANDING_TEXT_VISIBILITY_STATE";

    /**
     * Passing true shows the opt-in layout and checkbox and titles the screen R.string.about.
     * Passing false shows the other layout and the learn_more title.
     */
    public static PrivacyFragment newInstance(boolean showAnalyticsCheckbox) {
        PrivacyFragment fragment = new PrivacyFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ANALYTICS, showAnalyticsCheckbox);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host activity does not implement
        // IBaseActivity.
        mBaseActivity = (IBaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        // The instance is retained across configuration changes, so onCreate and this injection
        // run once per instance while the view is rebuilt each time.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mExpandingTv is null after onDestroyView unbinds the views, so the state is written only
        // while a view exists.
        if (mExpandingTv != null) {
            outState.putInt(EXPANDING_TEXT_VISIBILITY_STATE, mExpandingTv.getVisibility());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // A missing key falls back to GONE. Any value other than VISIBLE, for example
            // INVISIBLE, is restored as collapsed with the down arrow.
            int open = savedInstanceState.getInt(EXPANDING_TEXT_VISIBILITY_STATE, View.GONE);
            switch (open) {
                case View.VISIBLE:
                    mExpandingArrowIv.setImageResource(R.drawable.arrowup);
                    mExpandingTv.setVisibility(View.VISIBLE);
                    break;
                default:
                    //Gone state
                    mExpandingArrowIv.setImageResource(R.drawable.arrowdown);
                    mExpandingTv.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // update title depending on parameter
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            // With the flag true the title is R.string.about; otherwise it is learn_more.
            if (mShowAnalytics) {
                supportActionBar.setTitle(R.string.about);
            } else {
                supportActionBar.setTitle(R.string.learn_more);
            }

        }

        // The checkbox is re-initialised from the inherited managed value on every resume, but
        // only when that value is set.
        if (mManagedAllowAnonymousUsageDataCollection != null) {
            initAnalyticsCheckbox(getContext(), mManagedAllowAnonymousUsageDataCollection, mAnalyticsCheckbox);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        // Must run before any bound field below is touched. The Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Assumes the fragment came from newInstance; without that argument the flag defaults to
        // false.
        mShowAnalytics = getArguments().getBoolean(SHOW_ANALYTICS, false);

        if (mShowAnalytics) {
            mDoNotShowAnalyticsLayout.setVisibility(View.GONE);
            mShowAnalyticsLayout.setVisibility(View.VISIBLE);
            // The default is true, so with no stored value the box starts checked.
            mAnalyticsCheckbox.setChecked(mSharedPrefs.getBoolean(getContext(), "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN", true));
        } else {
            mDoNotShowAnalyticsLayout.setVisibility(View.VISIBLE);
            mShowAnalyticsLayout.setVisibility(View.GONE);
        }

        try {
            // Flag 0 asks for no extra package data. If the lookup fails, the exception is only
            // printed and the version text stays as the layout defines it.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mVersionTv.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String osrbFormattedText = getString(R.string.osrb_text);
        // Turns the HTML markup in the string resource into styled text for the expandable view.
        Spanned osrbResult =  Html.fromHtml(osrbFormattedText);

        mExpandingTv.setText(osrbResult);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops a managed-settings dialog from outliving the view it belongs to.
        if (mManagedSettingsDialog != null){
            mManagedSettingsDialog.dismiss();
        }
        if (unbinder != null) {
            // Unbinding clears the view fields and listeners. Nulling unbinder stops a second call
            // from unbinding twice, which would throw.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.done_btn)
    public void doneClick() {
        getActivity().onBackPressed();
    }

    /**
     * Both the arrow image and its label call this. It swaps between expanded with the up arrow
     * and collapsed with the down arrow.
     */
    @OnClick({R.id.expanding_arrow_tv, R.id.expanding_arrow_iv})
    public void expandingClick() {
        int curVis = mExpandingTv.getVisibility();
        if (curVis == View.VISIBLE) {
            mExpandingArrowIv.setImageResource(R.drawable.arrowdown);
            mExpandingTv.setVisibility(View.GONE);
        } else {
            mExpandingArrowIv.setImageResource(R.drawable.arrowup);
            mExpandingTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.hp_link)
    public void clickHpLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.hp.com"));
        startActivity(intent);
    }

    @NonNull
    @Override
    protected String getAnalyticsName() {
        // Reports one path when the analytics checkbox is shown and the other when it is not.
        return mShowAnalytics ? "/dashboard/more_info/" : "/start/privacy/";
    }

    /**
     * The CheckBox has already toggled itself when this runs. With a managed value, the box is
     * forced back to that value and a dialog explains why. Otherwise the new state is saved under
     * the same key that onCreateView reads.
     */
    @OnClick(R.id.analytics_checkbox)
    public void onClick() {
        if(mManagedAllowAnonymousUsageDataCollection != null) {
            mAnalyticsCheckbox.setChecked(mManagedAllowAnonymousUsageDataCollection);
            mManagedSettingsDialog = showAlertDialog(true, null);
            mManagedSettingsDialog.show();
        }
        else{
            mSharedPrefs.putBoolean(getActivity().getApplicationContext(), "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN", mAnalyticsCheckbox.isChecked());
        }
    }

    @Override
    public void onRestrictionsBroadcastReceive(Context context) {
        super.onRestrictionsBroadcastReceive(context);
        // Runs after the superclass has handled the broadcast, so the checkbox is refreshed from
        // the value as it stands afterwards.
        initAnalyticsCheckbox(getContext(), mManagedAllowAnonymousUsageDataCollection, mAnalyticsCheckbox);
    }
}
