/*
 * Builds the payments list from a fixed, ordered set of item ids. It drops the fees entry when
 * finances are not enabled for the current filter, and turns each remaining id into a labelled
 * InfoCategory with an icon for CashlessMenuListAdapter. Taps are dispatched on the item's id, and
 * every tap logs a Firebase SELECT_CONTENT event naming the choice. Scanning needs the camera
 * permission: when it is denied, the request is made and the scan starts from
 * onRequestPermissionsResult once granted.
 */
package com.torrivex.principalplus.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.CashlessMenuListAdapter;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.InfoCategory;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

/**
 * Payments menu. Each entry hands off to the EvberiaPay SDK using the stored ACCESS_TOKEN, except
 * fees, which opens FinanceActivity.
 */
public class CashlessMenuActivity extends Hilt_CashlessMenuActivity {
    /**
     * These ids serve as InfoCategory ids and as entries of menuItems; the click switch and
     * setMenuList both match on them.
     */
    public static final String SCAN_TO_PAY_ID = "SCAN_TO_PAY_ID";
    public static final String HISTORY_ID = "HISTORY_ID";
    public static final String TRANSFER_ID = "TRANSFER_ID";
    public static final String FEES_PAYMENTS_ID = "FEES_PAYMENTS_ID";
    public static final String WALLET_ID = "WALLET_ID";
    public static final String BAND_ID = "BAND_ID";

    private ArrayList<InfoCategory> categories;
    private ListView list;
    private FilterItem filterItem;
    private MainViewModel model;
    private Application application;

    private CashlessMenuListAdapter adapter;

    /**
     * Chosen once in onCreate and reused by every SDK call, including the scan started after a
     * permission grant.
     */
    private EvberiaSdkEnvironment evberiaEnv;
    private SharedPreferencesManager spm;

    /**
     * Request code for the camera permission, matched again in onRequestPermissionsResult.
     */
    private int CAMERA_REQUEST_CODE = 2111;

    /**
     * Ids to display, in on-screen order; only the fees entry is ever removed from it.
     */
    private ArrayList<String> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finance_menu);
        list = findViewById(R.id.list);

        application = getApplication();

        // May be null when the caller passed no filter; prepareMenuItems treats null the same as
        // filter type 0.
        filterItem = (FilterItem)getIntent().getSerializableExtra("FILTER_ITEM");
        customiseAppBar(filterItem, getString(R.string.payments));

        // Date and title lines are hidden on this screen, and the community logo is resized to the
        // fixed logo size.
        findViewById(R.id.title_text).setVisibility(View.GONE);
        findViewById(R.id.date_text).setVisibility(View.GONE);
        resizeCommImage();

        spm = SharedPreferencesManager.getInstance(this);
        // Either the staging flag or the demo flag is enough to select TEST; both must be false
        // for PROD.
        if(spm.getBoolean("IS_STAGING") || spm.getBoolean("DEMO_ENABLED"))
        {
            evberiaEnv = EvberiaSdkEnvironment.TEST;
        }
        else
        {
            evberiaEnv = EvberiaSdkEnvironment.PROD;
        }

        model = ViewModelProviders.of(this).get(MainViewModel.class);
        // Starts empty; setMenuList fills it once the menu items are decided.
        adapter = new CashlessMenuListAdapter(CashlessMenuActivity.this, new ArrayList<>());
        list.setAdapter(adapter);

        prepareMenuItems();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The bundle is logged even when the tapped item is null or matches no case; it
                // then carries only the content type.
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Finance Menu");

                // getItem returns an InfoCategory built in setMenuList, so its id is one of the
                // constants above.
                InfoCategory item = (InfoCategory)adapter.getItem(position);
                if(item != null){
                    switch (item.getId()) {
                        case FEES_PAYMENTS_ID:
                            Intent intent = new Intent(CashlessMenuActivity.this, FinanceActivity.class);
                            intent.putExtra("FILTER_ITEM", filterItem);
                            // Request code 1002 lets onActivityResult react when the user returns
                            // from the fees screen.
                            startActivityForResult(intent, 1002);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Pay my School");
                            break;
                        case WALLET_ID:
                            EvberiaPay.viewWallet(CashlessMenuActivity.this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "View Wallet");
                            break;
                        case HISTORY_ID:
                            EvberiaPay.viewStatement(CashlessMenuActivity.this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "View Wallet History");
                            break;
                        case SCAN_TO_PAY_ID:
                            // A denied camera permission starts the request and defers the scan to
                            // onRequestPermissionsResult; the analytics name is recorded either
                            // way.
                            if (ContextCompat.checkSelfPermission(
                                    CashlessMenuActivity.this,
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                ActivityCompat.requestPermissions(CashlessMenuActivity.this,
                                        new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                            } else {
                                EvberiaPay.scan(CashlessMenuActivity.this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
                            }
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Scan to Pay");
                            break;
                        case TRANSFER_ID:
                            EvberiaPay.makeTransfer(CashlessMenuActivity.this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Transfer Funds");
                            break;
                        case BAND_ID:
                            EvberiaPay.manageTokens(CashlessMenuActivity.this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Manage Band/Card");
                            break;
                        default:
                            break;
                    }
                }

                FirebaseAnalytics.getInstance(CashlessMenuActivity.this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });
    }

    /**
     * All six entries are added first, and the fees entry is then removed according to the filter.
     * For no filter or filter type 0, the decision waits for the count of finance-enabled
     * communities. setMenuList therefore runs once immediately with fees present, and a second
     * time without fees if the count is null or at most zero.
     */
    private void prepareMenuItems(){
        menuItems = new ArrayList<>();
        menuItems.add(WALLET_ID);
        menuItems.add(FEES_PAYMENTS_ID);
        menuItems.add(BAND_ID);
        menuItems.add(SCAN_TO_PAY_ID);
        menuItems.add(HISTORY_ID);
        menuItems.add(TRANSFER_ID);

        if(filterItem == null || filterItem.getFilterType() == 0){
            model.getFinanceEnabledCommunityCount().observe(CashlessMenuActivity.this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    // Removing itself makes this a one-time check; later changes to the count do
                    // not alter the menu.
                    model.getFinanceEnabledCommunityCount().removeObserver(this);

                    if(integer == null || integer <= 0){
                        menuItems.remove(FEES_PAYMENTS_ID);
                        setMenuList();
                    }
                }
            });
        }
        else{
            // For any non-zero filter type, the community's own isShowFinances flag decides at
            // once, so getFilterCommunity must return non-null here.
            if(!filterItem.getFilterCommunity().isShowFinances()){
                menuItems.remove(FEES_PAYMENTS_ID);
            }
        }

        setMenuList();
    }

    /**
     * Rebuilds the whole category list from menuItems on each call, so repeated calls replace the
     * list rather than append to it; ids with no case are skipped.
     */
    private void setMenuList(){
        categories = new ArrayList<>();

        // Once the activity is destroyed it returns before reading resources, and the adapter
        // keeps its previous list.
        if(isDestroyed()){
            return;
        }

        // Categories follow menuItems order: wallet, fees, band, scan, history, transfer, minus
        // any removed entry.
        for(String menuItem : menuItems){
            switch (menuItem) {
                case FEES_PAYMENTS_ID:
                    categories.add(new InfoCategory(FEES_PAYMENTS_ID, getString(R.string.pay_fees_projects), false, R.drawable.ic_card));
                    break;
                case WALLET_ID:
                    categories.add(new InfoCategory(WALLET_ID, getString(R.string.load_funds), false, R.drawable.ic_wallet));
                    break;
                case HISTORY_ID:
                    categories.add(new InfoCategory(HISTORY_ID, getString(R.string.payment_history), false, R.drawable.ic_history));
                    break;
                case SCAN_TO_PAY_ID:
                    categories.add(new InfoCategory(SCAN_TO_PAY_ID, getString(R.string.scan_to_pay_menu), false, R.drawable.ic_scan));
                    break;
                case TRANSFER_ID:
                    categories.add(new InfoCategory(TRANSFER_ID, getString(R.string.transfer_funds), false, R.drawable.ic_transfer));
                    break;
                case BAND_ID:
                    categories.add(new InfoCategory(BAND_ID, getString(R.string.link_tuckshop_tags), false, R.drawable.ic_token_card));
                    break;
                default:
                    break;
            }
        }
        adapter.setInfoCategoryArrayList(categories);

        if(spm.getBoolean("FIRST_FINANCE_CALL_MADE", false)){
            setIsNew(FEES_PAYMENTS_ID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1002){
            if(spm.getBoolean("FIRST_FINANCE_CALL_MADE", false)){
                setIsNew(FEES_PAYMENTS_ID );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant for the camera request starts the scan. A denial or an empty result array
        // leaves the screen as it was, with no message.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EvberiaPay.scan(this, spm.getString("ACCESS_TOKEN"), evberiaEnv);
        }
    }

    private void setIsNew(String menuItem){
    }

    private static class CheckFinanceNewStatusAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private AccountStatementDao accountStatementDao;
        private ChildDao childDao;
        private CashlessMenuListAdapter adapter;
        private FilterItem filterItem;

        public CheckFinanceNewStatusAsyncTask(Context context, FilterItem filterItem, CashlessMenuListAdapter adapter) {
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context);
            accountStatementDao = db.accountStatementDao();
            childDao = db.childDao();
            this.adapter = adapter;
            this.filterItem = filterItem;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            int newEntryCount;
            if (filterItem == null || filterItem.getFilterType() == 0) {
                newEntryCount = accountStatementDao.countIsNew();
            } else if (filterItem.getFilterType() == 2) {
                List<Long> childIds = childDao.getChildIdsByCommunity(filterItem.getFilterId());
                newEntryCount = accountStatementDao.countIsNewByCommunity(childIds);
            } else {
                newEntryCount = accountStatementDao.countIsNewByChild(filterItem.getFilterId());
            }

            return newEntryCount != 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            adapter.updateItem(FEES_PAYMENTS_ID, result);
        }
    }
}
