// Stands in for AppRater (im.delight.apprater): asks for a store rating after enough days and launches.
package im.delight.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and keeps the first launch time in the "app_rater" prefs, then prompts once both
 * thresholds pass; thresholds left unset stay 0, so the first show() already prompts. "Later"
 * restarts the count, while "now" and "never" stop any further prompt.
 */
public class AppRater {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private final Context context;
    private final SharedPreferences prefs;
    private int daysBeforePrompt;
    private int launchesBeforePrompt;
    private int title, explanation, buttonNow, buttonLater, buttonNever;

    public AppRater(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    public void setDaysBeforePrompt(int days) {
        daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        launchesBeforePrompt = launches;
    }

    public void setPhrases(int title, int explanation, int buttonNow, int buttonLater, int buttonNever) {
        this.title = title;
        this.explanation = explanation;
        this.buttonNow = buttonNow;
        this.buttonLater = buttonLater;
        this.buttonNever = buttonNever;
    }

    /** Counts this launch; once both thresholds are passed (and "never" was not chosen) shows the prompt. */
    public void show() {
        if (prefs.getBoolean("never", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong("first_launch", now);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putLong("first_launch", firstLaunch).putInt("launches", launches).apply();
        if (launches < launchesBeforePrompt || now < firstLaunch + daysBeforePrompt * DAY_MILLIS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(explanation)
                .setPositiveButton(buttonNow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("never", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(buttonLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().remove("first_launch").remove("launches").apply();
                    }
                })
                .setNegativeButton(buttonNever, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("never", true).apply();
                    }
                })
                .show();
    }
}
