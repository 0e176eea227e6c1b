package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manages the spinner items (BaseDeviceSortComparator) and their display. Saves spinner's old selected
 * position to preferences.
 */
@Singleton
public class SpinnerSortAdapter extends ArrayAdapter<BaseDeviceSortComparator> {

    public static final String SPINNER_PREFS_FILE = "SPINNER_PREFS_FILE";
    public static final String SPINNER_SELECTION_KEY_V_2 = "SPINNER_SELECTION_KEY_V_2";

    /**
     * Given the add order in the constructor, index 0 is the recommended sort.
     */
    private static final int DEFAULT_SORT_KEY = 0;
    private static final int SPINNER_ITEM_RESOURCE_ID = R.layout.spinner_item;
    private static final int SIMPLE_SPINNER_DROPDOWN_ITEM_ID = android.R.layout.simple_spinner_dropdown_item;

    private SharedPreferencesWrapper mSharedPreferencesWrapper;

    LayoutInflater mInflater;
    private Bus mBus;
    private int mActivated;

    @Inject
    public SpinnerSortAdapter(Context context, SharedPreferencesWrapper sharedPreferencesWrapper,
                              RecommendedDeviceSort recommendedDeviceSort,
                              NameDeviceSortAscending nameDeviceSortAsc,
                              IpDeviceSortAscending ipDeviceSortAscending,
                              LocationAdvancedDeviceSort locationAdvancedDeviceSort,
                              Bus bus) {
        super(context, SPINNER_ITEM_RESOURCE_ID);
        mSharedPreferencesWrapper = sharedPreferencesWrapper;
        mInflater = LayoutInflater.from(context);
        mBus = bus;

        setDropDownViewResource(SIMPLE_SPINNER_DROPDOWN_ITEM_ID);

        // the order added here defines the saved selection indices
        add(recommendedDeviceSort);
        add(nameDeviceSortAsc);
        add(ipDeviceSortAscending);
        // The saved selection is read only after all four items are added, because it is
        // bounds-checked against getCount(). If no key exists yet, that read also saves 0 and
        // posts an event.
        add(locationAdvancedDeviceSort);

        // init activation status
        mActivated = getSavedSpinnerSelection();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused; only when none is given is a row inflated.
            convertView = mInflater.inflate(SPINNER_ITEM_RESOURCE_ID, null);
        }

        // A position at or past getCount() renders item 0 instead of going past the list.
        if (position >= getCount()) {
            position = DEFAULT_SORT_KEY;
        }

        BaseDeviceSortComparator object = getItem(position);

        if (object != null) {
            TextView text1 = convertView.findViewById(android.R.id.text1);
            text1.setSingleLine(true);
            text1.setText(object.getLocalizedName());
        }
        // The comparison uses the possibly replaced position. A row shown in place of an
        // out-of-range item is therefore marked when item 0 is active.
        convertView.setActivated(position == mActivated); // is selected

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Dropdown rows reuse the closed-spinner layout and the activation marking.
        return getView(position, convertView, parent);
    }

    /**
     * Returns the index of the saved spinner selection. If the saved selection is out of bounds or missing, saves
     * the default sort method.
     */
    public int getSavedSpinnerSelection() {

        int selection = mSharedPreferencesWrapper.getInt(getContext(), SPINNER_PREFS_FILE, SPINNER_SELECTION_KEY_V_2,
                DEFAULT_SORT_KEY);

        // containsKey separates a stored 0 from the default returned for a missing key. A missing
        // key is written here, which also posts a sort event.
        if (selection >= getCount() || !mSharedPreferencesWrapper.containsKey(getContext(), SPINNER_PREFS_FILE, SPINNER_SELECTION_KEY_V_2)) {
            selection = DEFAULT_SORT_KEY;
            saveSpinnerSelection(selection);
        }

        return selection;
    }

    /**
     * Saves the specified index as the saved spinner selection and posts a sort changed event. If the specified
     * index is out of bounds, saves the default sort method.
     */
    public void saveSpinnerSelection(int selection) {
        // Values at or past getCount() are stored and reported as 0.
        if (selection >= getCount()) {
            selection = DEFAULT_SORT_KEY;
        }

        BaseDeviceSortComparator item = getItem(selection);
        if (item != null) {
            // The event carries the sort's simple class name, for example "RecommendedDeviceSort".
            // It is posted on every save, even if the value is unchanged.
            mBus.post(new DataPayloadRequestEvent(
                    "discovery_sort_event", "sort_changed", item.getClass().getSimpleName()));
        }

        mSharedPreferencesWrapper.putInt(getContext(), SPINNER_PREFS_FILE, SPINNER_SELECTION_KEY_V_2, selection);
    }

    /**
     * Sets the currently activated item (view) and saves the selection
     *
     * @param activated the new activation status
     */
    public void setActivatedAndSaveSelection(int activated) {
        // mActivated keeps the value as passed; only the persisted copy is replaced by 0.
        mActivated = activated;
        saveSpinnerSelection(activated);
    }

    /**
     * @return current sort option
     */
    public BaseDeviceSortComparator getSavedSelectionObject() {

        // A missing key is written here as well, and that write posts a sort event.
        int savedSpinnerSelection = getSavedSpinnerSelection();

        return getItem(savedSpinnerSelection);
    }
}
