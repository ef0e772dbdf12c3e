/*
 * Shows a swipe-to-refresh feed of notices mixed with articles, driven by the activity-scoped
 * MainViewModel. Each filter emission with a new filter id reloads notices through refreshNotices
 * and fetches articles into the articles field. Both paths end in noticeObserver, which merges the
 * current notices with those articles in the adapter and switches between the list and the empty
 * view. Tapping an item marks it read and opens the matching detail screen, and a long press
 * offers share or mark-unread in a dialog. Scrolling to the end asks for the next page from the
 * stored MORE_URL, and a successful app-rating vote refreshes the user and then the feed.
 */
package com.torrivex.principalplus.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.StaffCreateNoticeActivity;
import com.torrivex.principalplus.activities.ViewArticleActivity;
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.activities.ViewNoticeActivity;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.activities.ViewResourceActivity;
import com.torrivex.principalplus.adapter.NoticeAdapter;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FeedItem;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.RateHelper;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;
import com.torrivex.principalplus.viewmodels.NoticeViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class NoticeFragment extends Hilt_NoticeFragment {
    /**
     * Kept in a field so the article callbacks can replay the current notices through it, which
     * rebuilds the feed without waiting for new notice data.
     */
    private Observer<List<Notice>> noticeObserver;
    private NoticeAdapter adapter;
    private View emptyData;
    private RecyclerView list;
    private SwipeRefreshLayout refreshLayout;
    private MainViewModel model;
    private SharedPreferencesManager spm;
    /**
     * The filter currently applied. Each filter emission is compared with it by filter id so that
     * only a real change reloads, and every detail screen receives it as FILTER_ITEM.
     */
    private FilterItem filterItem;
    private Application application;
    /**
     * Replaced whole and shuffled on each article fetch; it stays null until the first fetch
     * succeeds.
     */
    private List<Article> articles;
    private Community community;
    /**
     * Hidden on every filter emission. It is shown again only when the user is staff in the
     * filtered community, or, with no community filter, when any staff ids are stored.
     */
    private View createNoticeButton;

    private static final int PAYMENT_ACTIVITY = 1134;

    public NoticeFragment() {
        // Required empty public constructor
    }

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are captured once here because the observers and refreshNotices use them later;
        // getActivity() must already be non-null at this point.
        spm = SharedPreferencesManager.getInstance(getActivity());
        application = getActivity().getApplication();
    }

    /**
     * Builds the views, the adapter and every observer. handleCreateNoticeButton must run after
     * list is found, since it adds a scroll listener to it, and before the filter observer, which
     * toggles createNoticeButton.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        final View rootView = inflater.inflate(R.layout.fragment_notice, container, false);

        emptyData = rootView.findViewById(R.id.empty_data);
        // Logs a list-view analytics event tagged with the Notices category each time the view is
        // created.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Notices");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);

        list = rootView.findViewById(R.id.list);

        handleCreateNoticeButton(rootView);

        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);

        refreshLayout = rootView.findViewById(R.id.refresh);
        // A pull clears the adapter and the stored LAST_MODIFIED_DATE, then reloads with an empty
        // date, so the current filter's feed is fetched from scratch rather than from the last
        // change.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.resetList();
                spm.set("LAST_MODIFIED_DATE", "");
                refreshNotices(filterItem, "");
            }
        });

        noticeObserver = new Observer<List<Notice>>() {
            @Override
            public void onChanged(List<Notice> notices) {
                // The adapter is assigned only after this observer is built; the check guards a
                // call that comes before that.
                if (notices != null) {
                    if (adapter != null) {
                        adapter.swapData(notices);
                        // The articles field reaches the adapter only here; articles that arrive
                        // later rebuild the list through this observer (below).
                        adapter.notifyDataChanged(articles);
                    }
                }

                // Visibility depends only on notices. For example, zero notices with five articles
                // loaded still shows the empty view.
                if (notices == null || notices.size() == 0) {
                    emptyData.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    emptyData.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            }
        };

        // Starts with two empty lists; its data arrives through swapData and notifyDataChanged in
        // noticeObserver.
        adapter = new NoticeAdapter(getActivity(), community, new ArrayList<>(), new ArrayList<>(), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Each row carries its FeedItem, its position and its community as view tags keyed
                // by string resource ids.
                final FeedItem feedItem = (FeedItem) view.getTag(R.string.tag_object);

                if (feedItem != null) {
                    if (feedItem.getObject() instanceof Notice) {
                        final int pos = (Integer) view.getTag(R.string.tag_position);
                        final Notice notice = (Notice) feedItem.getObject();

                        if (notice != null) {

                            // An unread notice is marked read through a fragment-scoped
                            // NoticeViewModel and also on the object itself, then only that row is
                            // swapped so its read state shows at once.
                            if (!notice.isRead()) {
                                NoticeViewModel noticeViewModel = ViewModelProviders.of(NoticeFragment.this).get(NoticeViewModel.class);
                                noticeViewModel.setNoticeRead(notice, true);
                                notice.setRead(true);
                                adapter.swapData(notice, pos);
                            }

                            // The first link that is set picks the screen: a nonzero event id,
                            // then a nonzero resource id, then a payment id other than -1, and
                            // otherwise the plain notice. For example, eventId 0, resourceId 0 and
                            // paymentId 7 opens the payment screen.
                            if (notice.getEventId() != 0) {
                                Intent intent = new Intent(getActivity(), ViewEventActivity.class);
                                intent.putExtra("EVENT_ID", notice.getEventId());
                                intent.putExtra("NOTICE_ID", notice.getId());
                                intent.putExtra("COMMUNITY_ID", notice.getCommunityId());
                                intent.putExtra("FILTER_ITEM", filterItem);
                                startActivity(intent);
                            } else if (notice.getResourceId() != 0) {
                                Intent intent = new Intent(getActivity(), ViewResourceActivity.class);
                                intent.putExtra("RESOURCE_ID", notice.getResourceId());
                                intent.putExtra("NOTICE_ID", notice.getId());
                                intent.putExtra("COMMUNITY_ID", notice.getCommunityId());
                                intent.putExtra("FILTER_ITEM", filterItem);
                                startActivity(intent);
                            } else if (notice.getPaymentId() != -1) {
                                Intent intent = new Intent(getActivity(), ViewPaymentActivity.class);
                                intent.putExtra("PAYMENT_ID", notice.getPaymentId());
                                intent.putExtra("PAYMENT_TYPE", notice.getPaymentType());
                                intent.putExtra("NOTICE_ID", notice.getId());
                                intent.putExtra("DATE", notice.getUpdatedAt());
                                intent.putExtra("COMMUNITY_ID", notice.getCommunityId());
                                intent.putExtra("FILTER_ITEM", filterItem);
                                // Started from the host activity with request code 1006, the same
                                // code that onActivityResult below tests for.
                                getActivity().startActivityForResult(intent, 1006);
                            } else {
                                Intent intent = new Intent(getActivity(), ViewNoticeActivity.class);
                                intent.putExtra("NOTICE_ID", notice.getId());
                                intent.putExtra("COMMUNITY_ID", notice.getCommunityId());
                                intent.putExtra("FILTER_ITEM", filterItem);
                                startActivity(intent);
                            }
                        }
                    } else if (feedItem.getObject() instanceof Article) {
                        final int pos = (Integer) view.getTag(R.string.tag_position);
                        Article article = (Article) feedItem.getObject();

                        // An article's read state changes only on the object and its row; no view
                        // model call records it.
                        if (!article.getRead()) {
                            article.setRead(true);
                            adapter.swapData(article, pos);
                        }

                        Intent intent = new Intent(getActivity(), ViewArticleActivity.class);
                        intent.putExtra("ARTICLE_ID", article.getId());
                        intent.putExtra("FILTER_ITEM", filterItem);
                        startActivity(intent);
                    }
                }
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                final FeedItem feedItem = (FeedItem) view.getTag(R.string.tag_object);

                // Only notices get a menu; a long press on an article does nothing but is still
                // consumed.
                if (feedItem != null && feedItem.getObject() instanceof Notice) {
                    final Notice notice = (Notice) feedItem.getObject();

                    final int pos = (Integer) view.getTag(R.string.tag_position);
                    // The community comes from the row's tag, not from the field, so the share
                    // rule uses the notice's own community.
                    final Community community = (Community) view.getTag(R.string.tag_community);

                    if (notice != null) {
                        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notice, null);

                        View actionMarkUnread = alertView.findViewById(R.id.action_mark_unread);
                        View actionShare = alertView.findViewById(R.id.action_share);

                        // Both actions start hidden, and each is shown only when its rule holds.
                        // The dialog opens only if at least one of them ended up visible.
                        actionMarkUnread.setVisibility(View.GONE);
                        actionShare.setVisibility(View.GONE);

                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                                .setView(alertView)
                                .setNegativeButton(R.string.cancel, null)
                                .create();

                        // Sharing needs a notice without feed responses, a notice that allows
                        // sharing and a community with sharing enabled.
                        if (!notice.hasFeedResponses() && notice.allowSharing() && community.isSharingEnabled()) {
                            actionShare.setVisibility(View.VISIBLE);
                            actionShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ShareHelper.shareItem(getActivity(), notice, community);
                                    alertDialog.dismiss();
                                }
                            });
                        }

                        if (notice.isRead()) {
                            actionMarkUnread.setVisibility(View.VISIBLE);
                            actionMarkUnread.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reverses the tap path: the row is updated first, then the
                                    // unread state is sent through NoticeViewModel.
                                    notice.setRead(false);
                                    adapter.swapData(notice, pos);

                                    NoticeViewModel noticeViewModel = ViewModelProviders.of(NoticeFragment.this).get(NoticeViewModel.class);
                                    noticeViewModel.setNoticeRead(notice, false);

                                    alertDialog.dismiss();
                                }
                            });
                        }

                        // isAdded keeps the dialog from showing once the fragment has left its
                        // activity.
                        if (isAdded() && (actionMarkUnread.getVisibility() == View.VISIBLE || actionShare.getVisibility() == View.VISIBLE)) {
                            alertDialog.show();
                        }
                    }
                }
                // Returning true consumes the long click, so no click follows on release.
                return true;
            }
        }, new RateHelper.OnAppRateSelectedListener() {
            @Override
            public void onLike() {
                likeApp();
            }

            @Override
            public void onDislike(String reason) {
                dislikeApp(reason);
            }
        });

        list.setAdapter(adapter);

        model.getFilterItem(getActivity()).observe(getViewLifecycleOwner(), new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem item) {
                // Reload notices and articles when the filter changes
                if (isAdded()) {
                    // STAFF_PROFILE_IDS holds a JSON list of longs. A null parse result becomes an
                    // empty list, so contains and size below still work.
                    Gson gson = new Gson();
                    List<Long> staffIds = gson.fromJson(spm.getString("STAFF_PROFILE_IDS"),
                            new TypeToken<List<Long>>() {
                            }.getType());

                    if (staffIds == null)
                        staffIds = new ArrayList<>();

                    createNoticeButton.setVisibility(View.GONE);

                    // Reloads only when there is no filter yet or the filter id differs; an
                    // emission with the same id keeps the current list.
                    if (filterItem == null || (filterItem.getFilterId() != item.getFilterId())) {
                        filterItem = item;

                        List<Long> communityIds = new ArrayList<>();

                        // With a community filter, articles are fetched for that one community,
                        // and only when the community shows adverts.
                        if (item != null && item.getFilterCommunity() != null) {
                            communityIds.add(item.getFilterCommunity().getCommunityId());

                            if (staffIds.contains(item.getFilterCommunity().getCommunityId())) {
                                createNoticeButton.setVisibility(View.VISIBLE);
                            }

                            if (item.getFilterCommunity().isShowAdvert()) {
                                model.fetchArticlesFor(communityIds, new NetworkResponse<List<Article>>() {
                                    @Override
                                    public void progress(boolean loading) {

                                    }

                                    @Override
                                    public void success(List<Article> response) {
                                        // The new list is shuffled so article order varies per
                                        // fetch. The notices already held are then replayed
                                        // through noticeObserver so the articles appear without a
                                        // notice reload.
                                        articles = response;
                                        Collections.shuffle(articles);
                                        if (model.getNotices().getValue() != null) noticeObserver.onChanged(model.getNotices().getValue());
                                    }

                                    @Override
                                    public void failure(String... message) {

                                    }
                                });
                            }
                        } else {
                            // With no community filter, articles cover every id in
                            // COMMUNITY_ID_LIST. For example, "12,40" gives [12, 40], and an empty
                            // string gives an empty list.
                            if (staffIds.size() > 0)
                                createNoticeButton.setVisibility(View.VISIBLE);

                            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(getActivity());
                            String communityIdString = spm.getString("COMMUNITY_ID_LIST");
                            List<Long> ids = new ArrayList<>();

                            if (!communityIdString.isEmpty()) {
                                String[] tempIds = communityIdString.split(",");
                                for (String tempId : tempIds) {
                                    ids.add(Long.parseLong(tempId));
                                }
                            }

                            model.fetchArticlesFor(ids, new NetworkResponse<List<Article>>() {
                                @Override
                                public void progress(boolean loading) {

                                }

                                @Override
                                public void success(List<Article> response) {
                                    articles = response;
                                    Collections.shuffle(articles);
                                    if (model.getNotices().getValue() != null) noticeObserver.onChanged(model.getNotices().getValue());
                                }

                                @Override
                                public void failure(String... message) {

                                }
                            });
                        }

                        // An empty date asks for the whole feed under the new filter, and the
                        // adapter is then told which filter it is showing.
                        refreshNotices(item, "");
                        adapter.setFilterItem(item);
                    }

                    // Updated on every emission, even one with the same id, so the search refresh
                    // below uses the latest community.
                    community = null;

                    if (item != null)
                        community = item.getFilterCommunity();
                }
            }
        });

        model.getNotices().observe(getViewLifecycleOwner(), noticeObserver);

        // The articles MainActivity fetches join the "All" feed as they arrive (a community
        // filter reads its own from Room when it is chosen).
        model.getArticles().observe(getViewLifecycleOwner(), values -> {
            // These articles apply only while no community filter is set, so they never replace a
            // community's own fetched articles.
            if (values != null && (filterItem == null || filterItem.getFilterCommunity() == null)) {
                articles = new ArrayList<>(values);
                Collections.shuffle(articles);
                if (model.getNotices().getValue() != null) noticeObserver.onChanged(model.getNotices().getValue());
            }
        });

        model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading != null) {
                    // The model's loading flag drives the spinner; a null value leaves it as it
                    // is.
                    refreshLayout.setRefreshing(loading);
                }
            }
        });
        model.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Only a non-empty message opens a dialog, and only while the fragment is
                // attached.
                if (message != null && !message.isEmpty() && isAdded()) {
                    new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        });

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging: once the adapter holds more than four items and the list cannot scroll
                // further down, the next page is requested with the stored MORE_URL in place of a
                // date.
                if (adapter.getItemCount() > 4 && !recyclerView.canScrollVertically(1)) {
                    refreshNotices(filterItem, spm.getString("MORE_URL"));
                }
            }
        });

        model.getSearchTerm().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String term) {
                // A search term reloads from scratch only while this fragment is visible. It uses
                // the current community id, or -1 when there is none, and no child.
                if (isVisible()) {
                    model.refreshNotices(application, true, "",
                            community != null ? community.getCommunityId() : -1,
                            -1);
                }
            }
        });

        return rootView;
    }

    /**
     * Maps the filter type onto the model call. Type 1 passes the community and child ids, type 2
     * passes only the community id, and any other type or a null filter passes -1 for both, like
     * the unfiltered feed.
     */
    private void refreshNotices(final FilterItem filterItem, String lastModifiedDate) {
        if (filterItem != null) {
            switch (filterItem.getFilterType()){
                case 1:
                    // A type 1 filter is expected to carry both a child and a community.
                    final Child child = filterItem.getFilterChild();
                    final Community community = filterItem.getFilterCommunity();

                    model.refreshNotices(application, true, lastModifiedDate,
                            community.getCommunityId(),
                            child.getChildId());
                    break;
                case 2:
                    final Community filterCommunity = filterItem.getFilterCommunity();

                    model.refreshNotices(application, true, lastModifiedDate,
                            filterCommunity.getCommunityId(),
                            -1);
                    break;
                default:
                    model.refreshNotices(application, true, lastModifiedDate,
                            -1,
                            -1);
                    break;
            }

        } else {
            model.refreshNotices(application, true, lastModifiedDate,
                    -1,
                    -1);
        }
    }

    /**
     * The progress callback toggles the adapter's rating spinner. Any response code other than 200
     * counts as a refusal and shows the server's message or a default. A 200 refreshes the user
     * and feed, then shows the like dialog.
     */
    private void likeApp(){
        model.likeApp(new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean isShow) {
                adapter.setRatingLoading(isShow);
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() != 200) {
                    if (response.getMessage() != null) {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    refreshUserAndFeed();
                    RateHelper.showLikeDialog(getActivity());
                }
            }

            @Override
            public void failure(String... message) {
                Toast.makeText(getActivity(), getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as likeApp, except that a 200 shows a confirmation toast instead of the like
     * dialog.
     */
    private void dislikeApp(String reason){
        model.dislikeApp(reason, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean isShow) {
                adapter.setRatingLoading(isShow);
            }

            @Override
            public void success(ServerResponse response) {
                if (response.getResponseCode() != 200) {
                    if (response.getMessage() != null) {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.rating_submitted), Toast.LENGTH_SHORT).show();
                    refreshUserAndFeed();
                }
            }

            @Override
            public void failure(String... message) {
                Toast.makeText(getActivity(), getString(R.string.failed_app_rating), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1006: a payment was made; 1005 (any request): connections changed (MainActivity).
        if ((requestCode == 1006 && resultCode == Activity.RESULT_OK) || resultCode == 1005) {
            // The list scrolls to the top first so the reloaded first page is in view.
            list.scrollToPosition(0);
            refreshNotices(filterItem, "");
        }
    }

    /**
     * Fetches the user, then reloads the feed from scratch. The spinner is only switched on here
     * and is switched off on failure.
     */
    private void refreshUserAndFeed() {
        model.getUser(new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if (loading)
                    refreshLayout.setRefreshing(loading);
            }

            @Override
            public void success(Void response) {
                refreshNotices(filterItem, "");
            }

            @Override
            public void failure(String... message) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The text button forwards its click to the FAB, so both open StaffCreateNoticeActivity.
     */
    private void handleCreateNoticeButton(View root) {
        createNoticeButton = root.findViewById(R.id.button_compose);
        FloatingActionButton fab = root.findViewById(R.id.fab_compose);
        createNoticeButton.setOnClickListener((v) -> fab.performClick());
        fab.setOnClickListener((v) -> startActivity(new Intent(requireActivity(), StaffCreateNoticeActivity.class)));

        TextView fabTitle = root.findViewById(R.id.text_compose);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the content moved up as the user scrolls down, so the label
                // hides; a zero or upward scroll shows it again.
                if (dy > 0) {
                    fabTitle.setVisibility(View.GONE);
                } else {
                    fabTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
