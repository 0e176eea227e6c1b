/*
 * Feeds a list of Mpl entries into RecyclerView cards, filling each holder with the name, source,
 * group locations, printer count and icon. Each holder gets the adapter itself as its
 * IMplCallback, and the adapter passes update and remove on to the callback given at construction,
 * so a button tap travels holder, then adapter, then outer callback. The constructor fills
 * PicassoWrapper through the application component, and setIcon uses it to load printer icons.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IMplCallback;
import hp.enterprise.print.util.PicassoWrapper;

import java.util.List;

import javax.inject.Inject;

public class MplEntryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IMplCallback {

    private List<Mpl> mMplList;
    private IMplCallback mCallback;

    @Inject
    protected PicassoWrapper mPicassoWrapper;

    /**
     * The context is cast to AndroidApplication, so passing any other Context type throws
     * ClassCastException. The list is kept by reference.
     */
    public MplEntryRecyclerAdapter(Context context, List<Mpl> mplList, IMplCallback callback) {
        this.mMplList = mplList;
        this.mCallback = callback;

        ((AndroidApplication) context).getApplicationComponent().inject(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new View
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_mpl, parent, false);
        // The adapter, not the outer callback, becomes the holder's listener.
        return new MplEntryViewHolder(v, this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MplEntryViewHolder mplEntryViewHolder = (MplEntryViewHolder)holder;
        Mpl mpl = mMplList.get(position);
        if(holder != null && mpl != null) {
            mplEntryViewHolder.mMpl = mpl;
            setIcon(mpl, mplEntryViewHolder.mIcon);
            mplEntryViewHolder.mName.setText(mpl.getMplName());
            mplEntryViewHolder.mSource.setText(mpl.getMplSource());
            mplEntryViewHolder.mLocations.setText(setLocations(mpl));
            // Shows the count of printers in the entry, for example "3" for three printers.
            mplEntryViewHolder.mNumPrinters.setText(String.valueOf(mpl.getPrinters().size()));
            // Both branches set visibility because holders are recycled; a row reused from an
            // updatable entry would otherwise keep its button.
            if(mpl.canBeUpdated()) {
                mplEntryViewHolder.mUpdateButton.setVisibility(View.VISIBLE);
            } else {
                mplEntryViewHolder.mUpdateButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (mMplList != null) ? mMplList.size() : 0;

    }

    @Override
    public void update(Mpl mpl) {
        mCallback.update(mpl);
    }

    @Override
    public void remove(Mpl mpl) {
        mCallback.remove(mpl);
    }

    /**
     * A remote icon is loaded only when the entry has exactly one printer with an icon URL, with
     * the generic printer image as placeholder and on error. Otherwise any pending load for this
     * recycled ImageView is cancelled first, so it cannot later overwrite the fixed group icon.
     * For example, an entry with two printers gets mpl_blue.
     */
    private void setIcon(Mpl mpl, ImageView icon) {
        if(mpl.getPrinters() != null && mpl.getPrinters().size() == 1 && mpl.getPrinters().get(0).getPrinterIconUrl() != null) {
            mPicassoWrapper.getTrustAllPicasso()
                    .load(mpl.getPrinters().get(0).getPrinterIconUrl())
                    .placeholder(R.drawable.genericprinter)
                    .error(R.drawable.genericprinter)
                    .into(icon);
        } else {
            mPicassoWrapper.getTrustAllPicasso().cancelRequest(icon);
            icon.setImageResource(R.drawable.mpl_blue);
        }

    }

    /**
     * Joins group names with ", " and puts no separator after the last: groups A, B and C give "A,
     * B, C"; no groups or a null entry give "".
     */
    private String setLocations(Mpl mpl) {
        String location = "";
        if(mpl != null) {
            for (int i = 0; i < mpl.getGroups().size(); i++) {
                if (i == mpl.getGroups().size() - 1) {
                    location += mpl.getGroups().get(i).getName();
                } else {
                    location += mpl.getGroups().get(i).getName() + ", ";
                }
            }
        }
        return location;
    }


}
