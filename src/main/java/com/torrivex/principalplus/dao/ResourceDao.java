/*
 * Room access to the resource table, whose rows belong to a group through groupId: lists per group
 * with the newest date first, total and unread counts per group, lookups by id, inserts, updates
 * and deletions.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Resource;

import java.util.List;

@Dao
public interface ResourceDao {

    @Query("SELECT * FROM resource WHERE groupId = :groupId ORDER BY date DESC")
    List<Resource> getResources(long groupId);

    @Query("SELECT * FROM resource WHERE id = :id")
    LiveData<Resource> findResourceById(long id);

    @Query("SELECT * FROM resource WHERE id = :id")
    Resource getResourceById(long id);

    @Query("SELECT COUNT(*) FROM resource WHERE groupId = :groupId")
    int getNumPerGroup(long groupId);

    /**
     * Unread means isRead is 0; together with getNumPerGroup this gives figures such as 2 unread
     * of 7.
     */
    @Query("SELECT COUNT(*) FROM resource WHERE groupId = :groupId AND isRead = 0")
    int getNumUnreadResources(long groupId);

    @Insert
    void insert(Resource resource);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Resource> resources);

    @Update
    void update(Resource resource);

    /**
     * An empty id list clears the table, because NOT IN is then true for every row.
     */
    @Query("DELETE FROM resource WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("DELETE FROM resource")
    void nukeTable();
}
