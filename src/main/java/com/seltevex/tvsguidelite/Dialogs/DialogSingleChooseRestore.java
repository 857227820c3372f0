/*
 * Shows a single-choice list of time-format entries with one choose button, pre-checked at the
 * index stored under the default-zone preference key. The same key is both what the dialog starts
 * from and what the selection callback writes the chosen index back to. A positive click hands the
 * dialog to the host activity's onYes. The host must implement YesNoListener, and onAttach checks
 * this.
 */
package com.seltevex.tvsguidelite.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class DialogSingleChooseRestore extends DialogFragment {

    private Activity parentActivity;

    public DialogSingleChooseRestore() {
    }

    public interface YesNoListener {

        public void onYes(MaterialDialog mDialog);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Casting here makes a host without YesNoListener fail as soon as it attaches, rather
            // than later when the choose button is pressed.
            YesNoListener yesNoListener = (YesNoListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        int selectedZone;
        SharedPreferences sharedPref = ((Common) getActivity().getApplicationContext()).getSharedPreferences();
        // With nothing saved yet, the default 0 pre-checks the first item.
        selectedZone = sharedPref.getInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone), 0);

        return new MaterialDialog.Builder(getActivity())
                    .title(R.string.prefered_format)
                    .items(R.array.time_format_items)
                    .typeface(TypefaceHelper.getTypeface(getActivity(), "RobotoCondensed-Bold"), TypefaceHelper.getTypeface(getActivity(), "RobotoCondensed-Regular"))
                    .itemsCallbackSingleChoice(selectedZone, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Called for the positive button only, after onPositive: the host's
                            // onYes asks for a redraw, which reads the value stored here once the
                            // click is over.
                            SharedPreferences sharedPref = ((Common) getActivity().getApplicationContext()).getSharedPreferences();
                            // commit() writes synchronously, so the index is stored when this
                            // returns, under the same key read in onCreateDialog.
                            sharedPref.edit().putInt(getActivity().getResources().getString(R.string.shared_preferences_default_zone), which).commit();
                            Log.i("selectedZone", "" + which);
                            // Returning true accepts the choice.
                            return true;
                        }
                    })
                    .positiveText(R.string.choose)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The cast cannot fail here because onAttach already rejected hosts
                            // without YesNoListener.
                            YesNoListener activity = (YesNoListener) getActivity();
                            activity.onYes(dialog);
                        }



                    })
                    .build();

    }


}
