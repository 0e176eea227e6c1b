package hp.enterprise.print.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.EulaActivity;
import hp.enterprise.print.ui.activities.LaunchActivity;

/**
 * First onboarding screen, declared in activity_value_prop. Next opens the terms screen; the
 * hosting ValuePropActivity receives and forwards its result.
 */
public class ValuePropFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_value_prop, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.next_btn)
    public void onNext() {
        // Started from the activity, not the fragment, so the request code reaches
        // ValuePropActivity.onActivityResult unchanged.
        getActivity().startActivityForResult(new Intent(getActivity(), EulaActivity.class),
                LaunchActivity.REQUEST_CODE_EULA);
    }
}
