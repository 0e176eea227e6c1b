package hp.enterprise.print.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import hp.enterprise.print.R;

import java.util.regex.Pattern;

/**
 * EditText that has pre-set validation criteria. Shows a green check or a clear
 * button depending on its state and input.
 */
public class CheckboxEditText extends EditText {

    //image resource to use in a drawable
    private Drawable greenCheck = ContextCompat.getDrawable(getContext(), R.drawable.check);
    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * when these drawables load.
     */
    private Drawable clearButton = ContextCompat.getDrawable(getContext(), R.drawable.close_x);

    //input validation regex
    private Pattern mRegex = Pattern.compile(".*");
    /**
     * True only while the clear button occupies the right compound drawable slot; the touch
     * handler and hideClearButton depend on it.
     */
    private boolean mIsShowingClearButton = false;
    public static final String ERROR = "!";
    private String mErrorString = ERROR;

    public CheckboxEditText(Context context) {
        super(context);
        init();
    }

    public CheckboxEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckboxEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        //add listener on text change
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //remove green check
                hideValid();

                //reset error
                if (isValid(s)) {
                    // Empty input always counts as valid, so clearing the field also clears the
                    // error.
                    setError(null);
                } else {
                    // A null icon shows the error message without drawing an error icon.
                    setError(mErrorString, null);
                }

                // set image if there is input or not
                if (s.length() > 0) {
                    // This also runs when the field has no focus; setText relies on updateFocus
                    // afterwards to hide the button again.
                    showClearButton();
                } else {
                    hideClearButton();
                }
            }
        });

        // The custom listener runs before the clear button is updated, so it sees the button state
        // from before the focus change.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (mCustomFocusChangeListener != null) {
                    mCustomFocusChangeListener.onFocusChange(v, hasFocus);
                }
                updateFocus(hasFocus);
            }
        });

        //set bounds based on bitmap height and width
        greenCheck.setBounds(0, 0, greenCheck.getIntrinsicWidth(), greenCheck.getIntrinsicHeight());

        //Set clear button bounds to half of its intrinsic size
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth() / 2, clearButton.getIntrinsicHeight() / 2);

        // Bounds are halved, so the clear button is drawn at half its intrinsic size.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                EditText et = CheckboxEditText.this;
                // Index 2 is the right-hand compound drawable, where the clear button sits.
                final Drawable drawable = et.getCompoundDrawables()[2];
                // The hit area is a strip one full intrinsic width wide, twice the drawn width.
                // For example, width 400, right padding 16 and intrinsic width 48 accept x > 336.
                if (drawable != null
                        && event.getAction() == MotionEvent.ACTION_UP
                        && mIsShowingClearButton
                        && event.getX() > et.getWidth() - et.getPaddingRight() - clearButton.getIntrinsicWidth()) {
                    handleClearButton();
                }
                // Returns false so EditText still handles the touch normally, for example cursor
                // placement and focus.
                return false;
            }
        });

        // Sets the initial button state for the current focus and text.
        updateFocus(hasFocus());
    }

    private void updateFocus(boolean hasFocus) {
        if (!hasFocus) {
            //no clear button without focus
            hideClearButton();
        } else {
            //if there is content, show clear button
            if (getText().length() > 0) {
                showClearButton();
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Setting the text runs afterTextChanged, which shows the button whenever there is text.
        // This hides it again if the field has no focus.
        updateFocus(hasFocus());
    }

    private void handleClearButton() {
        // This triggers afterTextChanged, which removes the button and any error.
        setText("");
    }

    private boolean isValid(Editable s) {
        String l = s.toString();
        // Uses matches(), so the pattern must cover the whole input, not just part of it.
        return l.length() == 0 || mRegex.matcher(l).matches();
    }

    public void showValid() {
        //Don't show clear button together with the green check
        hideClearButton();

        //Show green check
        setCompoundDrawables(greenCheck, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        setTextColor(ContextCompat.getColor(getContext(), R.color.green_33b14e));
    }

    public void hideValid() {
        // Also resets the text color, so every edit turns a green result back to grey.
        setCompoundDrawables(null, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
        setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey_2_525252));
    }

    public void showClearButton() {
        //Don't allow validity and clear button to both be set
        hideValid();

        //Show clear button
        mIsShowingClearButton = true;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearButton, getCompoundDrawables()[3]);
    }

    public void hideClearButton() {
        // Without this guard, any drawable the caller placed in the right slot would be removed.
        if (mIsShowingClearButton) {
            mIsShowingClearButton = false;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        }
    }

    public boolean isValid() {
        return isValid(getText());
    }

    /**
     * Sets the pattern the input is validated against. If this is not called, any input matches.
     *
     * @param regex       regex to match the input against
     * @param errorString the string to use as the error if the regex does not match
     */
    public void setInputPattern(@NonNull String regex, String errorString) {
        // An invalid regex throws PatternSyntaxException. Existing text is not checked again until
        // the next edit.
        mRegex = Pattern.compile(regex);
        mErrorString = errorString;
    }

    /**
     * Stays null unless set; the internal focus listener checks for null before calling it.
     */
    private OnFocusChangeListener mCustomFocusChangeListener;

    public void setCustomFocusChangeListener(OnFocusChangeListener listener) {
        this.mCustomFocusChangeListener = listener;
    }
}
