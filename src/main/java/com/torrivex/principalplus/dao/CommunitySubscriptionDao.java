/*
 * Room access to community_subscription: a list ordered by name, a filtered variant, a bulk insert
 * that replaces existing rows and a delete of every row.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torrivex.principalplus.models.CommunitySubscription;

import java.util.List;

@Dao
public interface CommunitySubscriptionDao {

    @Query("SELECT * FROM community_subscription ORDER BY name")
    List<CommunitySubscription> getCommunityList();

    /**
     * The pattern is used exactly as passed, so the caller must add any % wildcards; SQLite's LIKE
     * ignores case for ASCII letters.
     */
    @Query("SELECT * FROM community_subscription WHERE name LIKE :search ORDER BY name")
    List<CommunitySubscription> getCommunityList(String search);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CommunitySubscription> subscriptions);

    @Query("DELETE FROM community_subscription")
    void nukeTable();
}
