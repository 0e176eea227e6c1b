/*
 * Supplies a ViewPager with two pages, the main tab at position 0 and the search tab at position
 * 1, built from tab objects passed in by dependency injection. Each page's view comes from that
 * tab's draw method, and the drawn view is itself the page key. Back presses, stop, printer
 * selection and rotation go to every held tab in list order. Focus goes only to the tab at the
 * given index.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.ITab;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Pager adapter holding the tabs the user can swipe between left and right
 */
public class PagerAdapterTab extends PagerAdapter {

	/**
	 * Page order equals list order, so a position from the pager and the TAB_PAGE values are both
	 * plain indexes into this list.
	 */
	private List<ITab> mTabs;
	// Define Tab label, keep ordering same if added new tabs
	public static final int TAB_PAGE_MAIN = 0;
	public static final int TAB_PAGE_SEARCH = 1;

	public static final int TAB_PAGE_FAVORITE = 3;
	public static final int TAB_PAGE_RECENT = 4;

	@Inject
	public PagerAdapterTab(Context context, TabSearch tabSearch, TabMain tabMain) {
		mTabs = new ArrayList<>(3);

		((AndroidApplication) context).getApplicationComponent().inject(this);
		// Main is added before search so that main sits at index 0 (TAB_PAGE_MAIN) and search at
		// index 1 (TAB_PAGE_SEARCH).
		mTabs.add(tabMain);
		mTabs.add(tabSearch);
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
		ITab tab = mTabs.get(position);
		return tab.draw(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the drawn view as the key, so equality with the view decides the
		// match, and a null view never matches.
		return view != null ? view.equals(object) : false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	public void backButtonPressed() {
		for (ITab tab : mTabs) {
			tab.backButtonPressed();
		}
	}


	public void stop() {
		for (ITab tab : mTabs) {
			tab.stop();
		}
	}

	/**
	 * Notifies every tab of the newly selected printer
	 */
	public void notifySelectedDevice(Printer device) {
		for (ITab tab : mTabs) {
			tab.notifySelectedDevice(device);
		}
	}

	/**
	 * Returns tab for given id
	 */
	public ITab get(int id) {
		return mTabs.get(id);
	}

	public void notifyTabsRotation() {
		for (ITab tab : mTabs) {
			tab.notifyRotation();
		}
	}

	/**
	 * Unlike the other notify methods, only the tab at index tab_id is told, and the index rules
	 * of get apply.
	 */
	public void notifyFocus(int tab_id) {
		get(tab_id).notifyFocus();
	}
}
