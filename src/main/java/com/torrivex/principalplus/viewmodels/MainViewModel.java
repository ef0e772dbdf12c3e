/*
 * Holds the main screen's state as LiveData and drives refreshes through eight injected
 * repositories. Most holders are created lazily, either by their getter or by the first callback
 * that needs them, so a getter called before a refresh returns the same object the refresh later
 * fills. Most refresh methods pass a NetworkResponse to a repository, mirror progress into the
 * shared loading flag and send failures to errorMessage or to the caller. One selected filter is
 * shared by communities and children; it is restored from the saved LAST_COMMUNITY_FILTER and
 * LAST_CHILD_FILTER ids, and -1 means nothing was saved.
 */
package com.torrivex.principalplus.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.AllFilterItem;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.models.ResourceGroup;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.repositories.ArticleRepository;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.EventRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.repositories.ResourceRepository;
import com.torrivex.principalplus.repositories.TempGoogleRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class MainViewModel extends ViewModel {

    /**
     * Repositories are assigned by field injection after the empty constructor runs, so none of
     * them may be used from the constructor.
     */
    @Inject
    CommunityRepository communityRepository;

    @Inject
    ChildRepository childRepository;

    @Inject
    UserRepository userRepository;

    @Inject
    EventRepository eventRepository;

    @Inject
    ResourceRepository resourceRepository;

    @Inject
    NoticeRepository noticeRepository;

    @Inject
    ArticleRepository articleRepository;

    @Inject
    TempGoogleRepository tempGoogleRepository;

    @Inject
    public MainViewModel() {
    }

    /**
     * Except for children, each holder below stays null until it is first requested or filled.
     * Every path creates it only while it is still null, so observers attached earlier keep
     * receiving later values.
     */
    private MutableLiveData<List<Community>> communities;
    private LiveData<List<ChildWithCommunity>> children;
    private MutableLiveData<FilterItem> filterItem;
    private MutableLiveData<String> searchTerm;

    private MutableLiveData<List<Event>> events;
    private MutableLiveData<List<Event>> filteredEvents;

    private MutableLiveData<List<ResourceGroup>> resourceGroups;
    private MutableLiveData<List<Notice>> notices;
    private MutableLiveData<List<Article>> articles;

    /**
     * This progress flag is shared: notices, resource groups, articles and refreshing event loads
     * all write to it, so the last callback to report wins.
     */
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<String> errorMessage;

    public LiveData<List<Community>> getCommunities() {
        if (communities == null){
            communities = new MutableLiveData<>();
        }

        return communities;
    }

    /**
     * Loads communities and forwards progress and failure straight to the caller; unlike the other
     * refreshes, it never touches loading or errorMessage.
     */
    public void refreshCommunities(final Application context, final boolean refresh, final NetworkResponse<List<Community>> networkResponse){
        communityRepository.getCommunities(refresh, new NetworkResponse<List<Community>>() {
            @Override
            public void progress(boolean showing) {
                networkResponse.progress(showing);
            }

            @Override
            public void success(List<Community> values) {

                // The caller is notified before the filter is restored and before communities is
                // published, so its callback still sees the previous list in the LiveData.
                networkResponse.success(values);

                if (communities == null){
                    communities = new MutableLiveData<>();
                }
                    // If no filter was ever created, this starts from the all-items filter, so the
                    // restore check below has a value to compare against.
                    if (filterItem == null){
                        FilterItem allFilterItem = new AllFilterItem();
                        filterItem = new MutableLiveData<>();
                        filterItem.setValue(allFilterItem);
                    }

                    // Restore the last selected community filter, if it is among the loaded communities
                    long lastFilterId = SharedPreferencesManager.getInstance(context).getLong("LAST_COMMUNITY_FILTER");
                    // Example: with saved id 7, loaded ids 3 and 7, and a current filter id of 3,
                    // community 7 is selected. If the current filter id were already 7, nothing
                    // changes and observers are not retriggered.
                    if (lastFilterId != -1) {
                        for (Community value : values){
                            if (value.getCommunityId() == lastFilterId && (filterItem.getValue() == null || filterItem.getValue().getFilterId() != lastFilterId)){
                                setFilterItem(value);
                                break;
                            }

                        }
                    }

                    // The list is published last, so its observers see the restored filter already
                    // in place.
                    communities.setValue(values);


            }

            @Override
            public void failure(String... errors) {
                networkResponse.failure(errors);
            }
        });
    }

    /**
     * Reassigns children from the repository on every call. The saved child filter is restored
     * only if that LiveData already holds a list at call time; a list that arrives later is not
     * checked. filterItem must already exist when a saved child matches, because its value is
     * read.
     */
    public LiveData<List<ChildWithCommunity>> getChildren(final Application context, boolean refresh){

        this.children = childRepository.getChildren(refresh);

        long lastFilterId = SharedPreferencesManager.getInstance(context).getLong("LAST_CHILD_FILTER");
        if (lastFilterId != -1 && this.children != null && this.children.getValue() != null) {
            for (ChildWithCommunity value : this.children.getValue()){
                if (value.getChild().getChildId() == lastFilterId && (filterItem.getValue() == null || filterItem.getValue().getFilterId() != lastFilterId)){
                    setFilterItem(value.getFilterCommunity());
                    break;
                }

            }
        }

        return this.children;
    }

    /**
     * On first creation the filter starts as null if either a community or a child filter id was
     * saved, so observers wait for refreshCommunities or getChildren to restore it. If both ids
     * are -1, it starts as the all-items filter. Later calls ignore context and return the same
     * holder.
     */
    public LiveData<FilterItem> getFilterItem(final Context context) {

        if (filterItem == null){
            filterItem = new MutableLiveData<>();
            SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(context);
            long value = preferences.getLong("LAST_COMMUNITY_FILTER");
            if (value != -1 || preferences.getLong("LAST_CHILD_FILTER") != -1){
                filterItem.setValue(null);
            } else {
                FilterItem allFilterItem = new AllFilterItem();
                filterItem.setValue(allFilterItem);
            }
        }

        return filterItem;
    }
    /**
     * Emits only when no filter is set or the filter id changes, so re-selecting the same id does
     * not retrigger observers. value must not be null, because its id is read.
     */
    public void setFilterItem(FilterItem value) {
        if (filterItem == null){
            filterItem = new MutableLiveData<>();
        }

        FilterItem oldItem = filterItem.getValue();
        if (oldItem == null || value.getFilterId() != oldItem.getFilterId()) {
            filterItem.setValue(value);
        }


    }


    /**
     * Creates the holder without the empty-string default that getSearchTerm applies; the new term
     * takes effect on the next refresh, which reads it at that point.
     */
    public void setSearchTerm(String value) {
        if (searchTerm == null){
            searchTerm = new MutableLiveData<>();
        }
        searchTerm.setValue(value);
    }

    public LiveData<String> getSearchTerm() {
        if (searchTerm == null){
            searchTerm = new MutableLiveData<>();
            searchTerm.setValue("");
        }
        return searchTerm;
    }

    public LiveData<List<Event>> getEvents() {
        if (events == null){
            events = new MutableLiveData<>();
        }
        return events;
    }

    public LiveData<List<Event>> getFilteredEvents() {
        if (filteredEvents == null){
            filteredEvents = new MutableLiveData<>();
        }
        return filteredEvents;
    }

    /**
     * Mirrors progress into loading and into the caller. On success it publishes the list into
     * articles and then reports success with no payload. Failures go only to the caller, not to
     * errorMessage.
     */
    public void refreshArticles(List<Long> communityIds, final NetworkResponse<Void> responseNetworkResponse) {

        articleRepository.refreshArticles(communityIds, new NetworkResponse<List<Article>>() {
            @Override
            public void progress(boolean showing) {
                if (loading == null) {
                    loading = new MutableLiveData<>();
                }
                loading.setValue(showing);
                responseNetworkResponse.progress(showing);
            }

            @Override
            public void success(List<Article> values) {
                if (articles == null) {
                    articles = new MutableLiveData<>();
                }
                articles.setValue(values);
                responseNetworkResponse.success(null);
            }

            @Override
            public void failure(String... errors) {
                responseNetworkResponse.failure(errors);
            }
        });

    }

    /**
     * Bypasses the articles LiveData; results go only to the given callback.
     */
    public void fetchArticlesFor(List<Long> communityIds, NetworkResponse<List<Article>> networkResponse){
        articleRepository.getArticles(communityIds, networkResponse);
    }

    /**
     * Defaults the search term to empty and clears errorMessage before the request, so a stale
     * error from an earlier refresh is gone. Success clears the error again. Failure shows the
     * first message, or the localized unknown-error string when none was given.
     */
    public void refreshNotices(Application context, boolean refresh, String communityId, long fromDate, long toDate){

        if (searchTerm == null){
            searchTerm = new MutableLiveData<>();
            searchTerm.setValue("");
        }

        if (errorMessage == null) {
            errorMessage = new MutableLiveData<>();
        }
        errorMessage.setValue("");

        noticeRepository.getNotices(refresh, communityId, new NetworkResponse<List<Notice>>() {
            @Override
            public void progress(boolean showing) {
                if (loading == null){
                    loading = new MutableLiveData<>();
                }
                loading.setValue(showing);
            }

            @Override
            public void success(List<Notice> values) {

                if (notices == null) {
                    notices = new MutableLiveData<>();
                }


                    notices.setValue(values);

                errorMessage.setValue("");


            }

            @Override
            public void failure(String... errors) {

                if (errors != null && errors.length > 0) {
                    errorMessage.setValue(errors[0]);
                } else {
                    errorMessage.setValue(context.getString(R.string.unknown_error_occurred));
                }
            }
        }, fromDate, toDate, searchTerm.getValue());
    }

    /**
     * Passes an empty search term when none was ever set. Failures without a message leave
     * errorMessage unchanged through reportError.
     */
    public void refreshResourceGroups(boolean refresh, long fromDate, long toDate){

        resourceRepository.getResourceGroups(refresh, new NetworkResponse<List<ResourceGroup>>() {
            @Override
            public void progress(boolean showing) {
                if (loading == null) {
                    loading = new MutableLiveData<>();
                }
                loading.setValue(showing);
            }

            @Override
            public void success(List<ResourceGroup> values) {
                if (resourceGroups == null){
                    resourceGroups = new MutableLiveData<>();
                }
                    resourceGroups.setValue(values);


            }

            @Override
            public void failure(String... errors) {
                reportError(errors);
            }
        }, fromDate, toDate, searchTerm == null ? "" : searchTerm.getValue());
    }

    /**
     * Only refresh loads drive the shared loading flag, so fetching a further page shows no
     * spinner. Success puts the same list into both events and filteredEvents, replacing the
     * previous values rather than appending to them.
     */
    public void refreshEvents(final boolean refresh, int page, int pageSize, int count, long fromDate, long toDate){

        NetworkResponse<List<Event>> mNetworkResponse = new NetworkResponse<List<Event>>() {
            @Override
            public void progress(boolean showing) {

                if (refresh) {
                    if (loading == null) {
                        loading = new MutableLiveData<>();
                    }
                    loading.setValue(showing);
                }

            }

            @Override
            public void success(List<Event> values) {

                List<Event> filteredList = new ArrayList<>();


                if (filteredEvents == null) {
                    filteredEvents = new MutableLiveData<>();
                }

                filteredEvents.setValue(values);



                if (events == null){
                    events = new MutableLiveData<>();
                }
                events.setValue(values);

            }

            @Override
            public void failure(String... errors) {
                reportError(errors);
            }
        };

        eventRepository.getEvents(refresh, page, pageSize, fromDate, toDate, searchTerm == null ? "" : searchTerm.getValue(), mNetworkResponse);
    }

    /**
     * Only the first message is shown; a null or empty array leaves errorMessage as it was.
     * getErrorMessage is used so the holder exists before the cast write.
     */
    private void reportError(String... errors) {
        if (errors != null && errors.length > 0) {
            ((MutableLiveData<String>) getErrorMessage()).setValue(errors[0]);
        }
    }

    public LiveData<List<Notice>> getNotices(){
        if (notices == null){
            notices = new MutableLiveData<>();
        }
        return notices;
    }

    public LiveData<List<Article>> getArticles(){
        if (articles == null){
            articles = new MutableLiveData<>();
        }
        return articles;
    }

    public LiveData<List<ResourceGroup>> getResourceGroups(){
        if (resourceGroups == null){
            resourceGroups = new MutableLiveData<>();
        }
        return resourceGroups;
    }

    public LiveData<Boolean> getLoading() {

        if (loading == null){
            loading = new MutableLiveData<>();
        }
        return loading;
    }



    public LiveData<String> getErrorMessage(){
        if (errorMessage == null){
            errorMessage = new MutableLiveData<>();
        }
        return errorMessage;
    }

    /**
     * These counts come straight from the repositories and are not cached in this class.
     */
    public LiveData<Integer> getChildCount(Long communityId) {
        return childRepository.getChildCount(communityId);
    }

    public LiveData<Integer> getFinanceEnabledCommunityCount() {
        return communityRepository.getFinanceEnabledCommunityCount();
    }

    public LiveData<Integer> getAdsEnabledCommunityCount() {
        return communityRepository.getAdsEnabledCommunityCount();
    }

    public LiveData<Integer> getRidesEnabledCommunityCount() {
        return communityRepository.getRidesEnabledCommunityCount();
    }

    public LiveData<Integer> getEnquiriesEnabledCommunityCount() {
        return communityRepository.getEnquiriesEnabledCommunityCount();
    }

    public LiveData<Integer> getZACommunityCount() {
        return communityRepository.getZACommunityCount();
    }

    /**
     * This field is public and is reassigned on every getUser call, so it holds whichever LiveData
     * the repository returned last.
     */
    public LiveData<User> user;
    public LiveData<User> getUser(NetworkResponse<Void> networkResponse) {
        user = userRepository.getUser(networkResponse);
        return user;
    }

    /**
     * Fire-and-forget: progress, success and failure are all ignored, so nothing in this class
     * reflects the outcome.
     */
    public void checkTempAds() {
        tempGoogleRepository.checkTempAds(new NetworkResponse<Void>() {
            @Override
            public void progress(boolean showing) {

            }

            @Override
            public void success(Void values) {

            }

            @Override
            public void failure(String... errors) {

            }
        });
    }

    /**
     * These are pass-throughs to UserRepository; results reach only the supplied callbacks.
     */
    public void likeApp(NetworkResponse<ServerResponse> responseNetworkResponse) {
        userRepository.likeApp(responseNetworkResponse);
    }

    public void dislikeApp(String feedback, NetworkResponse<ServerResponse> networkResponse) {
        userRepository.dislikeApp(feedback, networkResponse);
    }

    public void accessd6Rides(NetworkResponse<Boolean> networkResponse) {
        userRepository.accessd6Rides(networkResponse);
    }

    public void linkZenlarel(String email, UUID pSecretKey, NetworkResponse<Boolean> networkResponse) {
        userRepository.linkZenlarel(email, pSecretKey, networkResponse);
    }
}
