/*
 * Shows the Info/More menu as a list whose entries start from a fixed set of ids and are then
 * pruned or extended from the active filter, database counts held by the shared MainViewModel and
 * a server check for rides. onViewCreated attaches the adapter and click handler, then observes
 * the filter item; each new filter is stored in filterItem and reruns prepareMenuItems, which
 * edits menuItems and passes it to setMenuList to rebuild the adapter's categories. A tap switches
 * on the category id, starts the matching screen with the current filter, and logs a Firebase
 * select-content event. The static AsyncTask classes compute an is-new flag from Room counts and
 * write it into the adapter row for learners, finances or contacts.
 */
package com.torrivex.principalplus.fragments;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.activities.ChannelActivity;
import com.torrivex.principalplus.activities.ContactsActivity;
import com.torrivex.principalplus.activities.FinanceActivity;
import com.torrivex.principalplus.activities.GeneralEnquiryActivity;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.activities.listings.LocalListingsMenuActivity;
import com.torrivex.principalplus.adapter.InfoListAdapter;
import com.torrivex.principalplus.dao.AbsenteeDao;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.dao.ContactDao;
import com.torrivex.principalplus.dao.DisciplinaryDao;
import com.torrivex.principalplus.dao.HomeworkDao;
import com.torrivex.principalplus.dao.ResultDao;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.InfoCategory;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.zenlarel.zenlarel.models.ZenlarelConfig;
import za.co.zenlarel.zenlarel.sdk.Zenlarel;

@AndroidEntryPoint
public class InfoFragment extends Hilt_InfoFragment
{
    /**
     * Request code for the finance, cashless, learner, contacts and listings screens;
     * onActivityResult acts only on results that carry this code.
     */
    public static final int REFRESH_INFO_FRAGMENT = 1002;

    /**
     * Each id is both an entry in menuItems and the id of the InfoCategory shown, so the click
     * switch and the switch in setMenuList match on the same strings.
     */
    public static final String FINANCES_ID = "FINANCES_ID";
    public static final String LEARNERS_ID = "LEARNERS_ID";
    public static final String CHANNELS_ID = "CHANNELS_ID";
    public static final String CONTACT_INFO_ID = "CONTACT_INFO_ID";
    public static final String GENERAL_ENQUIRY_ID = "GENERAL_ENQUIRY_ID";
    public static final String ADVERTISE_HERE_ID = "ADVERTISE_HERE_ID";
    public static final String d6_CASHLESS_ID = "d6_CASHLESS_ID";
    public static final String LOCAL_LISTINGS = "LOCAL_LISTINGS";
    public static final String d6_RIDES_ID = "d6_RIDES_ID";

    /**
     * Latest value from the view model's filter; null and filter type 0 take the same path, type 2
     * uses filterId as a community id, and any other non-zero type uses it as a child id.
     */
    private FilterItem filterItem;
    private MainViewModel model;
    private ListView list;
    private Application application;
    private ArrayList<InfoCategory> categories;
    /**
     * Ids still to show, in display order; a fresh list is made on every prepareMenuItems call and
     * is then changed by the one-shot observers and the rides callback.
     */
    private ArrayList<String> menuItems;
    private InfoListAdapter adapter;
    private SharedPreferencesManager spm;

    public InfoFragment()
    {

    }

    /**
     * The arguments bundle is empty; the fragment reads its state from the activity's view model
     * and from preferences instead.
     */
    public static InfoFragment newInstance()
    {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        application = getActivity().getApplication();
        spm = SharedPreferencesManager.getInstance(getActivity());

        // Scoped to the activity, so this fragment shares one MainViewModel, and so the same
        // filter, with its activity and with any other fragment using that scope.
        model = new ViewModelProvider(getActivity()).get(MainViewModel.class);

        // Logs a view_item_list event with category Info/More once for each onCreate.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Info/More");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        list = view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no rows; nothing shows until setMenuList runs for the first
        // filter value.
        adapter = new InfoListAdapter(getActivity(), new ArrayList<>());
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Built before the switch so the event at the end is logged for every tap, even
                // when the item is null or the case sets no ITEM_NAME.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Info/More Menu");
                InfoCategory item = (InfoCategory) adapter.getItem(i);
                if (item != null)
                {
                    switch (item.getId())
                    {
                        case FINANCES_ID:
                            Intent financeIntent = new Intent(getActivity(), FinanceActivity.class);
                            financeIntent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivityForResult(financeIntent, REFRESH_INFO_FRAGMENT);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Finance");
                            break;
                        case d6_CASHLESS_ID:
                            Intent cashlessMenuIntent = new Intent(getActivity(), CashlessMenuActivity.class);
                            cashlessMenuIntent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivityForResult(cashlessMenuIntent, REFRESH_INFO_FRAGMENT);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "d6 Cashless Menu");
                            break;
                        case d6_RIDES_ID:
                            // Rides builds a Zenlarel SDK object before opening the rides screen,
                            // from the user stored as JSON under USER, client values from string
                            // resources, and the APP_ID and GCM entries in preferences. This case
                            // adds no ITEM_NAME to the analytics bundle.
                            User user = new Gson().fromJson(spm.getString("USER"), User.class);
                            new Zenlarel(
                                    requireContext(),
                                    new ZenlarelConfig(
                                            getString(R.string.zenlarel_client_id),
                                            getString(R.string.zenlarel_client_secret),
                                            user.getCell(),
                                            user.getFirstName(),
                                            user.getLastName(),
                                            user.getResidentialAddress(),
                                            null,
                                            null,
                                            String.valueOf(spm.getInt("APP_ID")),
                                            spm.getString("GCM"),
                                            user.getId()));

                            Intent ridesIntent = new Intent(getActivity(), d6RidesActivity.class);
                            getActivity().startActivity(ridesIntent);

                            break;
                        case LEARNERS_ID:
                            Intent learnerIntent = new Intent(getActivity(), LearnerInfoActivity.class);
                            learnerIntent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivityForResult(learnerIntent, REFRESH_INFO_FRAGMENT);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Learner Information");
                            break;
                        case CHANNELS_ID:
                            Intent channelIntent = new Intent(getActivity(), ChannelActivity.class);
                            // Channels gets the filter's Community under the same extra key
                            // instead of the FilterItem, or null when there is no filter, and
                            // starts with request code 0, which onActivityResult does not act on.
                            channelIntent.putExtra("FILTER_ITEM", filterItem != null ? filterItem.getFilterCommunity() : null);
                            getActivity().startActivityForResult(channelIntent, 0);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Channels");
                            break;
                        case GENERAL_ENQUIRY_ID:
                            Intent generalEnquiryIntent = new Intent(getActivity(), GeneralEnquiryActivity.class);
                            generalEnquiryIntent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivity(generalEnquiryIntent);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "General Enquiries");
                            break;
                        case ADVERTISE_HERE_ID:
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Advertise on d6");

                            // Opens so_url through the fragment's own startActivity; any
                            // exception, such as no app being able to handle the view intent, is
                            // caught so the tap does nothing.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.so_url)));
                            try
                            {
                                startActivity(browserIntent);
                            }
                            catch (Exception ex)
                            {

                            }
                            break;
                        case CONTACT_INFO_ID:
                            Intent intent = new Intent(getActivity(), ContactsActivity.class);
                            intent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivityForResult(intent, REFRESH_INFO_FRAGMENT);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Contacts");
                            break;
                        case LOCAL_LISTINGS:
                            Intent listingsIntent = new Intent(getActivity(), LocalListingsMenuActivity.class);
                            listingsIntent.putExtra("FILTER_ITEM", filterItem);
                            getActivity().startActivityForResult(listingsIntent, REFRESH_INFO_FRAGMENT);

                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Local Listings Menu");
                            break;
                    }
                }
                FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        });

        // Observed with the view lifecycle as owner, so it is removed when the view is destroyed.
        // The isAdded check keeps prepareMenuItems from running while detached.
        model.getFilterItem(getActivity()).observe(getViewLifecycleOwner(), new Observer<FilterItem>()
        {
            @Override
            public void onChanged(FilterItem filterItem)
            {
                // Kept on the fragment so the click handler always forwards the most recent
                // filter.
                InfoFragment.this.filterItem = filterItem;

                if (isAdded())
                {
                    prepareMenuItems();
                }
            }
        });

    }

    private void prepareMenuItems()
    {
        // The starting order is the display order, since setMenuList walks this list; rides is
        // appended later, so it always comes last when present.
        menuItems = new ArrayList<>();
        menuItems.add(CONTACT_INFO_ID);
        menuItems.add(LEARNERS_ID);
        menuItems.add(FINANCES_ID);
        menuItems.add(CHANNELS_ID);
        menuItems.add(GENERAL_ENQUIRY_ID);
        menuItems.add(LOCAL_LISTINGS);
        menuItems.add(ADVERTISE_HERE_ID);
        menuItems.add(d6_CASHLESS_ID);

        // Learner check: with no filter the child count covers all children through the null
        // argument, with a community filter (type 2) only that community's; any other filter type
        // skips the check and keeps learners.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getChildCount(null).observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    // Removes itself after the first value, so each observer fires once; later
                    // database changes do not prune again until the filter changes and this method
                    // runs again.
                    model.getChildCount(null).removeObserver(this);

                    // A null count is treated as zero; for example, 0 children removes LEARNERS_ID
                    // and redraws the list at once.
                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(LEARNERS_ID);

                        setMenuList();
                    }
                }
            });
        }
        else if (filterItem.getFilterType() == 2)
        {
            model.getChildCount(filterItem.getFilterId()).observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getChildCount(filterItem.getFilterId()).removeObserver(this);

                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(LEARNERS_ID);

                        setMenuList();
                    }
                }
            });
        }

        // Finances: without a filter it depends on the count of finance-enabled communities; with
        // any non-zero filter type it reads the flag from the filter's community right away, and
        // that removal is only drawn when a later step calls setMenuList.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getFinanceEnabledCommunityCount().observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getFinanceEnabledCommunityCount().removeObserver(this);

                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(FINANCES_ID);

                        setMenuList();
                    }
                }
            });
        }
        else if (!filterItem.getFilterCommunity().isShowFinances())
        {
            menuItems.remove(FINANCES_ID);
        }

        // Enquiries follow the same pattern as finances, using the enquiries-enabled community
        // count or the filter community's flag.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getEnquiriesEnabledCommunityCount().observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getEnquiriesEnabledCommunityCount().removeObserver(this);

                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(GENERAL_ENQUIRY_ID);

                        setMenuList();
                    }
                }
            });
        }
        else if (!filterItem.getFilterCommunity().isShowEnquiries())
        {
            menuItems.remove(GENERAL_ENQUIRY_ID);
        }

        // Advertising follows the same pattern, using the ads-enabled community count or the
        // filter community's advert flag.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getAdsEnabledCommunityCount().observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getAdsEnabledCommunityCount().removeObserver(this);

                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(ADVERTISE_HERE_ID);

                        setMenuList();
                    }
                }
            });
        }
        else if (!filterItem.getFilterCommunity().isShowAdvert())
        {
            menuItems.remove(ADVERTISE_HERE_ID);
        }

        // Cashless needs a ZA community: without a filter, zero ZA communities drops both cashless
        // and finances; with a filter, a null or non-ZA country code drops only cashless and
        // leaves finances to its own check above.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getZACommunityCount().observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getZACommunityCount().removeObserver(this);

                    if (integer == null || integer <= 0)
                    {
                        menuItems.remove(d6_CASHLESS_ID);
                        if (menuItems.contains(FINANCES_ID))
                        {
                            menuItems.remove(FINANCES_ID);
                        }

                        setMenuList();
                    }
                }
            });
        }
        else if (filterItem.getFilterCommunity().getCountryCode() == null || !filterItem.getFilterCommunity().getCountryCode().equals("ZA"))
        { //remove if not ZA community
            menuItems.remove(d6_CASHLESS_ID);
        }

        // Rides is never in the starting list. It is appended when a rides community allows it, or
        // else when checkRidesList gets a true response from the server.
        if (filterItem == null || filterItem.getFilterType() == 0)
        {
            model.getRidesEnabledCommunityCount().observe(getActivity(), new Observer<Integer>()
            {
                @Override
                public void onChanged(Integer integer)
                {
                    model.getRidesEnabledCommunityCount().removeObserver(this);

                    // No community allows rides locally, so the server decides through
                    // checkRidesList.
                    if (integer == null || integer <= 0)
                    {
                        checkRidesList();
                    }
                    else
                    {
                        menuItems.add(d6_RIDES_ID);
                        setMenuList();
                    }
                }
            });
        }
        else if (!filterItem.getFilterCommunity().mayUseRides())
        {
            checkRidesList();
        }
        else
        {
            // Every branch of the rides step ends in setMenuList, either here or in
            // checkRidesList's callbacks, which is what draws removals made synchronously in the
            // filtered branches above.
            menuItems.add(d6_RIDES_ID);
            setMenuList();
        }

    }

    private void checkRidesList()
    {
        // Asks the view model whether rides are available; both success and failure redraw, so the
        // menu still appears when the request fails.
        model.accessd6Rides(new NetworkResponse<Boolean>()
        {
            @Override
            public void progress(boolean flag)
            {
                // Network callbacks can arrive after the fragment is detached or its view is
                // destroyed, when there is no view to find the loader in.
                if (isAdded() && getView() != null)
                {
                    if (flag)
                    {
                        getView().findViewById(R.id.loader).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        getView().findViewById(R.id.loader).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void success(Boolean response)
            {
                // A null response counts as no rides, so only an explicit true adds the entry.
                if (response != null && response) //has rides
                {
                    menuItems.add(d6_RIDES_ID);
                }
                setMenuList();
            }

            @Override
            public void failure(String... params)
            {
                setMenuList();
            }
        });
    }

    /**
     * Rebuilds categories from menuItems in order, mapping each id to its label with the is-new
     * flag false; an id with no case is skipped. Each pruning step that changed the list calls
     * this, and the rides step calls it too, so one filter change can redraw several times, each
     * time showing menuItems as it is at that moment.
     */
    private void setMenuList()
    {
        categories = new ArrayList<>();

        // The observers are owned by the activity and the network callback can arrive late, so
        // this may run while the fragment is detached, when getString has no context to read from.
        if (isAdded())
        {
            for (String menuItem : menuItems)
            {
                switch (menuItem)
                {
                    case FINANCES_ID:
                        categories.add(new InfoCategory(FINANCES_ID, getString(R.string.finances), false));
                        break;
                    case d6_CASHLESS_ID:
                        categories.add(new InfoCategory(d6_CASHLESS_ID, getString(R.string.d6_cashless), false));
                        break;
                    case d6_RIDES_ID:
                        categories.add(new InfoCategory(d6_RIDES_ID, getString(R.string.d6_rides_caps), false));
                        break;
                    case LEARNERS_ID:
                        categories.add(new InfoCategory(LEARNERS_ID, getString(R.string.learner_info), false));
                        break;
                    case CHANNELS_ID:
                        categories.add(new InfoCategory(CHANNELS_ID, getString(R.string.customise_channels), false));
                        break;
                    case GENERAL_ENQUIRY_ID:
                        categories.add(new InfoCategory(GENERAL_ENQUIRY_ID, getString(R.string.general_enquiries), false));
                        break;
                    case ADVERTISE_HERE_ID:
                        categories.add(new InfoCategory(ADVERTISE_HERE_ID, getString(R.string.advertise_on_d6), false));
                        break;
                    case CONTACT_INFO_ID:
                        categories.add(new InfoCategory(CONTACT_INFO_ID, getString(R.string.contact_info), false));
                        break;
                    case LOCAL_LISTINGS:
                        categories.add(new InfoCategory(LOCAL_LISTINGS, getString(R.string.local_listings_menu), false));
                        break;
                }
            }
            adapter.setInfoCategoryArrayList(categories);

            if (spm.getBoolean("FIRST_LEARNER_INFO_CALL_MADE", false))
            {
                setIsNew(LEARNERS_ID);
            }
            if (spm.getBoolean("FIRST_FINANCE_CALL_MADE", false))
            {
                setIsNew(FINANCES_ID);
            }
            if (spm.getBoolean("FIRST_CONTACT_CALL_MADE", false))
            {
                setIsNew(CONTACT_INFO_ID);
            }
            if (spm.getBoolean("FIRST_LISTINGS_CALL_MADE", false))
            {
                setIsNew(LOCAL_LISTINGS);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, such as 0 from the channels screen, fall through untouched.
        if (requestCode == REFRESH_INFO_FRAGMENT)
        {
            if (spm.getBoolean("FIRST_LEARNER_INFO_CALL_MADE", false))
            {
                setIsNew(LEARNERS_ID);
            }
            if (spm.getBoolean("FIRST_FINANCE_CALL_MADE", false))
            {
                setIsNew(FINANCES_ID);
            }
            if (spm.getBoolean("FIRST_CONTACT_CALL_MADE", false))
            {
                setIsNew(CONTACT_INFO_ID);
            }
            if (spm.getBoolean("FIRST_LISTINGS_CALL_MADE", false))
            {
                setIsNew(LOCAL_LISTINGS);
            }
        }
    }

    private void setIsNew(String id)
    {
    }

    /**
     * Checks the learner-related Room tables for rows counted as new, scoped by the filter in the
     * same way as elsewhere, and writes the result to the learners row in the adapter. Being
     * static, it keeps only the DAOs, adapter and filter it was given, not the fragment.
     */
    private static class CheckLearnerInfoNewStatusAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        private ResultDao resultDao;
        private DisciplinaryDao disciplinaryDao;
        private AbsenteeDao absenteeDao;
        private AccountStatementDao accountStatementDao;
        private HomeworkDao homeworkDao;
        private ChildDao childDao;
        private InfoListAdapter adapter;
        private FilterItem filterItem;

        public CheckLearnerInfoNewStatusAsyncTask(Context context, FilterItem filterItem, InfoListAdapter adapter)
        {
            // The DAOs are fetched when the task is built; their queries run later in
            // doInBackground, off the main thread.
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context);

            this.resultDao = db.resultDao();
            this.disciplinaryDao = db.disciplinaryDao();
            this.absenteeDao = db.absenteeDao();
            this.accountStatementDao = db.accountStatementDao();
            this.homeworkDao = db.homeworkDao();
            this.childDao = db.childDao();

            this.adapter = adapter;
            this.filterItem = filterItem;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean isNew = false;
            if (filterItem != null && filterItem.getFilterType() != 0)
            {
                if (filterItem.getFilterType() == 2)
                {
                    // A community filter is turned into that community's child ids, and each DAO
                    // then counts new rows for those children.
                    List<Long> childIds = childDao.getChildIdsByCommunity(filterItem.getFilterId());

                    // Short-circuit || stops at the first table with new rows; for example,
                    // results 0 and disciplinary 2 gives true without querying absentee,
                    // statements or homework.
                    isNew = resultDao.countIsNewByCommunity(childIds) != 0
                            || disciplinaryDao.countIsNewByCommunity(childIds) != 0
                            || absenteeDao.countIsNewByCommunity(childIds) != 0
                            || accountStatementDao.countIsNewByCommunity(childIds) != 0
                            || homeworkDao.countIsNewByCommunity(childIds) != 0;
                }
                else
                {
                    // Any other non-zero filter type passes filterId straight through as a single
                    // child id.
                    isNew = resultDao.countIsNewByChild(filterItem.getFilterId()) != 0
                            || disciplinaryDao.countIsNewByChild(filterItem.getFilterId()) != 0
                            || absenteeDao.countIsNewByChild(filterItem.getFilterId()) != 0
                            || accountStatementDao.countIsNewByChild(filterItem.getFilterId()) != 0
                            || homeworkDao.countIsNewByChild(filterItem.getFilterId()) != 0;
                }
            }
            else
            {
                // Null or type 0 counts new rows across all children, table by table, with the
                // same short-circuit.
                isNew = resultDao.countIsNew() != 0
                        || disciplinaryDao.countIsNew() != 0
                        || absenteeDao.countIsNew() != 0
                        || accountStatementDao.countIsNew() != 0
                        || homeworkDao.countIsNew() != 0;
            }

            return isNew;
        }

        @Override
        protected void onPostExecute(Boolean isNew)
        {
            super.onPostExecute(isNew);

            // onPostExecute runs on the main thread, where the adapter's row for LEARNERS_ID is
            // updated.
            adapter.updateItem(LEARNERS_ID, isNew);
        }
    }

    /**
     * Uses the same filter scoping as the learner task but only looks at account statements, and
     * flags the finances row.
     */
    private static class CheckFinanceNewStatusAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        private AccountStatementDao accountStatementDao;
        private ChildDao childDao;
        private InfoListAdapter adapter;
        private FilterItem filterItem;

        public CheckFinanceNewStatusAsyncTask(Context context, FilterItem filterItem, InfoListAdapter adapter)
        {
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context);

            this.accountStatementDao = db.accountStatementDao();
            this.childDao = db.childDao();
            this.adapter = adapter;
            this.filterItem = filterItem;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean isNew;
            if (filterItem != null && filterItem.getFilterType() != 0)
            {
                if (filterItem.getFilterType() == 2)
                {
                    List<Long> childIds = childDao.getChildIdsByCommunity(filterItem.getFilterId());
                    isNew = accountStatementDao.countIsNewByCommunity(childIds) != 0;
                }
                else
                {
                    isNew = accountStatementDao.countIsNewByChild(filterItem.getFilterId()) != 0;
                }
            }
            else
            {
                // With no filter, any new account statement anywhere sets the flag; for example, a
                // count of 1 gives true.
                isNew = accountStatementDao.countIsNew() != 0;
            }

            return isNew;
        }

        @Override
        protected void onPostExecute(Boolean isNew)
        {
            super.onPostExecute(isNew);

            adapter.updateItem(FINANCES_ID, isNew);
        }
    }

    /**
     * Flags the contacts row when any contact is counted as new, overall or within the filter's
     * community.
     */
    private static class CheckContactNewStatusAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        private ContactDao contactDao;
        private ChildDao childDao;
        private InfoListAdapter adapter;
        private FilterItem filterItem;

        public CheckContactNewStatusAsyncTask(Context context, FilterItem filterItem, InfoListAdapter adapter)
        {
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context);

            this.contactDao = db.contactDao();
            this.childDao = db.childDao();
            this.adapter = adapter;
            this.filterItem = filterItem;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            boolean isNew;
            if (filterItem != null && filterItem.getFilterType() != 0)
            {
                // Both child and community filters count by the filter community's id here, so a
                // filter type other than 0 needs getFilterCommunity to return a community.
                Community community = filterItem.getFilterCommunity();
                isNew = contactDao.countIsNewByCommunity(community.getCommunityId()) != 0;
            }
            else
            {
                isNew = contactDao.countIsNew() != 0;
            }

            return isNew;
        }

        @Override
        protected void onPostExecute(Boolean isNew)
        {
            super.onPostExecute(isNew);

            // Updates the contacts row on the main thread once the count is known.
            adapter.updateItem(CONTACT_INFO_ID, isNew);
        }
    }
}
