/*
 * Binds printers into horizontal rows inflated from entry_horiz_printer. It reuses the list data,
 * context, image loader, favorites and BLE icon helpers of RecyclerAdapterPrinterEntry. Each bind
 * loads the printer icon with a generic printer image as placeholder and error image. It fills
 * text fields directly and through PrinterViewTranslator, sets lock visibility and enabled state,
 * and marks the row selected only when selection tracking was turned on at construction.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IHorizPrinterSelectedListener;
import hp.enterprise.print.ui.interfaces.IPrinterSelectedListener;
import hp.enterprise.print.util.IPrinterChangeListener;

import java.util.List;

/**
 * A horizontal version of the Printer entry Recycler adapter
 */
public class RecyclerAdapterHorizPrinterEntry extends RecyclerAdapterPrinterEntry
		implements IPrinterSelectedListener, IHorizPrinterSelectedListener, IPrinterChangeListener {

	/**
	 * When true, the row whose printer equals mSelectedDevice is shown as selected. When false, no
	 * row is.
	 */
	private boolean mUpdateSelected;

	public RecyclerAdapterHorizPrinterEntry(Context context, List<Printer> data, boolean updateSelect, String analyticsName) {
		super(context, data, analyticsName);
		mUpdateSelected = updateSelect;
	}

	@Override
	public ViewHolderHorizPrinter onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.entry_horiz_printer, parent, false);
		// The holder gets this adapter as its listener, since the adapter implements the
		// printer-selection interfaces.
		ViewHolderHorizPrinter vh = new ViewHolderHorizPrinter(v, this, mContextRef.get());
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder basicHolder, int position) {
		// Casting null gives null, so the null check below still covers a missing holder.
		ViewHolderHorizPrinter holder = (ViewHolderHorizPrinter) basicHolder;



		Printer item = super.getItemAt(position);

		if (basicHolder == null || item == null) {
			return;
		}

		String url = item.getPrinterIconUrl();


		mPicassoWrapper.getDefaultPicasso()
				.load(url)
				.placeholder(R.drawable.genericprinter)
				.error(R.drawable.genericprinter)

				.into(holder.mPrinterIcon);

		holder.mPrinterTitle.setText(item.getBonjourName());
		holder.mPrinterStatusIcon.setImageResource(PrinterViewTranslator.getStatusIconRes(item));
		holder.mPrinterIpaddr.setText(PrinterViewTranslator.getIdentifierString(item));
		holder.mHostname.setText(item.getHostName());
		String loc = item.getLocation();
		// Every branch sets the text, so a recycled row never keeps the previous printer's
		// location.
		if (TextUtils.isEmpty(loc)) {
			holder.mLocation.setText("");
		} else {
			holder.mLocation.setText(loc);
		}

		holder.mWifiDirectName.setText(item.getWifiDirectModelName());
		// Wi-Fi-Direct-only printers show a blank model. Setting it explicitly also clears a
		// recycled row.
		if (item.isWiFiDirectOnly()) {
			holder.mModel.setText("");
		} else {
			holder.mModel.setText(item.getModelName());
		}

		// Show or hide lock image
		if (item.needsAuth()) {
			holder.mPrinterLock.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the lock's space in the layout, so rows line up whether or not the
			// lock is shown.
			holder.mPrinterLock.setVisibility(View.INVISIBLE);
		}

		setFavorites(holder.mFavoritesButtonIv, item);

		setBleIcon(item, holder.mBleImage);

		holder.setEnabled(item.isSelectable());
		holder.mDevice = item;
		// Setting false when tracking is off also clears a selected state left on a recycled row.
		holder.mPrinterEntry.setSelected(mUpdateSelected? item.equals(mSelectedDevice) : false);
	}
}
