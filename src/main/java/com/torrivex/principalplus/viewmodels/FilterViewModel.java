/*
 * Keeps the state of a filter screen: communities, children, the selected filter and a combined
 * filter list. Communities arrive only through refreshCommunities, which stores the repository's
 * answer, and children only through getChildren, which keeps the repository's LiveData.
 * getFilterItems reads the current values of both at the moment it is called, so it adds nothing
 * beyond the all entry until both have delivered data. Removing a child or community and clearing
 * notices are passed on to the repositories.
 */
package com.torrivex.principalplus.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrivex.principalplus.models.AllFilterItem;
import com.torrivex.principalplus.models.ChildWithCommunity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.repositories.ChildRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ServerResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class FilterViewModel extends ViewModel {
    /**
     * Created lazily by getCommunities or by the first successful refresh, whichever runs first,
     * so observers and the refresh share one instance.
     */
    private MutableLiveData<List<Community>> communities;
    private MutableLiveData<FilterItem> filterItem;

    private LiveData<List<ChildWithCommunity>> children;
    private MutableLiveData<List<FilterItem>> filters;

    @Inject
    CommunityRepository communityRepository;

    @Inject
    ChildRepository childRepository;

    @Inject
    NoticeRepository noticeRepository;

    @Inject
    public FilterViewModel() {}

    public LiveData<List<Community>> getCommunities() {
        if (communities == null) {
            communities = new MutableLiveData<>();
        }

        return communities;
    }


    /**
     * forced goes straight to the repository, and progress and failure are ignored, so after a
     * failure the list keeps its last value. setValue in success only works on the main thread, so
     * the answer must arrive there.
     */
    public void refreshCommunities(boolean forced) {
       communityRepository.getCommunities(forced, new NetworkResponse<List<Community>>() {
           @Override
           public void progress(boolean loading) {

           }

           @Override
           public void success(List<Community> result) {
               if (communities == null) {
                   communities = new MutableLiveData<>();
               }

               communities.setValue(result);
           }

           @Override
           public void failure(String... errors) {

           }
       });
   }

   public LiveData<List<ChildWithCommunity>> getChildren(boolean refreshNeeded) {
        // Replaces the stored LiveData on each call, and getFilterItems reads whichever one was
        // assigned last.
        children = childRepository.getChildren(refreshNeeded);

        return children;
   }

    /**
     * The selected filter starts as an AllFilterItem, unless setFilterItem ran first, in which
     * case the LiveData is created without that default.
     */
    public LiveData<FilterItem> getFilterItem() {
        if (filterItem == null) {
            filterItem = new MutableLiveData<>();
            AllFilterItem item = new AllFilterItem();
            filterItem.setValue(item);
        }

        return filterItem;
    }


    // Builds the filter list: "all", then each community followed by its children sorted by title,
    // leaving out communities that should not be shown in the filters.
    public LiveData<List<FilterItem>> getFilterItems() {
        // Runs the task at once on the calling thread, so filters is assigned before the return
        // below. The setValue inside also means this method must be called on the main thread.
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();

            }
        };


        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Groups children by their community's id and keeps the repository's order inside
                // each group, e.g. [c1 of A, c2 of B, c3 of A] gives A -> [c1, c3] and B -> [c2].
                HashMap<Long, List<ChildWithCommunity>> childMap = new HashMap<Long, List<ChildWithCommunity>>();
                List<ChildWithCommunity> childrenWithCommunity = null;
                if (children != null && (childrenWithCommunity =  children.getValue()) != null) {
                    for (int i = 0;i<childrenWithCommunity.size();i++) {
                        ChildWithCommunity child = childrenWithCommunity.get(i);
                        if (child.getCommunity() == null) continue; // stored by a late answer after its community was unfollowed

                        List<ChildWithCommunity> childList = new ArrayList<ChildWithCommunity>();

                        if (childMap.containsKey(child.getCommunity().getCommunityId())) {
                            childList = childMap.get(child.getCommunity().getCommunityId());
                        }

                        childList.add(child);

                        childMap.put(child.getCommunity().getCommunityId(), childList);
                    }
                }

                List<FilterItem> items = new ArrayList<FilterItem>();
                items.add(new AllFilterItem());

                if (communities != null)  {
                    List<Community> communityList;
                    if ((communityList =  communities.getValue()) != null) {
                        // Each community is followed by its children, matched by comparing
                        // getFilterId with the id used as the childMap key and sorted by title in
                        // place. Children whose community is not in the list are never added.
                        for (FilterItem filterItem : communityList) {
                            items.add(filterItem);
                            if (childMap.containsKey(filterItem.getFilterId())) {
                                List<ChildWithCommunity> childList = childMap.get(filterItem.getFilterId());
                                Collections.sort(childList, new FilterComparator());
                                items.addAll(childList);
                            }
                        }
                    }

                }

                // A new LiveData is made on every call, so each call's list reaches only the
                // object that call returns.
                filters = new MutableLiveData<>();


                // Drops any item whose filter community is set and not shown in community filters.
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // list remove inside a for-each would throw.
                Iterator<FilterItem> iter = items.iterator();

                while (iter.hasNext()) {
                    FilterItem filterItem = iter.next();
                    Community community = filterItem.getFilterCommunity();
                    if (community != null && !community.isShowInCommunityFilters()) {
                        iter.remove();
                    }
                }

                filters.setValue(items);

            }
        });

        return filters;
    }

    /**
     * Orders items by getFilterTitle, using that value's own compareTo.
     */
    public class FilterComparator implements Comparator<FilterItem> {
        @Override
        public int compare(FilterItem filterItem, FilterItem filterItem1) {
            return filterItem.getFilterTitle().compareTo(filterItem1.getFilterTitle());
        }
    }

    public void setFilterItem(FilterItem filterItem) {
        if (this.filterItem == null) {
            this.filterItem = new MutableLiveData<>();
        }
        this.filterItem.setValue(filterItem);
    }


    public void removeChild(long childId, final NetworkResponse<Void> ns) {
        childRepository.removeChild(childId, ns);

    }

    /**
     * Leaving a community is a subscribeCommunity call with false. nr gets progress and errors
     * unchanged and null on success, because the ServerResponse is not passed on.
     */
    public void removeCommunity(long communityId, NetworkResponse<Void> nr) {
        communityRepository.subscribeCommunity(communityId, false, new NetworkResponse<ServerResponse>() {
            @Override
            public void progress(boolean loading) {
                nr.progress(loading);

            }

            @Override
            public void success(ServerResponse result) {
                nr.success(null);
            }

            @Override
            public void failure(String... errors) {
                nr.failure(errors);
            }
        });
    }

    public void deleteAllNotices() {
        noticeRepository.deleteAll();
    }
}
