/*
 * Shows a two-button alert on the given activity. The OK button calls the caller's onConfirm and
 * the cancel button calls its onCancel. The dialog last shown is kept so that dismiss() can close
 * it later, such as when the screen goes away.
 */
package app.quiz.core.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm or cancel.
 */
public class DialogHelper {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    /**
     * Holds only the most recently shown dialog, since each showConfirmDialog call replaces it.
     */
    private AlertDialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * type names the kind of question; 1, leaving a test, is the only one asked so far.
     */
    public void showConfirmDialog(int type, final ConfirmListener listener, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public void dismiss() {
        // Before any dialog has been shown, this does nothing.
        if (dialog != null)
            dialog.dismiss();
    }
}
