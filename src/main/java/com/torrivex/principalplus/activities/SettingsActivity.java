/*
 * Shows the account settings screen: a fixed list of entries that open the profile, channel,
 * subscription and terms screens, share or rate the app, open live chat, or switch between English
 * and Afrikaans, plus a logout footer and the app version label. Most entries also log a Firebase
 * select-content event. Rating and language changes go through ProfileViewModel callbacks, and
 * their progress flag drives the activity's loading hooks. A successful language change stores the
 * choice, empties the cached tables with NukeDb and restarts the app from its launch intent. The
 * static logout wipes preferences except three device values, logs out of the SDKs it uses and
 * empties the same tables.
 */
package com.torrivex.principalplus.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.adapter.ProfileListAdapter;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.LocaleHelper;
import com.torrivex.principalplus.utils.RateHelper;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ProfileViewModel;
import com.zoho.livechat.android.ZohoLiveChat;

import java.util.Locale;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

public class SettingsActivity extends Hilt_SettingsActivity {

    private ListView list;

    /**
     * Language picked in the dialog. It is set just before changeLanguage runs, and refresh reads
     * it again later to decide which locale to apply.
     */
    private Locale locale;
    private SharedPreferencesManager spm;
    private ProfileViewModel model;
    /**
     * Filter passed in under the FILTER_ITEM extra. It is only read when the Channels entry is
     * tapped, where its community is forwarded to ChannelActivity.
     */
    private FilterItem filterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.account);


        filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        model = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Inflated without being attached to a parent; addFooterView below places it under the
        // list rows so the logout button scrolls with them.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_profile,list,false);
        Button logout = itemView.findViewById(R.id.logout_button);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesManager spm = SharedPreferencesManager.getInstance(SettingsActivity.this);
                // Local state is cleared before this screen finishes, so the login screen started
                // next sees the wiped preferences.
                logout(SettingsActivity.this);
                finish();
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                intent.putExtra("ORIGIN","FROM_LOGOUT");
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // Back from the login screen cannot return to the signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        list = findViewById(R.id.list);
        loader = findViewById(R.id.loader);

        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        list.addFooterView(itemView);

        // The order of the profile_list string array sets the row order, and the positions in the
        // click switch below must match it.
        ProfileListAdapter profileListAdapter = new ProfileListAdapter(this,getResources().getStringArray(R.array.profile_list));

        list.setAdapter(profileListAdapter);

        spm = SharedPreferencesManager.getInstance(getApplicationContext());

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                // Position i indexes the profile_list rows; a position with no case, such as the
                // footer's, does nothing.
                switch (i){
                    case 0:
                        intent = new Intent(SettingsActivity.this,MyProfileActivity.class);
                        // Started for a result so that onActivityResult can receive the 1005 exit
                        // code from the profile screen.
                        startActivityForResult(intent,0);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "My Profile");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        break;
                    case 1:
                        intent = new Intent(SettingsActivity.this, ChannelActivity.class);
                        // Only the community part of the launching filter is forwarded.
                        intent.putExtra("FILTER_ITEM",filterItem.getFilterCommunity());
                        startActivityForResult(intent,0);

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Channels");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        break;
                    case 2:
                        showLanguageDialog(getString(R.string.select_language));
                        break;
                    case 3:
                        intent = new Intent(SettingsActivity.this, SubscriptionActivity.class);
                        startActivity(intent);

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Premium Subscription");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        break;
                    case 4:
                        // Any exception from sharing is reported with a toast, and the analytics
                        // event below is still logged afterwards.
                        try {
                            ShareHelper.shareApp(SettingsActivity.this);
                        }catch(Exception e){
                            Toast.makeText(SettingsActivity.this, getString(R.string.no_app_to_handle_link),Toast.LENGTH_SHORT).show();
                        }

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share the App");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        break;
                    case 5:
                        // A like goes to likeApp, and a dislike goes to dislikeApp with the user's
                        // comment; both reach the server through the view model.
                        RateHelper.showRateDialog(SettingsActivity.this,new RateHelper.OnAppRateSelectedListener() {
                            @Override
                            public void onLike() {
                                likeApp();
                            }

                            @Override
                            public void onDislike(String comment) {
                                dislikeApp(comment);
                            }
                        });

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rate the App");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        break;
                    case 6:
                        ZohoLiveChat.Chat.show();

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Help");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        break;
                    case 7:
                        Context context = getApplicationContext();
                        intent = new Intent(context, TermsAndConditionsActivity.class);
                        startActivity(intent);

                        bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Terms & Conditions");
                        FirebaseAnalytics.getInstance(SettingsActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
                        break;
                }
            }

        });

        // A missing package entry only logs the stack trace and leaves the label as laid out. For
        // a versionName of 2.4.1, the label reads v2.4.1.
        try {
            String versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            ((TextView)findViewById(R.id.version_text)).setText("v"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like. On response code 200 it reloads the user and shows RateHelper's like dialog;
     * otherwise it toasts the server message, or failed_app_rating when the message is null.
     */
    private void likeApp(){
        model.likeApp(new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean loading) {
                // Maps the view model's loading flag onto the activity's loading start and stop
                // hooks.
                if(loading)
                    onLoadingStart();
                else
                    onLoadingStop();
            }

            @Override
            public void success(ServerResponse data) {
                // A delivered response can still carry a non-200 code, which counts as a failure
                // here. For example, code 400 with a null message shows failed_app_rating.
                if(data.getResponseCode()!=200){
                    if(data.getMessage()!=null)
                        Toast.makeText(SettingsActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SettingsActivity.this, getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();

                }else{
                    refreshUser();
                    RateHelper.showLikeDialog(SettingsActivity.this);
                }
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(SettingsActivity.this, getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same flow as likeApp, but it sends the comment and confirms with a rating_submitted toast
     * instead of a dialog.
     */
    private void dislikeApp(String comment){
        model.dislikeApp(comment, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean loading) {
                if(loading)
                    onLoadingStart();
                else
                    onLoadingStop();

            }

            @Override
            public void success(ServerResponse data) {
                if(data.getResponseCode()!=200){
                    if(data.getMessage()!=null)
                        Toast.makeText(SettingsActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SettingsActivity.this, getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SettingsActivity.this, getString(R.string.rating_submitted), Toast.LENGTH_SHORT).show();
                    refreshUser();
                }
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(SettingsActivity.this, getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reloads the user through the view model. Apart from the loading indicator, both the success
     * and the failure outcomes are ignored.
     */
    private void refreshUser(){
        model.getUser(new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if(loading)
                    onLoadingStart();
                else
                    onLoadingStop();
            }

            @Override
            public void success(Void data) {
            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    /**
     * Static, so it can be called with any context. The order is: preferences wipe, SDK logouts,
     * then a background table wipe that is not waited for.
     */
    public static void logout(Context context){
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(context);
        // Keep the device-bound values across the preference wipe
        String uuid = spm.getString("APP_UUID");
        boolean editionRead = spm.getBoolean("TEMP_PORTAL_CONTENT_READ");
        String deviceId = spm.getString("DEVICE_ID");
        // clear() removes every key, so the three values read above are written straight back; an
        // APP_UUID of abc before logout is still abc afterwards.
        spm.clear();
        spm.set("APP_UUID",uuid);
        spm.set("TEMP_PORTAL_CONTENT_READ",editionRead);
        spm.set("DEVICE_ID",deviceId);

        ZohoLiveChat.Chat.show();
        EvberiaPay.logout();
        Zenlarel.Companion.logout(context);
        // Runs on an AsyncTask and is not awaited, so callers continue before the tables are
        // empty.
        new NukeDb(d6RoomDatabase.getDatabase(context)).execute();

    }

    /**
     * Checks the radio that matches the stored LANGUAGE preference, which defaults to en when
     * unset. Any stored value other than en checks the Afrikaans radio.
     */
    private void showLanguageDialog(String message){
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_language,null);
        AppCompatRadioButton afrRadio = v.findViewById(R.id.afr_radio);
        AppCompatRadioButton engRadio = v.findViewById(R.id.eng_radio);

        if(spm.getString("LANGUAGE","en").equals("en")){
            engRadio.setChecked(true);
            afrRadio.setChecked(false);
        }else{
            engRadio.setChecked(false);
            afrRadio.setChecked(true);
        }

        new AlertDialog.Builder(SettingsActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(message)
                .setView(v)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Acts only when the checked language differs from the stored one. For
                        // example, with en stored and Afrikaans checked, it sets locale to af and
                        // calls changeLanguage("af"); pressing OK on the current language does
                        // nothing.
                        if(afrRadio.isChecked() && !spm.getString("LANGUAGE","en").equals("af")){
                            locale = new Locale("af");
                            changeLanguage(locale.getLanguage());
                        }else if(engRadio.isChecked() && !spm.getString("LANGUAGE","en").equals("en")){
                            locale = new Locale("en");
                            changeLanguage(locale.getLanguage());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();
    }


    public void changeLanguage(String langSelected) {
        // Queries the installed language splits; the result is not used
        SplitInstallManagerFactory.create(SettingsActivity.this).getInstalledLanguages();
        doChangeLanguage(langSelected);
    }
    /**
     * Logs the chosen language, then asks the server to update it. Only a success calls refresh; a
     * failure shows a toast and leaves the locale preference unchanged.
     */
    private void doChangeLanguage(String language){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Setting");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Language");
        bundle.putString("language",language);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        model.changeLanguage(language, new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if(loading)
                    onLoadingStart();
                else
                    onLoadingStop();
            }

            @Override
            public void success(Void data) {
                refresh();
            }

            @Override
            public void failure(String... errors) {
                Toast.makeText(SettingsActivity.this, R.string.fail_update_language,Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Applies the locale field, not anything from the server reply: en stays en, and any other
     * language is stored as af. It then clears MORE_URL, LAST_MODIFIED_DATE and the cached tables,
     * so no cached content carries into the restart.
     */
    public void refresh(){
        if (locale.getLanguage().equals("en")) {
            LocaleHelper.setLocale(SettingsActivity.this, "en");
            spm.set("LANGUAGE", "en");
        }
        else {
            LocaleHelper.setLocale(SettingsActivity.this, "af");
            spm.set("LANGUAGE", "af");
        }
        spm.set("MORE_URL", "");
        spm.set("LAST_MODIFIED_DATE", "");
        // The package's launch intent restarts the app at its entry screen, and CLEAR_TOP with
        // CLEAR_TASK removes the activities already open.
        final Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The finish and restart wait for onPostExecute, so the new screens start only after every
        // table has been emptied.
        new NukeDb(d6RoomDatabase.getDatabase(SettingsActivity.this)) {
            @Override
            protected void onPostExecute(Void result) {
                finish();
                startActivity(intent);
            }
        }.execute();
    }

    /**
     * Static nested class, so it holds no reference to an activity. It empties the listed tables
     * off the main thread.
     */
    private static class NukeDb extends AsyncTask<Void,Void,Void> {
        private d6RoomDatabase db;
        NukeDb(d6RoomDatabase db){
            this.db = db;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            db.communityDao().nukeTable();
            db.childDao().nukeTable();
            db.homeworkDao().nukeTable();
            db.homeworkDao().nukeSubjectTable();
            db.resourceDao().nukeTable();
            db.resourceGroupDao().nukeTable();
            db.subscriptionDao().nukeTable();
            // Account statement data is removed by three separate delete calls, which clear
            // next-payment items, statements and projects.
            db.accountStatementDao().deleteNextPaymentItems();
            db.accountStatementDao().deleteAccountStatements();
            db.accountStatementDao().deleteProjects();
            db.articleDao().nukeTable();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the exit result on to the caller and close this screen too
        if(resultCode == 1005){
            // The result is set before finish so that it reaches the activity that started this
            // screen.
            setResult(resultCode);
            finish();
        }
    }
}
