/*
 * Lists the user's MPLs in a RecyclerView and lets the user scan a new one, update one or remove
 * one. On each resume it registers with the event bus and posts a GetMplRequestEvent, and the
 * GetMplInformationResponseEvent handler refills the list behind the adapter. The adapter's change
 * observer shows or hides the empty view. Adapter rows call back into update and remove. Remove
 * opens a confirmation dialog whose request is held in fields, written to the saved instance
 * state, and rebuilt by onResume after a pause or a recreation. Screen-tracking paths are posted
 * as DataScreenRequestEvents along the way.
 */
package hp.enterprise.print.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.GetMplInformationResponseEvent;
import hp.enterprise.print.eventing.events.GetMplRequestEvent;
import hp.enterprise.print.eventing.events.RemoveMplRequestEvent;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.interfaces.IMplCallback;
import hp.enterprise.print.ui.views.ItemDecorationRecyclerViewSpacing;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class MplSettingsFragment extends TrackingFragment implements IMplCallback
{
    // ********************************************************************************************
    // CONSTANTS
    public static final String REQUEST_REMOVE_MPL_NAME_KEY = "REQUEST_REMOVE_MPL_NAME_KEY";
    public static final String REQUEST_REMOVE_MPL_SOURCE_KEY = "REQUEST_REMOVE_MPL_SOURCE_KEY";
    public static final String REQUEST_REMOVE_ALERT_SHOWING_KEY = "REQUEST_REMOVE_ALERT_SHOWING_KEY";
    public static final String REQUEST_REMOVE_MPL_NUM_PRINTERS = "REQUEST_REMOVE_MPL_NUM_PRINTERS";

    // ********************************************************************************************
    // LIST MANAGEMENT
    final ArrayList<Mpl> mArrayAdapter = new ArrayList<>();
    protected MplEntryRecyclerAdapter mAdapter;

    @BindView(R.id.mpl_list)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    protected ScrollView mEmpty;

    @BindView(R.id.header)
    protected LinearLayout mHeader;

    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView unbinds it and nulls it so unbind
     * runs only once per view.
     */
    private Unbinder unbinder;

    // ********************************************************************************************
    // DELETE ALERT DIALOG
    @Inject SharedPreferencesWrapper mSharedPrefs;

    /**
     * Pending removal request, set by displayAlert and cleared by clearRemoveRequest. The alert
     * flag tells onResume whether to rebuild the dialog.
     */
    boolean mRemoveRequestAlertShowing = false;
    String mRemoveRequestMplName = null;
    String mRemoveRequestMplSource = null;
    int mRemoveRequestMplNumPrinters = 0;
    /**
     * Only the dialog object is not saved: onPause dismisses it and onResume builds a new one from
     * the fields above.
     */
    AlertDialog mRemoveRequestAlertDialog;

    public static MplSettingsFragment newInstance()
    {
        MplSettingsFragment fragment = new MplSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MplSettingsFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);

        // Restore the removal request alert data from the saved state, if any.
        if (savedInstanceState != null)
        {
            // Keys that are absent give null, false and 0, so no alert is restored.
            mRemoveRequestMplName = savedInstanceState.getString(REQUEST_REMOVE_MPL_NAME_KEY);
            mRemoveRequestMplSource = savedInstanceState.getString(REQUEST_REMOVE_MPL_SOURCE_KEY);
            mRemoveRequestAlertShowing = savedInstanceState.getBoolean(REQUEST_REMOVE_ALERT_SHOWING_KEY);
            mRemoveRequestMplNumPrinters = savedInstanceState.getInt(REQUEST_REMOVE_MPL_NUM_PRINTERS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Save the data necessary to restore the removal request alert.
        outState.putString(REQUEST_REMOVE_MPL_NAME_KEY, mRemoveRequestMplName);
        outState.putString(REQUEST_REMOVE_MPL_SOURCE_KEY, mRemoveRequestMplSource);
        outState.putBoolean(REQUEST_REMOVE_ALERT_SHOWING_KEY, mRemoveRequestAlertShowing);
        outState.putInt(REQUEST_REMOVE_MPL_NUM_PRINTERS, mRemoveRequestMplNumPrinters);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_configure_mpl, container, false);
        unbinder = ButterKnife.bind(this, view);


        // The fragment is passed as the IMplCallback, so row actions arrive in update and remove.
        mAdapter = new MplEntryRecyclerAdapter(getContext().getApplicationContext(), mArrayAdapter, this);
        mRecyclerView.addItemDecoration(new ItemDecorationRecyclerViewSpacing(
                (int) getResources().getDimension(R.dimen.printer_entry_spacing)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Only onChanged is overridden. This works because both list changes in this class use
        // notifyDataSetChanged; item-range notifications would leave the empty view as it was.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkIfEmpty();
            }
        };
        mAdapter.registerAdapterDataObserver(adapterDataObserver);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    private void checkIfEmpty()
    {
        // mEmpty is nulled when the views are unbound in onDestroyView, so a late notification
        // must not touch it.
        if (mEmpty != null && mAdapter != null)
        {
            // With 0 MPLs the empty ScrollView becomes VISIBLE; with 2 it becomes GONE.
            final boolean emptyViewVisible = mAdapter.getItemCount() == 0;
            mEmpty.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (unbinder != null)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers before posting the request, so a response posted during that post still
        // reaches handleGetMplInformationResponseEvent.
        mBus.register(this);
        mBus.post(new GetMplRequestEvent());

        // If an MPL removal request was in progress, then show the alert box with this state.
        if (mRemoveRequestAlertShowing && !TextUtils.isEmpty(mRemoveRequestMplName) && !TextUtils.isEmpty(mRemoveRequestMplSource))
        {
            displayAlert(mRemoveRequestMplSource, mRemoveRequestMplName, mRemoveRequestMplNumPrinters);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Matches the register in onResume, so list responses are not handled while paused.
        mBus.unregister(this);

        // If the removal request alert was showing, then dismiss it and store its state.
        if (mRemoveRequestAlertDialog != null && mRemoveRequestAlertDialog.isShowing())
        {
            mRemoveRequestAlertShowing = true;
            mRemoveRequestAlertDialog.dismiss();
        }
        else {
            mRemoveRequestAlertShowing = false;
        }
    }

    @Override
    @Nullable
    protected String getAnalyticsName()
    {
        return "/dashboard/configure/mpl/";
    }

    // ********************************************************************************************
    //region MPL Callbacks

    @Override
    public void update(Mpl mpl) {

        // Opens MplQrCodeActivity with the update action and this MPL's source as the "mplSource"
        // extra, then posts the screen path.
        Timber.d("update: " + mpl);
        Intent updateIntent = new Intent(getContext(), MplQrCodeActivity.class);
        updateIntent.setAction("actionUpdateMpl");
        updateIntent.putExtra("mplSource", mpl.getMplSource());
        startActivity(updateIntent);

        mBus.post(new DataScreenRequestEvent("/dashboard/configure/mpl/update/"));

    }

    @Override
    public void remove(Mpl mpl) {

        // Only records the screen and asks for confirmation; the removal itself happens in the
        // dialog's Delete handler.
        mBus.post(new DataScreenRequestEvent("/dashboard/configure/mpl/delete/"));

        // Ask the user to confirm the removal.
        displayAlert(mpl.getMplSource(), mpl.getMplName(), mpl.getPrinters().size());

    }

    @OnClick({R.id.scan_qr_button, R.id.scan_qr_button_empty})
    void scan() {

        mBus.post(new DataScreenRequestEvent("/dashboard/configure/mpl/qr_scan_clicked/"));

        Intent intent = new Intent(getContext(), MplQrCodeActivity.class);
        intent.setAction("actionScanQr");
        startActivity(intent);

    }

    //endregion

    // ********************************************************************************************
    //region Event Handling

    /**
     * Replaces the displayed MPL list and reports the MPL count.
     * @param getMplInformationResponseEvent the event carrying the MPL list
     */
    @Subscribe
    public void handleGetMplInformationResponseEvent(GetMplInformationResponseEvent getMplInformationResponseEvent)
    {
        // Clears before adding, so repeated responses replace the list rather than append to it.
        // The count path uses Locale.ENGLISH to keep ASCII digits; for example, 3 MPLs give
        // "/dashboard/configure/mpl/?mpl_count=3".
        mArrayAdapter.clear();
        List<Mpl> mpl = getMplInformationResponseEvent.getMplList();
        mArrayAdapter.addAll(mpl);
        // The handler runs only between onResume and onPause, after onCreateView has created
        // mAdapter.
        mAdapter.notifyDataSetChanged();
        mBus.post(new DataScreenRequestEvent(String.format(Locale.ENGLISH, "/dashboard/configure/mpl/?mpl_count=%d", mArrayAdapter.size())));
    }

    //endregion

    // ********************************************************************************************
    //region Remove MPL

    /**
     * Shows the confirmation alert for removing an MPL.
     * @param mplSourceFinal the source of the MPL to remove
     * @param mplNameFinal the name of the MPL to remove
     * @param numOfPrinters the number of printers in the MPL
     */
    private void displayAlert(final String mplSourceFinal, final String mplNameFinal, final int numOfPrinters)
    {
        // The warning text is filled with the MPL name and the printer count as a string.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.remove_mpl_warning, mplNameFinal, String.valueOf(numOfPrinters)))
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs on a back press or an outside touch. It also runs after each
                        // button's dialog.cancel(), so clearRemoveRequest can run twice, which
                        // changes nothing more.
                        clearRemoveRequest();
                    }
                })
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Posts the removal request, then drops the entry from the local list at
                        // once without waiting for a fresh list. The printer count is reported
                        // afterwards; for example, 4 printers give ".../deleted/printer_count=4".
                        mBus.post(new RemoveMplRequestEvent(mplSourceFinal));
                        removeMplFromSource(mplSourceFinal);
                        clearRemoveRequest();
                        dialog.cancel();

                        mBus.post(new DataScreenRequestEvent("/dashboard/configure/mpl/deleted/printer_count=" + numOfPrinters));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearRemoveRequest();
                        dialog.cancel();
                    }
                });

        // Kept in a field so onPause can check isShowing and dismiss it.
        mRemoveRequestAlertDialog = builder.create();

        // Store the removal request data in case it needs to be restored or cleared.
        mRemoveRequestMplName = mplNameFinal;
        mRemoveRequestMplSource = mplSourceFinal;
        mRemoveRequestMplNumPrinters = numOfPrinters;
        mRemoveRequestAlertShowing = true;

        // Display the alert.
        mRemoveRequestAlertDialog.show();
    }

    /**
     * Clear the request to remove an MPL, as well as any outstanding notification states.
     */
    private void clearRemoveRequest()
    {
        // The printer count is left as it is; it is only read again after displayAlert overwrites
        // it.
        mRemoveRequestMplName = null;
        mRemoveRequestMplSource = null;
        mRemoveRequestAlertShowing = false;
    }

    /**
     * Removes the MPL with the given source from the list if it is present.
     * @param mplSource - The location of the MPL source.
     */
    private void removeMplFromSource(final String mplSource)
    {
        // TextUtils.equals compares without failing on null. Only the first matching entry is
        // removed. If nothing matches, the list and adapter are not touched.
        Mpl mplToRemoveFinal = null;

        // Find the MPL with the given source.
        for (Mpl mpl : mArrayAdapter)
        {
            if (TextUtils.equals(mpl.getMplSource(), mplSource))
            {
                mplToRemoveFinal = mpl;
                break;
            }
        }

        if (mplToRemoveFinal != null)
        {
            mArrayAdapter.remove(mplToRemoveFinal);
            mAdapter.notifyDataSetChanged();
        }
    }

    //endregion

}
