/*
 * Inflates the plugin install step and binds its views with ButterKnife, and the button and both
 * step texts share one handler that opens the plugin's store listing. The handler first tries the
 * market: scheme, which an installed store app handles. When no activity accepts that intent, it
 * opens the same listing as a web page. onCreate needs a BaseActivity host for injection, and the
 * view binding lives from onCreateView to onDestroyView.
 */
package hp.enterprise.print.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.common.ConstantFlavors;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

/**
 * Pre-check step shown while the print service plugin is not installed. Every view of the step
 * opens the plugin's store page; ActivityPreCheck checks again when the user comes back.
 */
public class PspInstallFragment extends TrackingFragment {
    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    private Unbinder unbinder;

    public PspInstallFragment() {
    }

    public static PspInstallFragment newInstance() {
        PspInstallFragment fragment = new PspInstallFragment();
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
        View view = inflater.inflate(R.layout.fragment_psp_install, container, false);
        // The binding is stored so that its view references can be released when the view is
        // destroyed.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep unbinding to once per created view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Three ids route to one handler, so a tap on any part of the step starts the install.
     */
    @OnClick({R.id.one_index, R.id.one_desc, R.id.install_psp_button})
    public void installPsp() {
        try {
            // The id query parameter is ConstantFlavors.PSP_PACKAGE_NAME, so the listing shown is
            // for that package. When no app handles the market: scheme, startActivity throws
            // ActivityNotFoundException, which the catch below takes.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ConstantFlavors.PSP_PACKAGE_NAME)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store page opens in the browser.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + ConstantFlavors.PSP_PACKAGE_NAME)));
        }
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/psp_install/";
    }
}
