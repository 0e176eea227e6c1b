/*
 * Shows the layout that explains the overlay permission and wires three of its views through
 * ButterKnife. Two views open the system overlay-permission screen for this app's package. The
 * third writes a preference flag and closes the host activity. The view binding lives from
 * onCreateView to onDestroyView, and onCreate needs the host to be a BaseActivity so that its
 * activity component can inject this fragment.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

/**
 * Explains the draw-over-other-apps permission. The settings button and the icon open the system
 * page for this package; "disable" records that the user chose to go without it.
 */
public class PermissionsFragment extends TrackingFragment {

    /**
     * Scheme prefix of the URI that points the settings screen at one app, as in "package:"
     * followed by getActivity().getPackageName().
     */
    private static final String PACKAGE = "package:";

    private Unbinder unbinder;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment from saved
     * state.
     */
    public PermissionsFragment() {
    }

    /**
     * The arguments bundle is empty; setting it still makes getArguments() return a bundle instead
     * of null.
     */
    public static PermissionsFragment newInstance() {
        PermissionsFragment fragment = new PermissionsFragment();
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
        View view = inflater.inflate(R.layout.fragment_permissions, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views, because the
        // fragment can outlive its view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is set to null after unbinding, so a later call cannot unbind the same binding
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.permission_settings_btn, R.id.permission_security_iv})
    public void permission() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse(PACKAGE + getActivity().getPackageName())));
    }

    @OnClick(R.id.disable_extension_btn)
    public void disableExtension() {
        // OverlayController reads this flag and then no longer sends the user here.
        new SharedPreferencesWrapper().putBoolean(getActivity().getApplicationContext(), "PERMISSION_FILE", "IGNORE_KEY", true);
        // Finishes the whole host activity, not just this fragment, once the flag is stored.
        getActivity().finish();
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/permissions/";
    }
}
