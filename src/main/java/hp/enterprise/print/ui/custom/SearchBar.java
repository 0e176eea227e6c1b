/*
 * Search bar that sits inside an AppBarLayout and holds a title text, an appcompat SearchView, a
 * QR-scan button and a sort popup; Dagger injects its helpers and ButterKnife binds its views.
 * Text, focus and submit events from the SearchView go through setSuggestionsAdapter, which shows
 * database suggestions, built-in hint strings or nothing. textChange stores a lowercased copy of
 * the text in mQuery and passes it to the registered listener. Focus changes switch the QR button,
 * the app bar scroll flags and the keyboard, and post a state event on the Otto bus. A sort choice
 * is saved by the adapter and sent to the listener.
 */
package hp.enterprise.print.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.events.DataCustomMetricDimensionRequestEvent;
import hp.enterprise.print.eventing.events.SearchViewStateChangeRequestEvent;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.interfaces.ISearchBarChangedListener;
import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;
import hp.enterprise.print.ui.sort.SpinnerSortAdapter;
import hp.enterprise.print.util.SearchSuggestionsSimpleCursorAdapter;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchBar extends LinearLayout implements TextWatcher, SearchView.OnSuggestionListener, SearchView.OnQueryTextListener
{
	@Inject
	protected DatabaseHelper mDbHelper;
	@Inject
	protected SpinnerSortAdapter mSpinnerSortAdapter;
	@Inject
	SharedPreferencesWrapper mSharedPreferencesWrapper;
	@Inject
	Bus mBus;

	/**
	 * Lowercased text of the last change or submit; it starts empty so length checks never see
	 * null.
	 */
	String mQuery = "";
	@BindView(R.id.printer_tv)
	TextView mText;
	@BindView(R.id.search_view)
	SearchView mSearchView;
	@BindView(R.id.scan_qr_button)
	ImageView mScanQr;
	@BindView(R.id.popup_window_anchor)
	RelativeLayout mAnchor;
	AutoCompleteTextView mAutoCompleteTextView;
	SimpleStringMatrixCursor mMatrixCursor;
	/**
	 * Modal sort list anchored under mAnchor; its rows come from the injected sort adapter.
	 */
	ListPopupWindow mSortSelectionPopup;
	private ISearchBarChangedListener mSearchBarChangedListener;
	/**
	 * Query length recorded at the last shrink, which gatherSearchLengthAnalytics uses to post one
	 * metric per deletion run.
	 */
	int mQueryLength;
	/**
	 * Stays -1 until setItemCount supplies a count for the title.
	 */
	private int mNumberItems = -1;
	private SQLiteDatabase mDb;

	public SearchBar(Context context)
	{
		super(context);
		initView(context, null);
	}

	public SearchBar(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	@TargetApi(21)
	public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr, 0);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Timber.d("initView");
		View view = inflater.inflate(R.layout.search_bar, this);
		// Injection must finish before the popup and database setup below, because both use
		// injected fields.
		ButterKnife.bind(view);
		((AndroidApplication) context.getApplicationContext()).getApplicationComponent().inject(this);

		mSortSelectionPopup = new ListPopupWindow(getContext());
		mSortSelectionPopup.setAdapter(mSpinnerSortAdapter);
		mSortSelectionPopup.setAnchorView(mAnchor);
		mSortSelectionPopup.setModal(true);
		mSortSelectionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				BaseDeviceSortComparator selObj = mSpinnerSortAdapter.getItem(position);
				// The chosen sort is saved before the listener hears of it, so
				// getSavedSelectionObject already returns it during the callback.
				mSpinnerSortAdapter.setActivatedAndSaveSelection(position);
				if (mSearchBarChangedListener != null)
				{
					mSearchBarChangedListener.sortOrderType(selObj);
				}
				mSortSelectionPopup.dismiss();
			}
		});

		mDb = mDbHelper.getWritableDatabase();

		mSearchView.setOnSuggestionListener(this);

		// Uses the SearchView's internal text field so its dropdown can be dismissed and watched
		// directly.
		mAutoCompleteTextView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
		mAutoCompleteTextView.setThreshold(0);
		mAutoCompleteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setSuggestionsAdapter(null);
				mText.setVisibility(View.VISIBLE);
				// setSuggestionsAdapter(null) restores scroll flags when the view is unfocused;
				// clearing them here afterwards leaves the bar pinned after every dropdown
				// dismissal.
				clearScrollFlags();
			}
		});

		mSearchView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Timber.d("onClick searchView");
				if (mSearchView.requestFocus())
				{
					Timber.d("onClickText - search got focus");
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
				}
				else
				{
					Timber.d("onClickText - search NO focus");
				}
			}
		});
		mSearchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				Timber.d("setOnQueryTextFocusChangeListener: " + hasFocus);

				// The else branch also runs when focus is gained but mBus is null, so that case is
				// handled like a focus loss.
				if (hasFocus && mBus != null)
				{
					mScanQr.setVisibility(View.GONE); // only show the qr button
					// if search not focused
					clearScrollFlags();
					mBus.post(new SearchViewStateChangeRequestEvent(true));
					if (mQuery.length() > 0)
					{
						// On refocus, suggestions are rebuilt from the stored query, so earlier
						// typed text gets its matches again.
						setSuggestionsAdapter(mDbHelper.getSearchSuggestionAdapter(getContext(), mQuery));
					}
					else
					{
						setDefaultSuggestions();
					}
				}
				else
				{
					mScanQr.setVisibility(View.VISIBLE);
					setSuggestionsAdapter(null);
					setScrollFlags();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
					mBus.post(new SearchViewStateChangeRequestEvent(false));
				}
			}
		});

		mSearchView.setOnCloseListener(new SearchView.OnCloseListener()
		{
			@Override
			public boolean onClose()
			{
				Timber.d("onClose");
				mSearchView.clearFocus();
				if (mBus != null)
				{
					mBus.post(new SearchViewStateChangeRequestEvent(false));
				}
				// Returning false lets the SearchView run its own close handling after focus is
				// cleared.
				return false;
			}
		});
		mSearchView.setOnQueryTextListener(this);
	}

	/****
	 * search suggestions setup
	 ***/

	private void setScrollFlags()
	{
		Timber.d("setScrollFlags: ");
		// The cast requires a direct AppBarLayout child; with these flags the bar scrolls off with
		// the content and comes back on any downward scroll, and setLayoutParams applies the
		// change.
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getLayoutParams();
		params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

		setLayoutParams(params);
	}

	private void clearScrollFlags()
	{
		Timber.d("clear ScrollFlags: ");
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) getLayoutParams();
		// A value of 0 pins the bar while the user searches or suggestions are open.
		params.setScrollFlags(0);
		setLayoutParams(params);

	}

	private void setDefaultSuggestions()
	{
		Timber.d("setDefaultSuggestions");
		setSuggestionsAdapter(getMatrixCursor().getAdapter(getContext()));
	}

	/**
	 * The old adapter is always detached first; a null adapter hides the dropdown, shows the title
	 * and sets scroll flags by focus, and any other adapter hides the title (INVISIBLE keeps its
	 * space) and pins the bar.
	 */
	private void setSuggestionsAdapter(final SearchSuggestionsSimpleCursorAdapter adapter)
	{
		Timber.d("setSuggestionsAdapter: " + adapter);
		mSearchView.setSuggestionsAdapter(null);
		if (adapter == null)
		{
			mSearchView.setSuggestionsAdapter(null);
			mAutoCompleteTextView.dismissDropDown();
			mSearchView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mSearchView.invalidate();
				}
			});
			mText.setVisibility(View.VISIBLE);
			if (mSearchView.hasFocus())
			{
				clearScrollFlags();
			}
			else
			{
				setScrollFlags();
			}
		}
		else
		{
			mText.setVisibility(View.INVISIBLE);
			clearScrollFlags();
			mSearchView.setSuggestionsAdapter(adapter);
			mSearchView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mSearchView.invalidate();
					// Refreshing on the next UI pass, after the adapter is attached, makes the
					// dropdown draw the current cursor rows.
					adapter.notifyDataSetChanged();
				}
			});
		}
		mSearchView.postInvalidate();
	}

	public void setOnChangeListener(ISearchBarChangedListener listener)
	{
		mSearchBarChangedListener = listener;
		if(mSearchBarChangedListener != null){
			// A new listener gets the saved sort order at once, so it starts in step with the
			// popup.
			mSearchBarChangedListener.sortOrderType(mSpinnerSortAdapter.getSavedSelectionObject());
		}
	}

	/**
	 * Built once from the hint string array, then reused for every empty query.
	 */
	@NonNull
	private SimpleStringMatrixCursor getMatrixCursor()
	{
		if (mMatrixCursor == null)
		{
			mMatrixCursor = new SimpleStringMatrixCursor();
			mMatrixCursor.initializeData(getResources().getStringArray(R.array.search_suggestion_hints));
		}
		return mMatrixCursor;
	}

	@OnClick(R.id.scan_qr_button)
	public void onQrButton()
	{
		Intent intent = new Intent(getContext(), MplQrCodeActivity.class);
		intent.setAction("actionScanQr");
		// A View's context need not be an Activity, and starting an activity from another context
		// needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	@OnClick(R.id.spinner)
	public void onSpinnerClick()
	{
		mSortSelectionPopup.show();
		if (mSearchView.hasFocus())
		{
			// Clearing focus runs the focus listener, which hides suggestions and the keyboard
			// behind the popup.
			mSearchView.clearFocus();
		}
	}

	/****** Text watcher stuff *******/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	/**
	 * The submitted text is saved as a future suggestion before the dropdown is closed; returning
	 * true marks the submit as handled.
	 */
	@Override
	public boolean onQueryTextSubmit(String query)
	{
		mDbHelper.createSearchSuggestionRecord(query);
		textChange(query);
		setSuggestionsAdapter(null);
		dismissKeyboard();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		Timber.d("onQueryTextChange: " + newText);
		if (newText.length() > 0)
		{
			// Any non-empty text queries the database for matches, and empty text falls back to
			// the built-in hints.
			setSuggestionsAdapter(mDbHelper.getSearchSuggestionAdapter(getContext(), newText));
		}
		else
		{
			setDefaultSuggestions();
		}

		textChange(newText);
		return true;
	}

	private void textChange(String query)
	{
		// Analytics must run before mQuery is overwritten, because it compares the previous query
		// with the new one.
		gatherSearchLengthAnalytics(query);
		mQuery = query.toLowerCase();
		if(mSearchBarChangedListener != null){
			mSearchBarChangedListener.searchTextChanged(mQuery);
		}
	}

	private void updateListTitle()
	{
		if (mQuery != null && mQuery.length() > 0)
		{
			// Only setItemCount calls this, so the title changes only when a new count arrives,
			// and it shows -1 if none has been set.
			mText.setText(getContext().getString(R.string.printers_param, mNumberItems));
		}
		else
		{
			mText.setText(getContext().getString(R.string.all_printers_lower));
		}
	}

	/**
	 * Posts the length when the query starts to shrink after growing. Example: mQuery "abc",
	 * mQueryLength 0, new "ab": 3>=0 posts "3" and stores 3; then "ab" to "a": 2<3, so nothing is
	 * posted and 2 is stored. An empty mQuery resets the stored length to 0.
	 */
	private void gatherSearchLengthAnalytics(String newQuery)
	{
		if (!TextUtils.isEmpty(mQuery) && newQuery != null)
		{
			if (mQuery.length() > newQuery.length())
			{
				//mQuery is longer than query, gather analytics
				if (mQuery.length() >= mQueryLength)
				{
					DataCustomMetricDimensionRequestEvent dimensionRequestEvent = new DataCustomMetricDimensionRequestEvent("/overlay/discovery/search/");
					dimensionRequestEvent.addDimension(4, String.valueOf(mQuery.length()));
					mBus.post(dimensionRequestEvent);
				}
				mQueryLength = mQuery.length();
			}
		}
		else
		{
			mQueryLength = 0;
		}
	}

	public void setQuery(String query, boolean submit)
	{
		mSearchView.setQuery(query, submit);
	}

	public void setItemCount(int numberItems)
	{
		mNumberItems = numberItems;
		updateListTitle();
	}

	private void dismissKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
		setScrollFlags();
	}

	/***** SuggestionListener methods ****/
	@Override
	public boolean onSuggestionSelect(int position)
	{
		return false;
	}

	/**
	 * setQuery with submit false fires onQueryTextChange, so mQuery and the listener follow the
	 * chosen text without creating a new suggestion record; returning true skips the SearchView's
	 * own click handling.
	 */
	@Override
	public boolean onSuggestionClick(int position)
	{
		Object item = mSearchView.getSuggestionsAdapter().getItem(position);
		mSearchView.setQuery(mDbHelper.getSelectedSuggestionForQuery(item), false);
		dismissKeyboard();
		mText.setVisibility(View.VISIBLE);
		setScrollFlags();
		return true;
	}

	public String getQuery()
	{
		return mQuery;
	}

	public void notifyClearFocus()
	{
		if (mSearchView.hasFocus())
		{
			mSearchView.clearFocus();
		}
	}

	public void notifyRotation()
	{
		if (mSortSelectionPopup.isShowing())
		{
			mSortSelectionPopup.dismiss();
		}
	}
}
