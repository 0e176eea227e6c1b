/*
 * Backs the printer list in discovery with a RecyclerView adapter over a printer list that is
 * shared with the caller. Rows are bound from Printer getters, and taps arrive through
 * IPrinterSelectedListener and are turned into Otto bus events. Change notifications through
 * IPrinterChangeListener edit the list, tell RecyclerView which positions moved, and re-sort with
 * the current comparator. Every notify call passes through getOffsetPosition, so a subclass can
 * place extra rows ahead of the printers by overriding getOffset.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DeviceSelectedRequestEvent;
import hp.enterprise.print.eventing.events.DisplayAuthUiRequestEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.eventing.events.UpdateFavoriteStatusRequestEvent;
import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IPrinterSelectedListener;
import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;
import hp.enterprise.print.util.IPrinterChangeListener;
import hp.enterprise.print.util.PicassoWrapper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * Recycler adapter for the printer entries in the discovery view.
 */
@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public class RecyclerAdapterPrinterEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPrinterSelectedListener, IPrinterChangeListener {

    // Tab label passed on in the payload event posted when a printer is chosen.
    private String selectionTab;
    // Filled by the application component's inject call in the constructor, so it is null until
    // the constructor has run.
    @Inject
    protected Bus mBus;
    @Inject
    protected PicassoWrapper mPicassoWrapper;
    // Only one row type is reported, so every position inflates the printer layout.
    private static final int TYPE_PRINTER_ENTRY = 23;
    // Package-private so subclasses can read it; setSelectedDevice keeps it current.
    Printer mSelectedDevice;
    // The same list object the caller passed in, not a copy, so the caller sees every edit made
    // here.
    final List<Printer> mPrinters;
    // Weak so the adapter does not keep the context alive; it is dereferenced without a null check
    // when used.
    WeakReference<Context> mContextRef;
    private BaseDeviceSortComparator mCurrentSortComparator;


    // The context must be the AndroidApplication instance, because it is cast for injection here
    // and again in onPrinterSelected; any other Context fails with ClassCastException.
    public RecyclerAdapterPrinterEntry(Context context, List<Printer> printers, String selectionTab) {
        mPrinters = printers;
        mContextRef = new WeakReference<>(context);
        ((AndroidApplication) context).getApplicationComponent().inject(this);
        // Stable ids come from Printer.getStableId, which lets RecyclerView match rows across the
        // insert, move and remove notifications below.
        setHasStableIds(true);
        this.selectionTab = selectionTab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_printer, parent, false);
        return new ViewHolderPrinter(view, this);
    }

    @Override
    public long getItemId (int position){
        // The position is an index into mPrinters; subclasses that put rows in front of the
        // printers convert it before calling here.
        Printer printer = mPrinters.get(position);
        return printer.getStableId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderPrinter viewHolderPrinter = (ViewHolderPrinter) holder;
        Printer printer = mPrinters.get(position);
        // The holder was cast just above, so the null checks only skip binding when either value
        // is null.
        if (viewHolderPrinter != null && printer != null) {
            String url = printer.getPrinterIconUrl();
            // Picasso shows the generic printer drawable while loading and also when the URL fails
            // to load.
            mPicassoWrapper
                    .getDefaultPicasso()
                    .load(url)
                    .placeholder(R.drawable.genericprinter )
                    .error(R.drawable.genericprinter)
                    .into(viewHolderPrinter.mPrinterIcon);

            viewHolderPrinter.mPrinterTitle.setText(printer.getBonjourName());
            viewHolderPrinter.mPrinterStatusIcon.setImageResource(PrinterViewTranslator.getStatusIconRes(printer));
            viewHolderPrinter.mPrinterIpaddr.setText(PrinterViewTranslator.getIdentifierString(printer));
            viewHolderPrinter.mLocation.setText(printer.getLocation());
            viewHolderPrinter.mHostname.setText(printer.getHostName());
            viewHolderPrinter.mWifiDirectName.setText(printer.getWifiDirectModelName());
            // Printers reachable only through Wi-Fi Direct clear the model field, so a recycled
            // row does not keep a previous printer's model.
            if (printer.isWiFiDirectOnly()) {
                viewHolderPrinter.mModel.setText("");
            } else {
                viewHolderPrinter.mModel.setText(printer.getModelName());
            }
            if(printer.needsAuth()) {
                viewHolderPrinter.mPrinterLock.setVisibility(View.VISIBLE);
            } else {
                viewHolderPrinter.mPrinterLock.setVisibility(View.GONE);
            }
            setFavorites(viewHolderPrinter.mFavoritesButtonIv, printer);
            setBleIcon(printer, viewHolderPrinter.mBleImage);
            // Rows for unselectable printers are disabled, but still bound.
            viewHolderPrinter.setEnabled(printer.isSelectable());
            // Stores the printer on the holder so its click callbacks can report which printer was
            // tapped.
            viewHolderPrinter.mDevice = printer;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PRINTER_ENTRY;
    }

    @Override
    public int getItemCount() {
        return mPrinters.size();
    }



    @Override
    public void onPrinterSelected(Printer device) {

        // On API version 1 or lower, a printer that needs authentication gets the auth UI instead
        // of being selected; otherwise it is selected and the minimized printer view is started.
        if(((AndroidApplication) mContextRef.get()).getApiVersion() <= 1  && device.needsAuth()) {
            mBus.post(new DisplayAuthUiRequestEvent(device));
        } else {
            mBus.post(new DeviceSelectedRequestEvent(device));
            mBus.post(new StartPseudoActivityRequestEvent(ViewMinimizedPrinter.class, null));
        }
        // Posted in both branches, so every tap reports the tab it came from.
        mBus.post(new DataPayloadRequestEvent("/overlay/discovery/", "printer_selected_on_tab", selectionTab));

    }

    // A null device clears the selection without any row update; a non-null one refreshes its row
    // and re-sorts through notifyListenersItemChanged.
    public void setSelectedDevice(Printer device) {
        mSelectedDevice = device;
        if (mSelectedDevice != null) {
            notifyListenersItemChanged(mSelectedDevice);
        }
    }

    @Override
    public void onPrinterExpanded(boolean expand, Printer device) {
        // Only the flag on the printer changes; no row is notified here.
        device.setExpanded(expand);
    }

    @Override
    public void onFavoriteToggled(Printer device, ImageView favorites_view) {
        // Flips the flag first so that setFavorites and the posted event both see the new state.
        device.setFavorite(! device.isFavorite());
        setFavorites(favorites_view, device);
        mBus.post(new UpdateFavoriteStatusRequestEvent(device));

    }

    void setFavorites(ImageView favorites_view, Printer printer) {
        if(printer.isFavorite()) {
            favorites_view.setImageResource(R.drawable.cancel_favorites);
        } else {
            favorites_view.setImageResource(R.drawable.add_to_favorites);
        }

    }

    // Range constants from BleAdapter choose the Bluetooth icon; UNSUPPORTED hides it, and any
    // other value leaves the view as it was.
    void setBleIcon(Printer printer, ImageView bleImage) {
        switch (printer.getRange()) {
            case BleAdapter.NEAR:
                bleImage.setImageResource(R.drawable.bluetooth_near);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.FAR:
                bleImage.setImageResource(R.drawable.bluetooth_far);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.OUT_OF_RANGE:
                bleImage.setImageResource(R.drawable.bluetooth_outofrange);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.UNSUPPORTED:
                bleImage.setVisibility(View.GONE);
                break;
            default:
                // leave icon unchanged
                break;
        }
    }

    // Maps a list index to an adapter position; for example, with an offset of 3, printer index 2
    // is adapter position 5.
    int getOffsetPosition(int position) {
        return getOffset() + position;
    }


    // The base adapter has no rows before the printers.
    int getOffset() {
        return 0;
    }


    // Replaces the contents of the shared list in place without any notify call, so the caller
    // must refresh the view.
    public void setDevices(List<Printer> printers) {
        mPrinters.clear();
        mPrinters.addAll(printers);
    }

    // The list edit and the notification happen together, so the row count RecyclerView reads
    // stays consistent.
    private Printer removeItem(int position) {
        final Printer model = mPrinters.remove(position);
        notifyItemRemoved(getOffsetPosition(position));
        return model;
    }

    private void addItem(int position, Printer devices) {
        mPrinters.add(position, devices);
        notifyItemInserted(getOffsetPosition(position));
    }


    public void sort() {
        sort(mCurrentSortComparator);
    }

    // Nothing happens until setSortOrderType has supplied a comparator.
    private void sort(Comparator<Printer> comparator) {
        if(comparator != null) {
            Collections.sort(mPrinters, comparator);
            notifyItemRangeChanged(getOffsetPosition(0),getOffsetPosition(mPrinters.size()));
        }
    }

    // Removing first and then inserting at toPosition matches what notifyItemMoved expects.
    private void moveItem(int fromPosition, int toPosition) {
        final Printer model = mPrinters.remove(fromPosition);
        mPrinters.add(toPosition, model);
        notifyItemMoved(getOffsetPosition(fromPosition), getOffsetPosition(toPosition));
    }

    // The three passes must run in this order. Trace: current list [A,B,C], new list [C,A,D].
    // Removals drop B, giving [A,C]. Additions insert D at index 2, giving [A,C,D]. Moves shift A
    // from 0 to 1, giving [C,A,D].
    public void animateTo(List<Printer> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Printer> newPrinters) {
        // Walks backwards so that a removal does not shift the indices still to be visited.
        for (int i = mPrinters.size() - 1; i >= 0; i--) {
            final Printer printer = mPrinters.get(i);
            if (!newPrinters.contains(printer)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Printer> newPrinters) {
        for (int i = 0, count = newPrinters.size(); i < count; i++) {
            final Printer model = newPrinters.get(i);
            if (!mPrinters.contains(model)) {
                // Inserts at the index the model has in the new list; the moves pass fixes any
                // order this leaves wrong.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Printer> newPrinters) {
        // Goes from the end of the new list so each printer is moved into its final index;
        // printers missing from mPrinters are skipped.
        for (int toPosition = newPrinters.size() - 1; toPosition >= 0; toPosition--) {
            final Printer model = newPrinters.get(toPosition);
            final int fromPosition = mPrinters.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    // Setting a comparator re-sorts straight away and is used by every later sort call.
    public void setSortOrderType(BaseDeviceSortComparator comparator) {
        mCurrentSortComparator = comparator;
        this.sort();
    }

    @Override
    public void notifyListenersItemChanged(Printer printer) {
        // Linear search by equals; only the first match is refreshed and the list re-sorted, and a
        // printer not in the list changes nothing.
        for (int j = 0 ; j < mPrinters.size(); j++) {
            Printer item = mPrinters.get(j);
            if (printer.equals(item)) {
                notifyItemChanged(getOffsetPosition(j));
                sort();
                break;
            }
        }
    }

    @Override
    public void notifyListenersItemRemoved(Printer printer) {
        int j;
        // Finds the first equal printer; if there is none, j ends up equal to the size and the
        // check below skips the removal.
        for (j = 0 ; j < mPrinters.size(); j++) {
            Printer item = mPrinters.get(j);
            if (printer.equals(item)) {
                break;
            }
        }
        if(j >= 0 && j < mPrinters.size()) {
            mPrinters.remove(j);
            notifyItemRemoved(getOffsetPosition(j));
        }
    }

    @Override
    public void notifyListenersItemInserted(Printer printer) {
        // Duplicates by equals are ignored; new printers are appended, notified at the last
        // position and then moved into sort order.
        if(!mPrinters.contains(printer)) {
            mPrinters.add(printer);
            notifyItemInserted(getOffsetPosition(mPrinters.size()-1));
            sort();
        }
    }

    @Override
    public void notifyListenersDataSetChanged() {
        notifyListenersReinitializeDeviceList();
    }

    @Override
    public void notifyListenersReinitializeDeviceList() {
        // Full refresh, then re-sort with the current comparator.
        notifyDataSetChanged();
        sort();
    }

    public Printer getItemAt(int i) {
        return mPrinters.get(i);
    }

    public int getPrinterCount() {
        return mPrinters.size();
    }


}
