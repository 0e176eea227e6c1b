/*
 * Smaller search bar with the same SearchView, suggestion and analytics handling as the full bar,
 * but no title text, QR button or sort popup; it adds a back button instead. Text events lead to
 * setSuggestionsAdapter, which shows database suggestions, built-in hints or none, and textChange
 * passes the lowercased query to an IMinSearchBarChangedListener. Focus changes post a state event
 * on the Otto bus and show or hide the keyboard. Here the scroll-flag methods do no more than log,
 * so the calls to them change no layout.
 */
package hp.enterprise.print.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.events.DataCustomMetricDimensionRequestEvent;
import hp.enterprise.print.eventing.events.SearchViewStateChangeRequestEvent;
import hp.enterprise.print.ui.interfaces.IMinSearchBarChangedListener;
import hp.enterprise.print.util.SearchSuggestionsSimpleCursorAdapter;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchBarMin extends LinearLayout implements TextWatcher, SearchView.OnSuggestionListener, SearchView.OnQueryTextListener
{
	@Inject
	protected DatabaseHelper mDbHelper;
	@Inject
	SharedPreferencesWrapper mSharedPreferencesWrapper;
	@Inject
	Bus mBus;
	/**
	 * Lowercased last query; starts empty so length checks never see null.
	 */
	String mQuery = "";
	@BindView(R.id.search_view)
	SearchView mSearchView;
	@BindView(R.id.popup_window_anchor)
	RelativeLayout mAnchor;
	AutoCompleteTextView mAutoCompleteTextView;
	SimpleStringMatrixCursor mMatrixCursor;
	private IMinSearchBarChangedListener mMinSearchBarChangedListener;
	/**
	 * Query length recorded at the last shrink, used to post one length metric per deletion run.
	 */
	int mQueryLength;
	private int mNumberItems = -1;

	public SearchBarMin(Context context)
	{
		super(context);
		initView(context, null);
	}

	public SearchBarMin(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		initView(context, attrs);
	}

	@TargetApi(21)
	public SearchBarMin(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr, 0);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Timber.d("initView");
		View view = inflater.inflate(R.layout.search_bar_minimal, this);
		// Views must be bound and fields injected before initView reads mSearchView or mDbHelper.
		ButterKnife.bind(view);
		((AndroidApplication) context.getApplicationContext()).getApplicationComponent().inject(this);

		mSearchView.setOnSuggestionListener(this);

		mAutoCompleteTextView = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
		// Platform treats thresholds below 1 as 1, so the dropdown may open after one typed
		// character.
		mAutoCompleteTextView.setThreshold(0);
		mAutoCompleteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setSuggestionsAdapter(null);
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

				// When mBus is null a focus gain takes the else branch, as if focus were lost.
				if (hasFocus && mBus != null)
				{
					clearScrollFlags();
					mBus.post(new SearchViewStateChangeRequestEvent(true));
					if (mQuery.length() > 0)
					{
						// On refocus, suggestions are rebuilt from the stored query so earlier
						// text gets its matches again.
						setSuggestionsAdapter(mDbHelper.getSearchSuggestionAdapter(getContext(), mQuery));
					}
					else
					{
						setDefaultSuggestions();
					}
				}
				else
				{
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
	}

	private void clearScrollFlags()
	{
	}

	private void setDefaultSuggestions()
	{
		Timber.d("setDefaultSuggestions");
		setSuggestionsAdapter(getMatrixCursor().getAdapter(getContext()));
	}

	/**
	 * The old adapter is always detached first; a null adapter closes the dropdown, and any other
	 * adapter is attached and refreshed on the next UI pass.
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
			clearScrollFlags();
			mSearchView.setSuggestionsAdapter(adapter);
			mSearchView.post(new Runnable()
			{
				@Override
				public void run()
				{
					mSearchView.invalidate();
					adapter.notifyDataSetChanged();
				}
			});
		}
		mSearchView.postInvalidate();
	}

	/**
	 * The listener is only stored here; it first hears of a change on the next text change or back
	 * click.
	 */
	public void setOnChangeListener(IMinSearchBarChangedListener listener)
	{
		mMinSearchBarChangedListener = listener;
	}

	/**
	 * Built once from the hint string array and reused for every empty query.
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

	@OnClick(R.id.search_back_button)
	public void onBackClick()
	{
		if (mMinSearchBarChangedListener != null)
		{
			mMinSearchBarChangedListener.backPressed();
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
	 * The submitted text is saved as a future suggestion before the dropdown closes; returning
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

	/**
	 * Non-empty text queries the database; empty text shows the built-in hints.
	 */
	@Override
	public boolean onQueryTextChange(String newText)
	{
		Timber.d("onQueryTextChange: " + newText);
		if (newText.length() > 0)
		{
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
		// Analytics must run before mQuery is replaced, since it compares the old query with the
		// new one.
		gatherSearchLengthAnalytics(query);
		mQuery = query.toLowerCase();
		if (mMinSearchBarChangedListener != null)
		{
			mMinSearchBarChangedListener.searchTextChanged(mQuery);
		}
	}

	/**
	 * Example: mQuery "abcd", mQueryLength 0, new "abc": 4>=0 posts "4" and stores 4; "abc" to
	 * "ab": 3<4, so nothing is posted and 3 is stored. An empty mQuery resets the stored length to
	 * 0.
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
	}

	/**
	 * Expanding the SearchView focuses its query field, which fires the focus listener and brings
	 * up suggestions.
	 */
	public void showKeyboard()
	{
		mSearchView.setIconified(false);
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
	 * setQuery with submit false fires onQueryTextChange, so mQuery follows the chosen text
	 * without a new suggestion record; returning true skips the SearchView's default click
	 * handling.
	 */
	@Override
	public boolean onSuggestionClick(int position)
	{
		Object item = mSearchView.getSuggestionsAdapter().getItem(position);
		mSearchView.setQuery(mDbHelper.getSelectedSuggestionForQuery(item), false);
		dismissKeyboard();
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
	}

}
