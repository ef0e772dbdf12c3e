/*
 * Room access to feed_response rows, tied to a notice by noticeId: a replacing bulk insert, single
 * and bulk updates, an observable list per notice and a count per notice.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.FeedResponse;

import java.util.List;

@Dao
public interface FeedResponseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FeedResponse> feeds);

    @Update
    void updateFeed(FeedResponse feed);

    @Update
    void updateAll(List<FeedResponse> feed);

    @Query("SELECT * FROM feed_response WHERE noticeId=:id")
    LiveData<List<FeedResponse>> getNoticeFeeds(long id);

    /**
     * Counts rows with a non-null id, which gives 0 rather than null when the notice has no feeds.
     */
    @Query("SELECT COUNT(id) FROM feed_response WHERE noticeId=:noticeId")
    Integer getNumFeeds(long noticeId);
}
