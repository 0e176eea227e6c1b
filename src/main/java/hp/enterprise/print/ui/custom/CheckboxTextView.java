package hp.enterprise.print.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import hp.enterprise.print.R;

/**
 * TextView that shows a green check mark on its left side.
 */
public class CheckboxTextView extends TextView {

    //image resource to use in a drawable
    private Drawable greenCheck = ContextCompat.getDrawable(getContext(), R.drawable.check);

    public CheckboxTextView(final Context context) {
        super(context);
        init();
    }

    public CheckboxTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckboxTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        //set bounds based on bitmap height and width
        greenCheck.setBounds(0, 0, greenCheck.getIntrinsicWidth(), greenCheck.getIntrinsicHeight());
        // The check mark is visible as soon as the view is built; hideValid removes it.
        showValid();
    }

    public void showValid() {
        // Only the left drawable changes; the other three slots keep their current drawables.
        setCompoundDrawables(greenCheck, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    public void hideValid() {
        setCompoundDrawables(null, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

}
