/*
 * Wires a HelpActivity to its layout. The constructor looks up the pager, the page indicator and
 * four buttons in the source view, stores them in the activity's fields, and attaches click
 * listeners that forward to the activity's left, skip, right and done methods. Each clicked view
 * is also kept in a field here so that unbind can detach its listener later. unbind clears every
 * field it set and may run only once per binding; a second call throws.
 */
package hp.enterprise.print.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import hp.enterprise.print.R;

public class HelpActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private HelpActivity target;

    /**
     * Views that carry click listeners, kept so unbind can remove them; each is set once in the
     * constructor.
     */
    private View view2131689602;
    private View view2131689601;
    private View view2131689604;
    private View view2131689603;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        // Binds against the window's decor view, so every id is searched across the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description if the id is missing or the view has
        // another type, so a layout change surfaces at bind time rather than as a later null.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.help_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.titles, "field 'mCirclePageIndicator'", CirclePageIndicator.class);
        // The view is found once and reused for both the field cast and the listener, which is why
        // the description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.left_image, "field 'mLeftBtn' and method 'left'");
        target.mLeftBtn = Utils.castView(view, R.id.left_image, "field 'mLeftBtn'", ImageButton.class);
        view2131689602 = view;
        // The listener captures the final target parameter rather than reading this.target, which
        // unbind sets to null; unbind removes the listener instead.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.left();
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_btn, "field 'mSkipBtn' and method 'skip'");
        target.mSkipBtn = Utils.castView(view, R.id.skip_btn, "field 'mSkipBtn'", TextView.class);
        view2131689601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_image, "field 'mRightBtn' and method 'right'");
        target.mRightBtn = Utils.castView(view, R.id.right_image, "field 'mRightBtn'", ImageButton.class);
        view2131689604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right();
            }
        });
        view = Utils.findRequiredView(source, R.id.done_btn, "field 'mDoneBtn' and method 'done'");
        target.mDoneBtn = Utils.castView(view, R.id.done_btn, "field 'mDoneBtn'", TextView.class);
        view2131689603 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpActivity target = this.target;
        // A second unbind is rejected here, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so the guard above trips on any later call.
        this.target = null;

        target.mViewPager = null;
        target.mCirclePageIndicator = null;
        target.mLeftBtn = null;
        target.mSkipBtn = null;
        target.mRightBtn = null;
        target.mDoneBtn = null;

        // Removing the listeners drops the views' references to the anonymous classes that hold
        // the activity.
        view2131689602.setOnClickListener(null);
        view2131689602 = null;
        view2131689601.setOnClickListener(null);
        view2131689601 = null;
        view2131689604.setOnClickListener(null);
        view2131689604 = null;
        view2131689603.setOnClickListener(null);
        view2131689603 = null;
    }
}
