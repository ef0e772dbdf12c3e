/*
 * Room access to the notice table: lists in updatedAt order, newest first, overall or filtered by
 * community or by child, an observable lookup by id, an insert that replaces existing rows, an
 * update and a full wipe.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Notice;

import java.util.List;

@Dao
public interface NoticeDao {

    /**
     * Room emits on a background thread whenever the notice table changes, and emits null while no
     * row has the id.
     */
    @Query("SELECT * FROM notice WHERE id = :id")
    LiveData<Notice> findNoticeById(long id);

    @Query("SELECT * FROM notice ORDER BY updatedAt DESC")
    List<Notice> getNoticeList();

    @Query("SELECT * FROM notice WHERE communityId = :communityId ORDER BY updatedAt DESC")
    List<Notice> getNoticeListByCommunity(long communityId);

    @Query("SELECT * FROM notice WHERE childId = :childId ORDER BY updatedAt DESC")
    List<Notice> getNoticeListByChild(long childId);

    /**
     * REPLACE lets a refetched notice overwrite the stored row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Notice notice);

    @Update
    void updateNotice(Notice notice);

    @Query("DELETE FROM notice")
    void nukeTable();
}
