/*
 * Bus subscriber that turns MPL parse requests into ParseMplStatusEvent results and keeps the
 * stored MPLs in the database. A parse request reads from a file, an input stream or a service
 * endpoint. File and endpoint reads go through AsyncCallback: execute reads and parses, then
 * postExecute maps the response code to the status it posts. The input stream path parses directly
 * in the handler. A store request first renames groups whose names clash with the three fixed
 * group names or with groups of other stored MPLs, then writes the record. Remove and get requests
 * post the full list of stored records.
 */
package hp.enterprise.print.mpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.events.GetMplInformationResponseEvent;
import hp.enterprise.print.eventing.events.GetMplRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplFileRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplListRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplStatusEvent;
import hp.enterprise.print.eventing.events.RemoveMplRequestEvent;
import hp.enterprise.print.eventing.events.StoreMplRequestEvent;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.ICommand2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Handles parsing and storing of printer data. Acts as layer between parser and data and the UI.
 * Used with {@link com.squareup.otto.Bus#register(Object)}.
 *
 */
@Singleton
public class MplController extends BusStop {
    
    /**
     * Suffix appended to a name that does not already end in a parenthesised number.
     */
    private static final String DEFAULT_GROUP_EXTENSION = "(1)";
    /**
     * Splits a name ending in a parenthesised number into the text before it and the digits, so
     * "Lab (2)" gives "Lab " and "2". The greedy first group keeps the trailing space, which the
     * renamed result therefore preserves.
     */
    private final Pattern mGroupNamePattern = Pattern.compile("^(.*)\\s*\\((\\d+)\\)$");
    private MplReaderClient mMplReaderClient;
    private MplServiceParser mMplServiceParser;
    private DatabaseHelper mDatabaseHelper;
    private AsyncCallback mAsyncCallback;
    /**
     * Held weakly and used only to load the three localized fixed group names.
     */
    private WeakReference<Context> mContextRef;

    @Inject
    public MplController(Bus bus, MplServiceParser mplServiceParser, MplReaderClient httpClient,
            DatabaseHelper databaseHelper, Context context, AsyncCallback asyncCallback) {
        super(bus);
        mAsyncCallback = asyncCallback;
        mMplServiceParser = mplServiceParser;
        mMplReaderClient = httpClient;
        mDatabaseHelper = databaseHelper;
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Responds to message requesting to parse an MPL from a file or an input stream.
     * Posts result back to Bus in {@link ParseMplStatusEvent}.
     *
     */
    @Subscribe
    public void handleParseMplFileRequestEvent(ParseMplFileRequestEvent event) {
        Mpl eventMpl = event.getMpl();
        // A file takes precedence over an input stream when both are present. With neither,
        // NO_SOURCE_DATA is posted at once with the event's Mpl.
        if (event.getMplFile() != null) {
            Timber.d("handleParseMplFileRequestEvent (file): " + event.getMplFile());
            parseMplFile(event.getMplFile(), eventMpl);
        } else if (event.getInputStream() != null){
            Timber.d("handleParseMplFileRequestEvent (inputStream): " + event.getInputStream());
            parseInputStream(event.getInputStream(), eventMpl);
        } else {
            postResults(MplReaderClient.NO_SOURCE_DATA, eventMpl);
        }
    }

    @Subscribe
    public void handleParseMplListRequestEvent(ParseMplListRequestEvent event) {
        Timber.d("handleParseMplList: " + event.getMplServiceEndpoint());
        // Only MPLs parsed from an endpoint are marked updatable; file and stream parses keep the
        // default false. The event's getMpl creates an Mpl keyed by the endpoint if none was set.
        event.getMpl().setCanBeUpdated(true);
        parseMplList(event.getMplServiceEndpoint(), event.getMpl());
    }

    /**
     * Parses in the handler itself rather than through AsyncCallback like the file and endpoint
     * paths, and buffers the stream first.
     */
    private void parseInputStream(InputStream inputStream, Mpl mpl){
        mpl.setInputStream(new BufferedInputStream(inputStream));
        mMplServiceParser.parse(mpl);
        // Success needs HTTP_OK and at least one printer. A 200 response with no printers becomes
        // NO_PRINTERS_FILE_FOUND, FILE_NOT_FOUND_EXCEPTION is posted as is, and any other code is
        // also reported as NO_PRINTERS_FILE_FOUND.
        if (mpl.getResponseCode() == HttpURLConnection.HTTP_OK &&
                mpl.getPrinters().size() > 0) {
            postResults(mpl.getResponseCode(), mpl);
        } else if (mpl.getResponseCode() == MplReaderClient.FILE_NOT_FOUND_EXCEPTION) {
            postResults(mpl.getResponseCode(), mpl);
        } else {
            postResults(MplReaderClient.NO_PRINTERS_FILE_FOUND, mpl);
        }
    }

    /**
     * Handles request to parse local MPL file. The requested file is referenced within the
     * {@link ParseMplFileRequestEvent} object. Results are posted on the BUS by sending a
     * {@link ParseMplStatusEvent} object. If an error happens,
     * the app responds with {@link ParseMplStatusEvent#getStatusCode()}.
     *
     */
    private void parseMplFile(File mplFile, @NonNull final Mpl mpl) {
        // A null or unreadable file fails at once with CANNOT_READ_FILE, without starting the
        // asynchronous work.
        if (mplFile != null && mplFile.canRead()) {
            mAsyncCallback.runWithPostExecute(new ICommand2<Mpl>() {
                @Override
                public Mpl execute() {
                    // The read fills the same Mpl that parse then processes, so these two calls
                    // must stay in this order.
                    mMplReaderClient.doFileRequest(mplFile, mpl);
                    mMplServiceParser.parse(mpl);
                    return mpl;
                }

                @Override
                public void postExecute(Mpl result) {
                    // Uses the same status mapping as parseInputStream.
                    if (result.getResponseCode() == HttpURLConnection.HTTP_OK &&
                            result.getPrinters().size() > 0) {
                        postResults(result.getResponseCode(), result);
                    } else if (result.getResponseCode() == MplReaderClient.FILE_NOT_FOUND_EXCEPTION) {
                        postResults(result.getResponseCode(), result);
                    } else {
                        postResults(MplReaderClient.NO_PRINTERS_FILE_FOUND, result);
                    }
                }
            });
        } else {
            Timber.e("handleParseMplFileRequestEvent: could not read filesystem");
            postResults(MplReaderClient.CANNOT_READ_FILE, mpl);
        }
    }

    /**
     * Handles request to parse MPL list using URL. Results are posted on the BUS by sending a
     * {@link ParseMplStatusEvent} object.  If an error happens,
     * the app responds with {@link ParseMplStatusEvent#getStatusCode()}.
     *
     */
    private void parseMplList(final String mplServiceEndpoint, @NonNull final Mpl mpl) {
        // check if there is a web service address
        if (!TextUtils.isEmpty(mplServiceEndpoint)) {
            // Only a non-empty endpoint starts a request; null or empty falls through to
            // NO_SERVICE_ENDPOINT below.
            mAsyncCallback.runWithPostExecute(new ICommand2<Mpl>() {
                @Override
                public Mpl execute() {
                    mMplReaderClient.doGetRequest(mplServiceEndpoint, mpl);
                    mMplServiceParser.parse(mpl);

                    return mpl;
                }

                @Override
                public void postExecute(Mpl result) {
                    // Unlike the file path, IO_EXCEPTION and HTTP 404 are posted as they are. Any
                    // other code, including a 200 response with no printers, becomes
                    // NO_PRINTERS_FOUND.
                    if (result.getResponseCode() == HttpURLConnection.HTTP_OK &&
                            result.getPrinters().size() > 0) {
                        postResults(result.getResponseCode(), result);
                    } else if (result.getResponseCode() == MplReaderClient.IO_EXCEPTION ||
                            result.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                        postResults(result.getResponseCode(), result);
                    } else {
                        postResults(MplReaderClient.NO_PRINTERS_FOUND, result);
                    }
                }
            });
        } else {
            postResults(MplReaderClient.NO_SERVICE_ENDPOINT, mpl);
        }
    }

    /**
     * Every parse outcome is reported through this single event, which carries both the Mpl and
     * the chosen status code.
     */
    private void postResults(int statusCode, @NonNull Mpl mpl) {
        mBus.post(new ParseMplStatusEvent(mpl, statusCode));
    }

    /**
     * Stores the MPL in the database after renaming its groups whose names clash with the
     * fixed groups or with groups of other stored MPLs.
     *
     */
    @Subscribe
    public void handleStoreMplRequestEvent(StoreMplRequestEvent event) {
        Mpl mplToStore = event.getMpl();
        // Fixed group clashes are resolved first, so the cross-MPL check below sees names that are
        // already renamed.
        handleDuplicateFixedGroups(mplToStore);

        ArrayList<Mpl> allMpls = mDatabaseHelper.readAllMplRecords();
        if (allMpls != null && !allMpls.isEmpty()) {
            ArrayList<MplGroup> groupsToSearch = new ArrayList<>();
            for (Mpl mpl : allMpls) {
                // Leaves out stored records with the same source, which are the earlier copy of
                // this MPL; otherwise its groups would clash with their own stored copies and be
                // renamed needlessly.
                if (!mpl.equals(mplToStore)) {
                    groupsToSearch.addAll(mpl.getGroups());
                }
            }
            if (!groupsToSearch.isEmpty()) {
                handleDuplicateGroupNames(mplToStore.getGroups(), groupsToSearch);
            }
        }

        // event.getMpl() is the same object as mplToStore, so the renamed groups are what gets
        // written.
        mDatabaseHelper.updateMplRecord(event.getMpl());
    }

    /**
     * Builds throwaway groups named after the localized My printers, Recommended and Other
     * printers strings, only to compare names; they are never added to the MPL.
     */
    private void handleDuplicateFixedGroups(Mpl mpl) {
        ArrayList<MplGroup> groupsToSearch = new ArrayList<>();
        MplGroup myPrintersGroup = new MplGroup(mContextRef.get().getString(R.string.my_printers),
                mpl.getMplSource(), null);
        MplGroup recommendedGroup = new MplGroup(mContextRef.get().getString(R.string.recommended),
                mpl.getMplSource(), null);
        MplGroup printersNearMeGroup = new MplGroup(mContextRef.get().getString(R.string.other_printers),
                mpl.getMplSource(), null);
        groupsToSearch.add(myPrintersGroup);
        groupsToSearch.add(recommendedGroup);
        groupsToSearch.add(printersNearMeGroup);
        handleDuplicateGroupNames(mpl.getGroups(), groupsToSearch);
    }

    /**
     * Renames each new group in place, comparing only against allMplGroups and not among the new
     * groups themselves. Nothing happens when either list is null or empty.
     */
    private void handleDuplicateGroupNames(ArrayList<MplGroup> newMplGroups, ArrayList<MplGroup> allMplGroups) {
        if (newMplGroups != null && !newMplGroups.isEmpty() && allMplGroups != null && !allMplGroups.isEmpty()) {
            for (MplGroup newMplGroup : newMplGroups) {
                newMplGroup.setName(getUniqueGroupName(newMplGroup.getName(), allMplGroups));
            }
        }
    }

    /**
     * Recursively bumps the suffix until no group in the list has the name. For example, with
     * "Lab" and "Lab(1)" already taken, "Lab" becomes "Lab(1)" and then "Lab(2)". Empty or null
     * names are returned unchanged.
     */
    private String getUniqueGroupName (final String groupName, ArrayList<MplGroup> allMplGroups) {
        String uniqueGroupName = groupName;
        boolean nameFound = false;
        if(!TextUtils.isEmpty(groupName) && allMplGroups != null && !allMplGroups.isEmpty()) {
            for (MplGroup mplGroup : allMplGroups) {
                if (TextUtils.equals(groupName, mplGroup.getName())) {
                    nameFound = true;
                    break;
                }
            }

            if (nameFound) {
                // Each step changes the name, and the list is finite, so the recursion ends once a
                // free name is reached.
                uniqueGroupName = getUniqueGroupName(getNextGroupName(groupName), allMplGroups);
            }
        }

        return uniqueGroupName;
    }

    /**
     * A name ending in a parenthesised number gets that number plus one, so "Lab (2)" becomes "Lab
     * (3)". Any other name gets "(1)" appended. A name that is only "(4)" becomes "(5)", because
     * the empty prefix is dropped.
     */
    private String getNextGroupName(String groupName) {
        if (!TextUtils.isEmpty(groupName)) {
            Matcher groupNameExtensionMatcher = mGroupNamePattern.matcher(groupName);
            if (groupNameExtensionMatcher.find()) {
                String groupNameSuffix = groupNameExtensionMatcher.group(1);
                String extension = groupNameExtensionMatcher.group(2);
                if (!TextUtils.isEmpty(groupNameSuffix)) {
                    groupName = groupNameSuffix + getNextNameExtension(extension);
                } else {
                    groupName = getNextNameExtension(extension);
                }
            } else {
                groupName = groupName + DEFAULT_GROUP_EXTENSION;
            }
        }
        return groupName;
    }

    /**
     * Falls back to "(1)" when the digits do not parse as an int, for example a run of digits too
     * long for Integer.
     */
    private String getNextNameExtension(String nameExtensionNumber) {
        String nextNameExtension = DEFAULT_GROUP_EXTENSION;
        if (!TextUtils.isEmpty(nameExtensionNumber)) {
            Integer integer = getIntegerValue(nameExtensionNumber);
            if (integer != null) {
                nextNameExtension = "(" + (++integer) + ")";
            }
        }
        return nextNameExtension;
    }

    /**
     * Returns null instead of throwing when parsing fails, and logs a warning.
     */
    private Integer getIntegerValue(String value) {
        Integer intValue = null;

        try {
            intValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            Timber.w("Could not get numeric value for " + value);
        }
        return  intValue;
    }

    /**
     * Reads straight from the database on every call; nothing is cached here.
     */
    public ArrayList<Mpl> getMpls() {
        return mDatabaseHelper.readAllMplRecords();
    }

    @Subscribe
    public void handleRemoveMplRequestEvent(RemoveMplRequestEvent event) {
        // A null source skips the deletion, but the current list is still posted below.
        if (event.getMplSource() != null) {
            mDatabaseHelper.destroyMplRecord(event.getMplSource());
        }
        // Calls the get handler directly rather than posting a request, so every remove is
        // followed by a GetMplInformationResponseEvent with the records that remain.
        handleGetMplRequestEvent(new GetMplRequestEvent());
    }

    @Subscribe
    public void handleGetMplRequestEvent(GetMplRequestEvent event) {
        // Posts whatever readAllMplRecords returns, with no filtering or null check here.
        ArrayList<Mpl> mpls = mDatabaseHelper.readAllMplRecords();
        mBus.post(new GetMplInformationResponseEvent(mpls));
    }
}
