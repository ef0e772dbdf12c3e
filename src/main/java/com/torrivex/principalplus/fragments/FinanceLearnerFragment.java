/*
 * Shows a selected learner's finances. It watches the activity-scoped LearnerInfoViewModel for
 * four things: the chosen child, the finance-enabled flag, the loading state and the list of
 * account statements. Each delivered statement list is folded into summed paid, opening and
 * invoiced totals, item counts and show flags, which are bound to the layout. The remaining items
 * of that list are merged by name, and its payments go to a second adapter. Each statement is also
 * marked as no longer new in the local Room database on a background task. Tapping an item opens
 * either the wallet or ViewPaymentActivity, and a successful payment result triggers a forced
 * reload.
 */
package com.torrivex.principalplus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.adapter.FinanceItemAdapter;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.databinding.ActivityFinanceBinding;
import com.torrivex.principalplus.models.AccountStatement;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.NextPaymentItem;
import com.torrivex.principalplus.models.PaymentItem;
import com.torrivex.principalplus.models.RemainingItem;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.LearnerInfoViewModel;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.OpenArticleListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

/**
 * Shows the learner's account statements as summed totals, a merged list of remaining items and a
 * list of payments. Tapping an item opens the payment screen or the Evberia wallet.
 */
public class FinanceLearnerFragment extends Hilt_FinanceLearnerFragment {

    /**
     * Request code for every ViewPaymentActivity launch from either list. onActivityResult reloads
     * only when a result with this code comes back OK.
     */
    public static final int PAYMENT = 2340;

    private View accountStatementContainer;
    private View emptyData;
    private RecyclerView remainingItemContainer;
    private RecyclerView paymentItemContainer;
    private View financeDisabled;
    private NestedScrollView scrollView;

    private EvberiaSdkEnvironment evberiaEnv;

    private ActivityFinanceBinding binding;
    private SharedPreferencesManager spm;
    private LearnerInfoViewModel model;
    private FinanceItemAdapter remainingItemAdapter;
    private FinanceItemAdapter paymentItemAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts true and mirrors the view model's finance-enabled flag. It is read once in
     * onViewCreated to decide whether the statement observer is registered.
     */
    private boolean isFinanceEnabled = true;
    /**
     * The child last delivered by the filter observer. It stays null until the first delivery,
     * which is how the first refresh is told apart from later ones.
     */
    private Child child;
    /**
     * Built in onViewCreated, so addRemainingItems and the statement observer must not run before
     * that.
     */
    private DecimalFormat format;
    private HashMap<String, Object> statusHolderMap;

    public FinanceLearnerFragment() {
    }

    /**
     * Returns a fragment with an empty argument Bundle; it takes no parameters.
     */
    public static FinanceLearnerFragment newInstance() {
        FinanceLearnerFragment fragment = new FinanceLearnerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the same LearnerInfoViewModel instance and its filter
        // item are shared with the other learner fragments of that activity.
        model = ViewModelProviders.of(getActivity()).get(LearnerInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_finance, container, false);

        View view = binding.getRoot();

        spm = SharedPreferencesManager.getInstance(getActivity());
        // Staging and demo accounts both use the Evberia TEST environment. Every other case uses
        // PROD.
        if (spm.getBoolean("IS_STAGING") || spm.getBoolean("DEMO_ENABLED")) {
            evberiaEnv = EvberiaSdkEnvironment.TEST;
        }
        else {
            evberiaEnv = EvberiaSdkEnvironment.PROD;
        }

        // Records in shared preferences that the finance screen has been opened. This happens on
        // every view creation, not only the first.
        spm.set("FIRST_FINANCE_CALL_MADE", true);

        statusHolderMap = new HashMap<>();

        refreshLayout = view.findViewById(R.id.refresh);
        scrollView = view.findViewById(R.id.scroll_view);
        remainingItemContainer = view.findViewById(R.id.account_statement_list);
        paymentItemContainer = view.findViewById(R.id.projects_list);
        accountStatementContainer = view.findViewById(R.id.account_statement_container);
        emptyData = view.findViewById(R.id.empty_data);
        financeDisabled = view.findViewById(R.id.finance_disabled);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.focus_container).requestFocus();

        // Remaining-item rows carry a NextPaymentItem as their view tag. Fee payments opened from
        // here always pass the type "fee", while the payment list passes each item's own record
        // type.
        remainingItemAdapter = new FinanceItemAdapter(0, getActivity(), new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextPaymentItem item = (NextPaymentItem) view.getTag();

                // Status 2 opens the Evberia wallet instead of the payment screen
                if (item.getStatus() == 2) {
                    EvberiaPay.viewWallet(getActivity(), spm.getString("ACCESS_TOKEN"), evberiaEnv);
                } else {
                    item.setId(item.getItemId());
                    Intent intent = new Intent(getActivity(), ViewPaymentActivity.class);
                    intent.putExtra("PAYMENT_ID", item.getPaymentRecordId());
                    intent.putExtra("PAYMENT_TYPE", "fee");
                    intent.putExtra("COMMUNITY_ID", item.getCommunityId());
                    startActivityForResult(intent, PAYMENT);
                }
            }
        });

        // Same status rule as the remaining list. Status 2 opens the wallet with the stored access
        // token in the chosen environment, and any other status opens ViewPaymentActivity for the
        // record.
        paymentItemAdapter = new FinanceItemAdapter(getActivity(), new ArrayList<>(), 1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentItem item = (PaymentItem) view.getTag();
                if (item.getStatus() == 2) {
                    EvberiaPay.viewWallet(getActivity(), spm.getString("ACCESS_TOKEN"), evberiaEnv);
                } else {
                    Intent intent = new Intent(getActivity(), ViewPaymentActivity.class);
                    intent.putExtra("PAYMENT_ID", item.getPaymentRecordId());
                    intent.putExtra("PAYMENT_TYPE", item.getPaymentRecordType());
                    intent.putExtra("COMMUNITY_ID", item.getCommunityId());
                    startActivityForResult(intent, PAYMENT);
                }
            }
        });

        view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed help article. Success needs no handling; on failure the returned
                // message is shown as a short toast.
                ZohoLiveChat.FAQ.openArticle("268153000000309007", new OpenArticleListener() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // On each child selection this logs a list-view analytics event with the child id, pushes
        // the community's cashless setting to both adapters when a community is present, and then
        // reloads statements.
        model.getFilterItem().observe(getViewLifecycleOwner(), new Observer<ChildWithCommunity>() {
            @Override
            public void onChanged(ChildWithCommunity childWithCommunity) {
                // Skips null items and any delivery while the fragment is not attached to its
                // activity.
                if (isAdded() && childWithCommunity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Finances");
                    bundle.putLong("child_id", childWithCommunity.getChild().getChildId());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);

                    if (childWithCommunity.getCommunity() != null) {
                        if (paymentItemAdapter != null) {
                            paymentItemAdapter.setCashless(childWithCommunity.getCommunity().isShowCashless());
                        }
                        if (remainingItemAdapter != null) {
                            remainingItemAdapter.setCashless(childWithCommunity.getCommunity().isShowCashless());
                        }
                    }
                    // The first argument is true only on the first delivery, because child is
                    // updated after this call. For example, a first selection of child 7 gives
                    // (true, 7), and switching to child 9 later gives (false, 9).
                    model.refreshAccountStatements(child == null, childWithCommunity.getChild().getChildId());
                    child = childWithCommunity.getChild();
                }
            }
        });

        // Null values are ignored. Otherwise the flag is stored, and either the statement
        // container or the disabled notice is shown, never both.
        model.isFinanceEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinanceEnabled) {
                if (isFinanceEnabled != null) {
                    FinanceLearnerFragment.this.isFinanceEnabled = isFinanceEnabled;
                    if (isFinanceEnabled) {
                        accountStatementContainer.setVisibility(View.VISIBLE);
                        financeDisabled.setVisibility(View.GONE);
                    } else {
                        accountStatementContainer.setVisibility(View.GONE);
                        financeDisabled.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Stable ids must be set before setAdapter, because RecyclerView.Adapter throws an
        // IllegalStateException if this changes once observers are registered.
        remainingItemAdapter.setHasStableIds(true);
        // Nested scrolling is off so the outer NestedScrollView scrolls both lists as one page.
        remainingItemContainer.setNestedScrollingEnabled(false);
        remainingItemContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        remainingItemContainer.setHasFixedSize(true);
        remainingItemContainer.setAdapter(remainingItemAdapter);
        remainingItemContainer.setItemViewCacheSize(20);
        remainingItemContainer.setDrawingCacheEnabled(true);
        remainingItemContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        paymentItemAdapter.setHasStableIds(true);
        paymentItemContainer.setNestedScrollingEnabled(false);
        paymentItemContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentItemContainer.setHasFixedSize(true);
        paymentItemContainer.setAdapter(paymentItemAdapter);
        paymentItemContainer.setItemViewCacheSize(20);
        paymentItemContainer.setDrawingCacheEnabled(true);
        paymentItemContainer.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');

        // Groups thousands with a space and always shows two decimals. For example, 1234567.891
        // formats as "1 234 567.89" and 0 as "0.00". The decimal symbol still comes from the
        // default locale, which is why every result passes through replace(',', '.').
        format = new DecimalFormat("###,##0.00", symbols);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setDecimalSeparatorAlwaysShown(true);

        // The statement observer is registered only if the flag is true at this point. A later
        // change to the flag neither adds nor removes it.
        if (isFinanceEnabled) {
            model.getAccountStatements().observe(getViewLifecycleOwner(), new Observer<List<AccountStatement>>() {
                @Override
                public void onChanged(List<AccountStatement> accountStatements) {
                    // A null or empty list hides the statement container and shows the empty view
                    // instead. A non-empty list delivered while the fragment is detached changes
                    // nothing.
                    if (accountStatements != null && accountStatements.size() > 0) {
                        List<RemainingItem> remainingItems = new ArrayList<>();
                        List<PaymentItem> paymentItems = new ArrayList<>();
                        if (isAdded()) {
                            // Totals are summed across all statements. Each amount is a string
                            // parsed with Double.valueOf, so a null or non-numeric value throws.
                            double paidAmount = 0;
                            double openingBalance = 0;
                            double invoicedAmount = 0;
                            int remainingItemSize = 0;
                            int paymentItemSize = 0;
                            boolean showAccountStatements = false;
                            boolean showProjects = false;
                            boolean showFees = false;
                            for (AccountStatement statement : accountStatements) {
                                paidAmount += Double.valueOf(statement.getPaidAmount());
                                openingBalance += Double.valueOf(statement.getOpeningBalance());
                                invoicedAmount += Double.valueOf(statement.getInvoicedAmount());
                                remainingItemSize += statement.getRemainingItems().size();
                                paymentItemSize += statement.getPaymentItems().size();
                                // The show flags are OR-ed, so once any statement sets a flag it
                                // stays true. For example, statements with showFees false, true,
                                // false give true.
                                showAccountStatements = !showAccountStatements ? statement.isShowAccountStatement() : showAccountStatements;
                                showProjects = !showProjects ? statement.isShowProjects() : showProjects;
                                showFees = !showFees ? statement.isShowFees() : showFees;
                                // One background task is started per statement on every delivery,
                                // each marking its statement not new and updating it through the
                                // DAO.
                                new SetReadAsyncTask(statement, d6RoomDatabase.getDatabase(getActivity()).accountStatementDao()).execute();

                                remainingItems.addAll(statement.getRemainingItems());
                                paymentItems.addAll(statement.getPaymentItems());
                            }
                            accountStatementContainer.setVisibility(View.VISIBLE);
                            emptyData.setVisibility(View.GONE);

                            // For example, a paid total of 1500.5 becomes "1 500.50". If the
                            // locale's decimal separator is a comma, the replace turns "1 500,50"
                            // into "1 500.50".
                            String paidAmountString = format.format(paidAmount).replace(',', '.');
                            String openingBalanceString = format.format(openingBalance).replace(',', '.');
                            String invoicedAmountString = format.format(invoicedAmount).replace(',', '.');

                            binding.setPaidAmount(paidAmountString);
                            binding.setOpeningBalance(openingBalanceString);
                            binding.setInvoicedAmount(invoicedAmountString);
                            binding.setRemainingItemSize(remainingItemSize);
                            binding.setPaymentItemSize(paymentItemSize);
                            binding.setShowAccountStatements(showAccountStatements);
                            binding.setShowProjects(showProjects);
                            binding.setShowFees(showFees);

                            // Remaining items from all statements are merged and sorted before
                            // display. Payment items go to their adapter unchanged, in statement
                            // order.
                            addRemainingItems(remainingItems);
                            addPaymentItems(paymentItems);
                        }
                    }
                    else {
                        accountStatementContainer.setVisibility(View.GONE);
                        emptyData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefreshing) {
                if (isRefreshing != null) {
                    refreshLayout.setRefreshing(isRefreshing);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Forces a reload. When no child has been selected yet, -1 is passed as the child
                // id.
                model.refreshAccountStatements(true, child != null ? child.getChildId() : -1);
            }
        });
    }

    /**
     * Merges remaining items by exact name, binds the total of all amounts, sorts the rows by name
     * and hands them to the adapter. For example, "Tuition" 100, "Books" 20 and "Tuition" 50 give
     * two rows, Books 20 and Tuition 150, with a total of "170.00".
     */
    private void addRemainingItems(List<RemainingItem> itemList) {
        // Merge items with the same name, summing their amounts
        HashMap<String, RemainingItem> temp = new HashMap<>();
        double amount = 0;
        for (RemainingItem item : itemList) {
            if (temp.containsKey(item.getName())) {
                RemainingItem t = temp.get(item.getName());
                // A copy of the first item seen with a name absorbs the amount and next payments
                // of every later item with that name. Amounts are parsed from strings, and a
                // non-numeric one throws.
                t.setAmount(String.valueOf(Double.valueOf(t.getAmount()) + Double.valueOf(item.getAmount())));
                t.getNextPaymentItems().addAll(item.getNextPaymentItems());
            }
            else {
                temp.put(item.getName(), item.copy());
            }
            // Every item's amount is added here, whether merged or not, so the bound total equals
            // the sum of the whole input list.
            amount += Double.valueOf(item.getAmount());
        }
        String strAmount = format.format(amount).replace(',', '.');
        binding.setRemainingTotal(strAmount);

        // HashMap order is arbitrary, hence the case-insensitive sort by name below.
        List<RemainingItem> list = new ArrayList<>(temp.values());
        Collections.sort(list, new Comparator<RemainingItem>() {
            @Override
            public int compare(RemainingItem remainingItem, RemainingItem remainingItem2) {
                return remainingItem.getName().compareToIgnoreCase(remainingItem2.getName());
            }
        });
        for (RemainingItem item : list) {
            // Each row's next payments are ordered by learner name ignoring case, then year, then
            // month, then description ignoring case.
            Collections.sort(item.getNextPaymentItems(), new Comparator<NextPaymentItem>() {
                @Override
                public int compare(NextPaymentItem nextPaymentItem, NextPaymentItem nextPaymentItem2) {
                    int c = nextPaymentItem.getLearnerName().compareToIgnoreCase(nextPaymentItem2.getLearnerName());
                    if (c != 0) return c;
                    c = nextPaymentItem.getYear().compareTo(nextPaymentItem2.getYear());
                    if (c != 0) return c;
                    c = Integer.compare(nextPaymentItem.getMonth(), nextPaymentItem2.getMonth());
                    if (c != 0) return c;
                    return nextPaymentItem.getDescription().compareToIgnoreCase(nextPaymentItem2.getDescription());
                }
            });
        }

        remainingItemAdapter.swapDataRemaining(list);
    }

    private void addPaymentItems(List<PaymentItem> itemList) {
        paymentItemAdapter.swapDataPayments(itemList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned result scrolls the page back to the top, whatever its request code. Only
        // an OK payment result also reloads.
        scrollView.scrollTo(0, 0);
        if (requestCode == PAYMENT && resultCode == Activity.RESULT_OK) {
            if (isAdded()) {
                model.refreshAccountStatements(true, child != null ? child.getChildId() : -1);
            }
        }
    }

    /**
     * Marks one statement as no longer new and writes it back through the DAO off the main thread.
     * setNew changes the passed statement object itself before the update.
     */
    private static class SetReadAsyncTask extends AsyncTask<Void, Void, Void> {

        private AccountStatementDao accountStatementDao;
        private AccountStatement statement;

        public SetReadAsyncTask(AccountStatement statement, AccountStatementDao accountStatementDao) {
            this.accountStatementDao = accountStatementDao;
            this.statement = statement;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            statement.setNew(false);
            accountStatementDao.update(statement);
            return null;
        }
    }
}
