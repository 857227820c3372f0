/*
 * Abstract activity base that runs the navigation drawer, the sign-in and sign-out flow, and the
 * choice between default and custom favourites. Drawer taps arrive through onDrawerItemSelected,
 * and displayView sends each one to another activity, the login screen, a logout confirmation or a
 * favourites change. The sign-in flag and the favourites choice are stored in shared preferences
 * from mApp, and subclasses react to a favourites change through switchFavorites. onCreateDrawer
 * must run before any drawer item is handled, because the favourites and header paths call
 * drawerFragment.
 */
package com.seltevex.tvsguidelite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.seltevex.tvsguidelite.Auth.LoginActivity;
import com.seltevex.tvsguidelite.Dialogs.DialogProgress;
import com.seltevex.tvsguidelite.Dialogs.DialogRestore;
import com.seltevex.tvsguidelite.DrawerItems.FragmentDrawer;
import com.seltevex.tvsguidelite.InventActivity.InventActivity;
import com.seltevex.tvsguidelite.NotificationActivity.NotificationActivity;
import com.seltevex.tvsguidelite.SatalliteChannelActivity.SatalliteChannelActivity;
import com.seltevex.tvsguidelite.SettingActivity.SettingsActivity;
import com.seltevex.tvsguidelite.Utils.Common;

public abstract class BaseActivity extends BaseDemoActivity implements DialogRestore.YesNoListener, FragmentDrawer.FragmentDrawerListener {
    public Context mContext;
    public Common mApp;
    String Filejosn = null;
    public FragmentDrawer drawerFragment;
    /**
     * Set to 1 after a successful sign-in result or a sign-out, so the header can be refreshed;
     * nothing in this class sets it back to 0.
     */
    public int mUpdateFlagForMainActvityHeader = 0;
    DialogProgress mMaterialDialogProgress = new DialogProgress();
    public Toolbar toolbar;
    /**
     * Finds the drawer fragment in the current layout and registers this activity as its listener,
     * so the layout must already be inflated and toolbar assigned, because toolbar is passed as it
     * stands at call time.
     */
    public void onCreateDrawer(Bundle savedInstanceState) {
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    public void displayView(int position) {
        getString(R.string.app_name);
        switch (position) {
            case 0:
                SharedPreferences shared= mApp.getSharedPreferences() ;
                // A missing flag reads as "No name defined", so only the exact value "login"
                // counts as signed in and opens the logout confirmation; any other value starts
                // the login screen with request code 1.
                String signin = shared.getString(mContext.getResources().getString(R.string.shared_preferences_sign_in_flag), "No name defined");
                if (signin.equals("login")){
                    DialogRestore dialog = new DialogRestore();
                    dialog.show(getSupportFragmentManager(), "LogoutConfirm");
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case 1:
                // Positions 1 and 2 both write the favourites key, refresh the drawer and then
                // call switchFavorites, with category 1 for default and 2 for custom.
                setSelectionDefeultFav();
                break;
            case 2:
                SharedPreferences.Editor editor = mApp.getSharedPreferences().edit();
                editor.putString(getResources().getString(R.string.shared_preferences_fav), getResources().getString(R.string.shared_preferences_custom_fav));
                editor.commit();
                drawerFragment.refershAdapter();
                switchFavorites(2);
                break;
            case 3:
                Intent intent = new Intent(this, SatalliteChannelActivity.class);
                startActivity(intent);
                break;
            case 4:
                Intent notificationIntent = new Intent(this, NotificationActivity.class);
                startActivity(notificationIntent);
                break;
            case 5:
                Intent inventintent = new Intent(this, InventActivity.class);
                startActivity(inventintent);
                break;
            case 6:
                Intent settingsIntent= new Intent(this,SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses show the favourites of the given category here: 1 for default and 2 for custom,
     * as called in this class.
     */
    public abstract void switchFavorites(int FavCategory);

    public abstract void setColorForCustomDefaultFavorites(int color);

    @Override
    public void onYes(MaterialDialog d) {
        // When offline, only a toast appears and the confirmation stays open. When online, the
        // page's doLogout script runs and the local sign-out state is applied at once, without
        // waiting for any result from the script.
        if(isDeviceOnline()){
            mMaterialDialogProgress.show(getSupportFragmentManager(), "Logout");
            d.dismiss();
            webView.loadUrl("javascript:doLogout()");
            dismissLogoutDialog("Successfully");
        }else {
            Toast.makeText(mContext, "No network connection available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNo(MaterialDialog d) {
        d.dismiss();
    }

    public void setSelectionDefeultFav(){
        SharedPreferences.Editor editor = mApp.getSharedPreferences().edit();
        editor.putString(getResources().getString(R.string.shared_preferences_fav), getResources().getString(R.string.shared_preferences_default_fav));
        editor.commit();
        drawerFragment.refershAdapter();
        switchFavorites(1);
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes them back; for
     * example, flags 0b0110 with bits 0b0010 and on false gives 0b0100.
     */
    public static void setWindowFlag(final Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void dismissLogoutDialog(String result){
        // Only the exact string "Successfully" marks the user as signed out; any other value just
        // closes the progress dialog.
        if(result.equals("Successfully")) {
            SharedPreferences.Editor editor = mApp.getSharedPreferences().edit();
            editor.putString(mContext.getResources().getString(R.string.shared_preferences_sign_in_flag), "logout");
            editor.commit();
            SharedPreferences pref = mApp.getSharedPreferences();
            String fav = pref.getString(mContext.getResources().getString(R.string.shared_preferences_fav), "No name defined");
            // When custom favourites are selected, setSelectionDefeultFav stores the default
            // choice, refreshes the drawer and switches to category 1; otherwise category 1 is
            // applied again and the header is refreshed.
            if (fav.equals(mContext.getResources().getString(R.string.shared_preferences_custom_fav))) {
                setSelectionDefeultFav();
            }else {
                switchFavorites(1);
                updateDrawerHeader();
            }
            mUpdateFlagForMainActvityHeader =1;
            showSignedOutUI();
        }
        mMaterialDialogProgress.dismiss();
    }

    public void ResultBackBaseActivity(int result){
        // Only RESULT_OK refreshes the header and raises the update flag; any other result leaves
        // both unchanged.
        if (result == Activity.RESULT_OK) {
            updateDrawerHeader();
            mUpdateFlagForMainActvityHeader =1;
        }
    }

    public void updateDrawerHeader(){
        drawerFragment.refershchangeAdapter();
    }
}
