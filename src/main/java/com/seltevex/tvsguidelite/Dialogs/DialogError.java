package com.seltevex.tvsguidelite.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Error dialog contract: the host activity handles the neutral button.
 */
public class DialogError {

    public interface NeutralListener {

        public void onNeutral(MaterialDialog dialog);
    }
}
