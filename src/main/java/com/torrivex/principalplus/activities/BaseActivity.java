/*
 * Shared base for the app's activities. On creation it reports the screen to ZohoSalesIQ and
 * EmTracker, and it applies the stored language before any resources load. It also offers helpers
 * that colour the toolbar, menu and search view from a community's colours. One blockedDisplay
 * flag makes dispatchTouchEvent swallow every touch while a loader view is shown; onLoadingStart
 * or blockDisplay set it, and onLoadingStop or unblockDisplay clear it. customiseAppBar records
 * the community that onPrepareOptionsMenu later uses to tint menu icons, so it must run before the
 * menu is prepared for that tint to apply.
 */
package com.torrivex.principalplus.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.fragments.TipsBottomFragment;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.LocaleHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.zoho.salesiqembed.ZohoSalesIQ;

import em.app.tracker.EmTracker;

public class BaseActivity extends Hilt_BaseActivity {
    /**
     * Set by subclasses. The loading methods change its visibility only when it is non-null, so
     * screens without a loader still block touches.
     */
    protected View loader;
    /**
     * Null unless setLanguage ran before attachBaseContext; in that case the stored LANGUAGE
     * preference is used, defaulting to "en".
     */
    private String language;

    /**
     * Community from the last customiseAppBar call, or null when its filter had none;
     * onPrepareOptionsMenu reads it.
     */
    private Community community;

    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * While true, dispatchTouchEvent consumes every touch, so no view receives input.
     */
    protected boolean blockedDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize the tracker
        Log.i("EM_TRACKER",this.getClass().getName());
        ZohoSalesIQ.Tracking.setPageTitle(this.getClass().getSimpleName());

        // The tracker is built with this activity's full class name as the screen, so each
        // subclass is reported separately; domain, app name and token come from string resources.
        EmTracker tracker = EmTracker.getInstance(getApplicationContext(),getString(R.string.em_domain),getString(R.string.em_app_name), this.getClass().getName(), getString(R.string.em_token),false);
        tracker.getTracker();



    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale wrapped into the base context here governs every
        // resource this activity loads.
        if (language == null) {
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(newBase);
            language = spm.getString("LANGUAGE", "en");
        }
        super.attachBaseContext(LocaleHelper.setLocale(newBase, language));
    }

    protected void setLanguage(String language){
        this.language = language;
    }

    /**
     * Hides the soft keyboard from the focused view and blocks touches. The loader is shown
     * through runOnUiThread, so the view change happens on the UI thread whatever thread calls
     * this.
     */
    public void onLoadingStart() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        blockedDisplay = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loader != null){
                    loader.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The flag clears at once, but the loader is hidden through runOnUiThread; when called off the
     * UI thread, touches can resume just before the loader disappears.
     */
    public void onLoadingStop() {
        blockedDisplay = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loader != null){
                    loader.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     * Same keyboard hiding and touch block as onLoadingStart, but the loader is not shown;
     * unblockDisplay undoes it.
     */
    public void blockDisplay() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        blockedDisplay = true;
    }

    public void unblockDisplay() {
        blockedDisplay = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true reports the event as handled, so while blocked the event never reaches
        // super and no view sees it.
        return blockedDisplay || super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(getResources().getBoolean(R.bool.portrait_only)){

        }
    }

    /**
     * Applies LinearLayout params, which suits a community_image placed inside a LinearLayout;
     * width and height both become community_logo_size.
     */
    public void resizeCommImage(){
        findViewById(R.id.community_image).setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.community_logo_size), getResources().getDimensionPixelSize(R.dimen.community_logo_size)));
    }

    /**
     * Tints the toolbar's collapse icon only when the toolbar has one.
     */
    public void tintNavigationIcons(int color){
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar.getCollapseIcon() != null) {
            final Drawable upArrow = toolbar.getCollapseIcon();
            Drawable wrapped = DrawableCompat.wrap(upArrow);
            DrawableCompat.setTint(wrapped, color);
        }
    }

    /**
     * Shows the custom header and colours the header, titles, community label and icons. A null
     * filterItem, or one without a community, hides the community block and keeps the defaults:
     * #494949 background, white text and white icons.
     */
    public void customiseAppBar(FilterItem filterItem, String title){
        findViewById(R.id.custom_header).setVisibility(View.VISIBLE);

        // Stored so that onPrepareOptionsMenu can tint menu items with this community's menu
        // colour.
        community = filterItem != null ? filterItem.getFilterCommunity() : null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar only on the first call; later calls only
        // update the title and colours.
        if(getSupportActionBar() == null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        toolbar.setTitle(title);

        TextView commText = findViewById(R.id.community_text);
        ImageView commImg = findViewById(R.id.community_image);
        int headerColor = Color.parseColor("#494949");
        int headerTextColor = Color.parseColor("#FFFFFF");
        int menuColor = Color.parseColor("#FFFFFF");

        if(community == null){
            findViewById(R.id.community_container).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.community_container).setVisibility(View.VISIBLE);
            // Community colours are stored without '#', so it is prepended: "FF0000" becomes
            // "#FF0000". A null colour keeps the default.
            headerColor = community.getColor() != null ? Color.parseColor("#" + community.getColor()) : Color.parseColor("#494949");
            headerTextColor = community.getTextColor() != null ? Color.parseColor("#" + community.getTextColor()) : Color.parseColor("#FFFFFF");
            menuColor = community.getMenuColor() != null ? Color.parseColor("#" + community.getMenuColor()) : Color.parseColor("#FFFFFF");

            if(commText != null) {
                commText.setVisibility(View.VISIBLE);
                commText.setText(community.getMediumName());
            }

            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than this activity's. The community placeholder shows until the
            // logo loads.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(community.getLogo())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_commnunity)
                            .centerInside())
                    .into(commImg);
        }

        findViewById(R.id.custom_header).setBackgroundColor(headerColor);

        // A layout may lack these header views, so each one is coloured only when findViewById
        // finds it.
        if(((TextView) findViewById(R.id.date_text)) != null){
            ((TextView) findViewById(R.id.date_text)).setTextColor(headerTextColor);
        }

        if(((TextView) findViewById(R.id.title_text)) != null){
            ((TextView) findViewById(R.id.title_text)).setTextColor(headerTextColor);
        }

        if(commText != null) {
            commText.setTextColor(headerTextColor);
        }
        toolbar.setTitleTextColor(headerTextColor);

        // The navigation icon enabled by the home-as-up options above takes the menu colour.
        Drawable backArrow = DrawableCompat.wrap(toolbar.getNavigationIcon());
        DrawableCompat.setTint(backArrow, menuColor);

        final Drawable upArrow = toolbar.getOverflowIcon();
        if(upArrow != null) {
            Drawable wrapped = DrawableCompat.wrap(upArrow);
            // mutate gives this drawable its own state, so the tint does not spread to other users
            // of the same icon resource.
            wrapped.mutate();
            DrawableCompat.setTint(wrapped, menuColor);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no community recorded, the menu keeps its original icon colours; otherwise every
        // item gets the community's menu colour, or white when that is null.
        if (community != null) {
            for(int i = 0; i < menu.size(); i++) {
                tintMenuIcon(menu.getItem(i), community.getMenuColor() != null ? Color.parseColor("#" + community.getMenuColor()) : Color.parseColor("#FFFFFF"));
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public static void tintMenuIcon(MenuItem menuItem, int tintColor) {
        // Any exception while tinting is ignored and leaves that item unchanged.
        try {
            final Drawable wrapDrawable = DrawableCompat.wrap(menuItem.getIcon());
            DrawableCompat.setTint(wrapDrawable, tintColor);
            menuItem.setIcon(wrapDrawable);
        }catch (Exception e){

        }
    }

    /**
     * Looks up the SearchView's close button, magnifier icon and text field by id, forces the view
     * expanded, tints both icons with tintColor and sets query and hint text to textColor.
     */
    public static void tintSearchView(SearchView searchView, int tintColor, int textColor) {
        AppCompatImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        AppCompatImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);
        TextView queryText = searchView.findViewById(R.id.search_src_text);
        searchView.setIconifiedByDefault(false);
        Drawable closeIcon = closeBtn.getDrawable();
        closeIcon = DrawableCompat.wrap(closeIcon);
        DrawableCompat.setTint(closeIcon, tintColor);
        Drawable magnifyIcon = searchIcon.getDrawable();
        magnifyIcon = DrawableCompat.wrap(magnifyIcon);
        DrawableCompat.setTint(magnifyIcon, tintColor);
        queryText.setTextColor(textColor);
        queryText.setHintTextColor(textColor);
    }

    /**
     * The tips sheet is keyed by this activity's simple class name. An IllegalStateException, such
     * as showing after the fragment manager has saved state, is only logged.
     */
    void showTip(){
        try {
            TipsBottomFragment tipsBottomFragment = TipsBottomFragment.newInstance(this.getClass().getSimpleName());
            tipsBottomFragment.show(getSupportFragmentManager(), "tips_fragment");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise it shows the resolution
     * dialog if the error is user-resolvable and the activity is not destroyed, or else finishes
     * the activity; both paths return false.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result) && !isDestroyed()) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                finish();
            }
            return false;
        }
        return true;
    }
}
