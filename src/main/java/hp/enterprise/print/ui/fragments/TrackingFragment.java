/*
 * Base fragment that reports a screen view. Each onStart posts a DataScreenRequestEvent on the
 * injected bus carrying the subclass's analytics name.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.squareup.otto.Bus;

import hp.enterprise.print.eventing.events.DataScreenRequestEvent;

import javax.inject.Inject;

abstract public class TrackingFragment extends Fragment {
    @Inject
    protected Bus mBus;

    @Override
    public void onStart() {
        super.onStart();
        String analyticsName = getAnalyticsName();
        // A null or empty name posts nothing. mBus must be injected before onStart, as the
        // subclasses do in onCreate.
        if (!TextUtils.isEmpty(analyticsName)) {
            mBus.post(new DataScreenRequestEvent(analyticsName));
        }
    }

    @Nullable
    protected abstract String getAnalyticsName();
}
