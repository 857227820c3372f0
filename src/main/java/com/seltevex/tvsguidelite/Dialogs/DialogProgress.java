/*
 * Builds a blocking, indeterminate spinner dialog with a wait message that the user cannot
 * dismiss, so whatever shows it must also dismiss it.
 */
package com.seltevex.tvsguidelite.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogProgress extends DialogFragment {

    private Activity parentActivity;

    public DialogProgress() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 1)
                .progressIndeterminateStyle(false)
                .content("Please wait..")
                .build();


        // With these two flags, neither an outside tap nor the back key closes the dialog; only a
        // dismiss call from code does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        return mDialog;
    }
}
