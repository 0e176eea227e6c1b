package hp.enterprise.print.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Indeterminate progress dialog with a message. Cancelling it (back or a tap outside) is reported
 * to the cancel listener. The content is the fragment's own view, so isVisible() is true while the
 * dialog shows (ServerInfoFragment shows it only when it is not visible).
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Told when the user cancels the dialog.
     */
    public interface ICustomDialogCancelListener {
        void onCustomDialogCancel();
    }

    private static final String MESSAGE_RES_ID = "MESSAGE_RES_ID";

    private ICustomDialogCancelListener mCancelListener;

    public static ProgressDialogFragment newInstance(@StringRes int messageResId) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_RES_ID, messageResId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelCallbackListener(ICustomDialogCancelListener listener) {
        mCancelListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        TextView message = new TextView(getActivity());
        message.setPadding(padding, 0, 0, 0);
        message.setText(getArguments().getInt(MESSAGE_RES_ID));
        layout.addView(message);
        return layout;
    }

    /**
     * ServerInfoFragment dismisses on every answer of the print service plug-in, also when this was
     * never shown: there is nothing to dismiss then.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCustomDialogCancel();
        }
    }
}
