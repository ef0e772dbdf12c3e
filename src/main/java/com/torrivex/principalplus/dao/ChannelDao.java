/*
 * Room access to notification channels. Channels are replaced in bulk by deleteAll followed by
 * insertAll, and changed one at a time by update. Reads filter by community and by a name pattern.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Channel;

import java.util.List;

@Dao
public interface ChannelDao {

    @Query("SELECT * FROM channel")
    List<Channel> getChannelList();

    /**
     * The search string goes into LIKE unchanged, so the caller adds any % wildcards; without them
     * only a matching whole name is found.
     */
    @Query("SELECT * FROM channel WHERE communityId = :communityId AND name LIKE :search")
    List<Channel> getChannelsByCommunity(long communityId, String search);

    /**
     * Re-emits when the channel table changes, so a subscription toggled through update refreshes
     * the count.
     */
    @Query("SELECT COUNT(*) FROM channel WHERE communityId = :communityId AND isSubscribed = 0")
    LiveData<Integer> getNumUnsubscribedChannelsByCommunity(long communityId);

    @Update
    void update(Channel channel);

    @Query("DELETE FROM channel")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Channel> channels);
}
