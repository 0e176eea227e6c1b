package hp.enterprise.print.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picker's search tab, reached as the PSP opens the picker (api-version 2) and
 * resolves a network printer at 127.0.0.1 and a USB printer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTabTest {
    private View mTab;
    private SearchView mSearchView;
    private TextView mQueryText;

    @Before
    public void openPickerWithTwoPrinters() throws Exception {
        PspClient psp = PspClient.showPicker(2);
        psp.send(PspClient.resolvedLocalPrinter("lj-1", "HP LaserJet M507", "Floor2 LaserJet", null));
        psp.send(new Intent("org.androidprinting.intent.ACTION_RETURN_DEVICE_RESOLVED")
                .putExtra("device_type", "USB").putExtra("device-identifier", "oj-1")
                .putExtra("device.discovery.device_bonjour_name", "HP OfficeJet Pro 8710")
                .putExtra("device.discovery.device_address", "/dev/hpusb/lp0"));
        AppHost.idleUntil(() -> !AppHost.overlayWindows().isEmpty()
                && AppHost.overlayWindows().get(0).findViewById(R.id.search_bar_minimal) != null);
        View searchBar = AppHost.overlayWindows().get(0).findViewById(R.id.search_bar_minimal);
        mTab = (View) searchBar.getParent();
        mSearchView = searchBar.findViewById(R.id.search_view);
        mQueryText = mSearchView.findViewById(R.id.search_src_text);
        AppHost.idleUntil(() -> shownPrinters().size() == 2);
    }

    @Test
    public void searchTab() throws Exception {
        assertEquals(Arrays.asList("Floor2 LaserJet", "HP OfficeJet Pro 8710"), shownPrinters());

        type("Floor2 LaserJet");
        assertEquals(Arrays.asList("Floor2 LaserJet"), shownPrinters());
        mQueryText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
        assertNull(mSearchView.getSuggestionsAdapter());

        // the submitted query is offered again when a part of it is typed
        type("floor");
        assertEquals(Arrays.asList("Floor2 LaserJet"), suggestions());

        // an empty query shows every printer and offers the hints
        type("");
        assertEquals(2, shownPrinters().size());
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.search_suggestion_hints)), suggestions());

        // the main tab's Search button brings the search tab forward
        ViewGroup pager = AppHost.overlayWindows().get(0).findViewById(R.id.viewpager);
        pager.getChildAt(0).findViewById(R.id.search_button).performClick();
        type("laserjet");
        AppHost.screenshot(AppHost.overlayWindows().get(0), "search-tab");
    }

    @Test
    public void everyWordMustMatchAFieldOrTag() throws Exception {
        // "inkjet" is the type tag of an OfficeJet, "8710" is in its model
        type("HP inkjet 8710");
        assertEquals(Arrays.asList("HP OfficeJet Pro 8710"), shownPrinters());
        // both printers are HP, but no printer has both of these words
        type("127.0.0.1 officejet");
        assertEquals(new ArrayList<String>(), shownPrinters());
        assertEquals(View.VISIBLE, mTab.findViewById(R.id.empty).getVisibility());
    }

    private void type(String text) {
        mQueryText.setText(text);
        // lets the list's layout pass and item animations run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> suggestions() {
        List<String> texts = new ArrayList<>();
        Cursor cursor = mSearchView.getSuggestionsAdapter().getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            texts.add(cursor.getString(cursor.getColumnIndex("Suggestion")));
        }
        return texts;
    }

    /** The titles of the printer rows that the search tab shows. */
    private List<String> shownPrinters() {
        RecyclerView list = mTab.findViewById(R.id.itab_recycler_view);
        List<String> titles = new ArrayList<>();
        // an empty list is hidden behind the "no printers" view
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.printer_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
