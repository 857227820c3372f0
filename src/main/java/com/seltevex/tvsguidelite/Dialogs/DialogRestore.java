/*
 * Builds a confirmation dialog with OK and Cancel whose presses go straight to the host activity
 * through YesNoListener. Because autoDismiss is off, the dialog stays open until the host closes
 * it from onYes or onNo.
 */
package com.seltevex.tvsguidelite.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;

/**
 * Logout confirmation. The buttons do not dismiss the dialog: the host's onYes and onNo do.
 */
public class DialogRestore extends DialogFragment {

    /**
     * Empty public constructor, so the framework can recreate the fragment after a configuration
     * change.
     */
    public DialogRestore() {
    }

    /**
     * The host activity must implement this. The callbacks cast getActivity() to it, so a host
     * without it throws ClassCastException on the first button press.
     */
    public interface YesNoListener {

        public void onYes(MaterialDialog dialog);

        public void onNo(MaterialDialog dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.logout_title)
                .content(R.string.logout_content)
                .typeface(TypefaceHelper.getTypeface(getActivity(), "RobotoCondensed-Bold"), TypefaceHelper.getTypeface(getActivity(), "RobotoCondensed-Regular"))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        ((YesNoListener) getActivity()).onYes(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        ((YesNoListener) getActivity()).onNo(dialog);
                    }
                })
                .build();
    }
}
