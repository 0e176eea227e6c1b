package hp.enterprise.print.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;

/**
 * Indeterminate progress dialog with a message. Cancelling it (back or a tap outside) is reported
 * to the cancel listener.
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
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(getArguments().getInt(MESSAGE_RES_ID)));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCustomDialogCancel();
        }
    }
}
