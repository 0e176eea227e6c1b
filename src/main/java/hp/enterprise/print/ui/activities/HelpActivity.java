/*
 * Shows a paged help walkthrough whose layout ids come from the HELP_CONTENT_INTS extra, with
 * arrow, skip and done buttons whose visibility follows the current page. The adapter turns each
 * layout id into a HelpContentFragment. Page changes, resumes and the skip and done buttons post
 * DataScreenRequestEvents named from the analytics prefix plus the page index. The result stays
 * RESULT_CANCELED unless skip or done sets its own code. On the first resume with the
 * INITIAL_LAUNCH flag unset, Android M or later and BLE hardware, it also starts
 * BlePermissionsActivity.
 */
package hp.enterprise.print.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.viewpagerindicator.CirclePageIndicator;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.ui.fragments.HelpContentFragment;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

import timber.log.Timber;

public class HelpActivity extends BaseActivity {

  public static final String SHOW_SKIP_BUTTON = "SHOW_SKIP_BUTTON";
  public static final String HELP_CONTENT_INTS = "HELP_CONTENT_INTS";
  public static final String HELP_CONTENT_ANALYTICS_STRING = "HELP_CONTENT_ANALYTICS_STRING";
  /**
   * Result codes the caller compares against; back or any other exit leaves RESULT_CANCELED.
   */
  public static final int RESULT_CODE_SKIP = 224;
  public static final int RESULT_CODE_DONE = 227;

  @Inject
  protected Bus mBus;
  @Inject
  SharedPreferencesWrapper mSharedPrefs;

  @BindView(R.id.skip_btn)
  TextView mSkipBtn;
  @BindView(R.id.done_btn)
  TextView mDoneBtn;
  @BindView(R.id.help_view_pager)
  ViewPager mViewPager;
  @BindView(R.id.titles)
  CirclePageIndicator mCirclePageIndicator;
  @BindView(R.id.left_image)
  ImageButton mLeftBtn;
  @BindView(R.id.right_image)
  ImageButton mRightBtn;

  private boolean mShowSkip = false;
  /**
   * Prefix for screen event names; sendAnalytics appends the zero-based page index, so a prefix of
   * "/help/" on page 2 gives "/help/2".
   */
  private String mAanalyticsName;

  HelpContentPagerAdapter mHelpContentPagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    getActivityComponent().inject(this);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    int[] itemInts = null;

    if (bundle != null) {
      mShowSkip = bundle.getBoolean(SHOW_SKIP_BUTTON, false);
      itemInts = bundle.getIntArray(HELP_CONTENT_INTS);
      mAanalyticsName = bundle.getString(HELP_CONTENT_ANALYTICS_STRING);
    }

    // A missing or empty array becomes a single placeholder page, so the pager always has at least
    // one page and getCount() - 1 is never negative.
    if (itemInts == null || itemInts.length == 0) {
      itemInts = new int[]{R.layout.fragment_help_content_missing};
    }

    // set default
    setResult(RESULT_CANCELED);
    mHelpContentPagerAdapter = new HelpContentPagerAdapter(getSupportFragmentManager(), itemInts);
    mViewPager.setAdapter(mHelpContentPagerAdapter);
    // The page listener is added only after this, so the buttons for page 0 are set here directly.
    handleButtonVisibility(0);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {
      }

      @Override
      public void onPageSelected(int position) {
        Timber.d("onPageSelected: position: " + position);
        handleButtonVisibility(position);
        sendAnalytics(position, "");
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
    mCirclePageIndicator.setViewPager(mViewPager);
  }

  private void handleButtonVisibility(int currentPage) {
    Timber.d("handleButtonVisibility() called with: position = [" + currentPage + "] " +
            "mHelpContentPagerAdapter.getCount() = [" + mHelpContentPagerAdapter.getCount() + "]");
    // On the first page skip shows only when requested and the left arrow is hidden. With a single
    // page the last-page rule also applies, so done shows and neither arrow does.
    if (currentPage == 0) {
      if (mShowSkip) {
        mSkipBtn.setVisibility(View.VISIBLE);
      } else {
        mSkipBtn.setVisibility(View.GONE);
      }
      mLeftBtn.setVisibility(View.GONE);
    } else {
      mSkipBtn.setVisibility(View.GONE);
      mLeftBtn.setVisibility(View.VISIBLE);
    }
    if (currentPage == mHelpContentPagerAdapter.getCount() - 1) {
      mRightBtn.setVisibility(View.GONE);
      mDoneBtn.setVisibility(View.VISIBLE);
    } else {
      mRightBtn.setVisibility(View.VISIBLE);
      mDoneBtn.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Sends a screen event for the current page on every resume, including a return from another
    // activity, on top of those sent on page changes.
    sendAnalytics(mViewPager.getCurrentItem(), "");


    //if initial launch and BLE supported by the hardware - show BLE permission dialog
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !mSharedPrefs.getBoolean(getApplicationContext(), "LAUNCH_PREFS", "INITIAL_LAUNCH", false) &&
            mSharedPrefs.getBoolean(getApplicationContext(), "LAUNCH_PREFS", "HARDWARE_SUPPORTS_BLE_KEY", false)) {
      // SHOW_EXTENSION_UI_KEY false keeps the permission activity from posting the extension UI
      // request when it finishes.
      startActivity(new Intent(this, BlePermissionsActivity.class)
              .putExtra("SHOW_EXTENSION_UI_KEY", false));
      // Set right after starting the permission activity, so later resumes skip it even if the
      // user dismissed its dialog.
      mSharedPrefs.putBoolean(getApplicationContext(), "LAUNCH_PREFS", "INITIAL_LAUNCH", true);
    }
  }


  @OnClick(R.id.left_image)
  public void left() {
    int currentPage = mViewPager.getCurrentItem();
    currentPage -= 1;

    Timber.d("left() called with current page: " + currentPage);
    // Keeps the index at the first page, e.g. 0 minus 1 gives -1 and is reset to 0.
    if (currentPage < 0) {
      currentPage = 0;
    }
    Timber.d("left() setting page: " + currentPage);
    mViewPager.setCurrentItem(currentPage);
  }

  @OnClick(R.id.skip_btn)
  public void skip() {
    // The skip suffix is added to the page name, e.g. prefix "/help/" on page 0 gives
    // "/help/0?skip=1", before the result is set and the activity finishes.
    sendAnalytics(mViewPager.getCurrentItem(), "?skip=1");
    setResult(RESULT_CODE_SKIP);
    finish();
  }

  @OnClick(R.id.right_image)
  public void right() {
    int currentPage = mViewPager.getCurrentItem();
    currentPage += 1;

    Timber.d("right() called with current page: " + currentPage);
    if (currentPage > mHelpContentPagerAdapter.getCount()) {
      currentPage = mHelpContentPagerAdapter.getCount();
    }
    Timber.d("right() setting page: " + currentPage);
    mViewPager.setCurrentItem(currentPage);
  }

  @OnClick(R.id.done_btn)
  public void done() {
    sendAnalytics(mViewPager.getCurrentItem(), "?done=1");
    setResult(RESULT_CODE_DONE);
    finish();
  }

  private void sendAnalytics(int page, String additional) {
    // An empty suffix adds nothing, so page changes and resumes send just the prefix and index.
    mBus.post(new DataScreenRequestEvent(mAanalyticsName + page + (TextUtils.isEmpty(additional) ? "" : additional)));
  }

  /**
   * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
   * rest; each page is a HelpContentFragment built from the layout id at index i and the one-based
   * page number i + 1.
   */
  public static class HelpContentPagerAdapter extends FragmentStatePagerAdapter {

    private int[] mItemInts;

    public HelpContentPagerAdapter(FragmentManager fm, int[] items) {
      super(fm);
      mItemInts = items;
    }

    @Override
    public Fragment getItem(int i) {
      Timber.d("getItem() called with: i = [" + i + "]");
      if (i >= 0 && i <= mItemInts.length) {
        return HelpContentFragment.newInstance(mItemInts[i], (i + 1));
      } else {
        return HelpContentFragment.newInstance(R.layout.fragment_help_content_missing, 1);
      }
    }

    @Override
    public int getCount() {
      // The page count is the number of layout ids, and the button visibility logic relies on it
      // for the last page.
      return mItemInts.length;
    }
  }
}
