/*
 * Holds one MPL: its name, source, expiration date, update flag and ordered groups, plus the
 * reader, stream and response code that loading code in this package fills in before parsing. The
 * source is set once in the constructor and is the only key for equality. The name starts out as
 * the source. Printers are not stored here but gathered from the groups on demand.
 */
package hp.enterprise.print.mpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import hp.enterprise.print.printer.Printer;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Main class for MPL file/data.
 *     <mpl/>
 */
public class Mpl {
    private String mMplName;
    private String mMplSource;
    private String mExpirationDate;
    private boolean mCanBeUpdated;
    private final ArrayList<MplGroup> mGroups = new ArrayList<>();
    private Reader mReader;
    private InputStream mInputStream;
    /**
     * Starts as SUCCESS, so an Mpl whose response code is never set reports success.
     */
    private int mResponseCode = MplReaderClient.SUCCESS;

    public Mpl(String mplSource) {
        setMplSource(mplSource);
    }
    /**
     * Sets MPL name
     *     <name mplName="mplName" mplSource="mplSource"/>
     */
    public void setMplName(String name) {
        mMplName = name;
    }

    /**
     * The constructor calls this before any name can be set, so a new Mpl's name always starts out
     * equal to its source.
     */
    private void setMplSource(String source) {
        mMplSource = source;

        if (TextUtils.isEmpty(mMplName)) {
            mMplName = source;
        }
    }

    protected void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    protected void setInputStream(InputStream inputStream) {
        this.mInputStream = inputStream;
    }

    protected void setReader(Reader reader){
        mReader = reader;
    }

    /**
     * Appends MplGroup to the end of Groups list.
     *     <mpls>
     *          <mplgroup-outer groupName="groupName">
     */
    public void addGroup(MplGroup mplGroup) {
        // Duplicates are judged by MplGroup.equals, and a duplicate group is silently dropped, so
        // the first instance is kept.
        if (!mGroups.contains(mplGroup)) {
            mGroups.add(mplGroup);
        }
    }

    /**
     * Returns the first group whose name matches exactly. Returns null when the list is empty,
     * when the name is empty or null, or when no group matches.
     */
    public MplGroup getGroup(String mplGroupName) {
        MplGroup result = null;
        if (!mGroups.isEmpty() && !TextUtils.isEmpty(mplGroupName)) {
            for (MplGroup mplGroup : mGroups) {
                if (!TextUtils.isEmpty(mplGroup.getName()) && mplGroup.getName().equals(mplGroupName)) {
                    result = mplGroup;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the stored instance that equals the argument, or the argument itself when none
     * matches, so a non-null argument never yields null.
     */
    public MplGroup getGroup(MplGroup mplGroupToBeFound) {
        MplGroup result = mplGroupToBeFound;
        if (!mGroups.isEmpty() && mplGroupToBeFound != null) {
            for (MplGroup mplGroup : mGroups) {
                if (mplGroup.equals(mplGroupToBeFound)) {
                    result = mplGroup;
                    break;
                }
            }
        }
        return result;
    }

    protected Reader getReader() {
        return mReader;
    }

    protected InputStream getInputStream(){
        return mInputStream;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getMplName() {
        return mMplName;
    }

    public String getMplSource() {
        return mMplSource;
    }

    public String getMplExpirationDate() {
        return mExpirationDate;
    }

    /**
     * Builds a new list on every call by concatenating each group's printers in group order; it is
     * empty, never null, when there are no groups.
     */
    @NonNull
    public ArrayList<Printer> getPrinters(){
        ArrayList<Printer> mplPrinters = new ArrayList<>();
        if (!mGroups.isEmpty()) {
            for (MplGroup mplGroup : mGroups) {
                mplPrinters.addAll(mplGroup.getPrinters());
            }
        }
        return mplPrinters;
    }

    /**
     * Returns the live list, not a copy. MplController renames these groups in place before
     * storing them.
     */
    public ArrayList<MplGroup> getGroups(){
        return mGroups;
    }

    public boolean canBeUpdated() {
        return mCanBeUpdated;
    }

    public void setCanBeUpdated(boolean canBeUpdated) {
        this.mCanBeUpdated = canBeUpdated;
    }

    public void setMplExpirationDate(String expirationDate) {
        mExpirationDate = expirationDate;
    }

    @Override
    public boolean equals(Object other) {
        // Two Mpls are equal when their sources match, with name and groups ignored. MplController
        // relies on this to leave out the stored copy of the MPL being saved.
        return other instanceof Mpl && TextUtils.equals(mMplSource, ((Mpl) other).getMplSource());
    }
}
