/*
 * Room access to the user's communities. Each feature flag (adverts, rides, finances, enquiries,
 * cashless) has a LiveData count, which lets screens show or hide that feature. Enquiries and
 * finances also have community lists. Lookups by id come as LiveData or as a direct read. Rows are
 * inserted and updated one at a time. They are deleted by id, by a kept id list, or all at once.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Community;

import java.util.List;

@Dao
public interface CommunityDao {

    @Query("SELECT * FROM community")
    List<Community> getCommunityList();

    @Query("SELECT * FROM community WHERE communityId = :communityId")
    LiveData<Community> getCommunityById(long communityId);

    /**
     * Direct counterpart of getCommunityById for one-off reads; it returns null when no row has
     * the id.
     */
    @Query("SELECT * FROM community WHERE communityId = :communityId")
    Community findCommunityById(long communityId);

    @Query("SELECT * FROM community WHERE showEnquiries = 1")
    LiveData<List<Community>> getCommunitiesForEnquiries();

    @Query("SELECT * FROM community WHERE showFinances = 1")
    LiveData<List<Community>> getCommunitiesForFinances();

    @Query("SELECT COUNT(*) FROM community WHERE showAdvert = 1")
    LiveData<Integer> getAdsEnabledCommunityCount();

    @Query("SELECT COUNT(*) FROM community WHERE mayUseRides = 1")
    LiveData<Integer> getRidesEnabledCommunityCount();

    @Query("SELECT COUNT(*) FROM community WHERE showFinances = 1")
    LiveData<Integer> getFinanceEnabledCommunityCount();

    @Query("SELECT COUNT(*) FROM community WHERE showEnquiries = 1")
    LiveData<Integer> getEnquiriesEnabledCommunityCount();

    @Query("SELECT COUNT(*) FROM community WHERE showCashless = 1")
    LiveData<Integer> getCashlessEnabledCommunityCount();

    /**
     * Compares countryCode exactly, so the code must match the stored form.
     */
    @Query("SELECT COUNT(*) FROM community WHERE countryCode = :countryCode")
    LiveData<Integer> getCountryCommunityCount(String countryCode);

    /** Payments are offered only in South Africa. */
    default LiveData<Integer> getZACommunityCount() {
        return getCountryCommunityCount("ZA");
    }

    /**
     * Default ABORT strategy: an existing communityId makes this throw, so known communities go
     * through update.
     */
    @Insert
    void insert(Community community);

    @Update
    void update(Community community);

    @Query("DELETE FROM community WHERE communityId = :communityId")
    void deleteById(long communityId);

    /**
     * Deletes every community whose id is not in ids; children in the child table are not touched
     * here.
     */
    @Query("DELETE FROM community WHERE communityId NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("DELETE FROM community")
    void nukeTable();
}
