/*
 * Room access to children linked to communities. Most reads are LiveData, so observers refresh on
 * writes. getChildIdsByCommunity is a plain list that feeds the per-community isNew counts of
 * other DAOs. Deletes cover one community, everything outside a kept id list, or the whole table.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.ChildWithCommunity;

import java.util.List;

@Dao
public interface ChildDao {

    @Transaction
    @Query("SELECT * FROM child")
    LiveData<List<ChildWithCommunity>> getChildrenWithCommunity();

    @Query("SELECT * FROM child WHERE communityId = :communityId")
    LiveData<List<Child>> getChildrenByCommunity(long communityId);

    @Query("SELECT COUNT(*) FROM child")
    LiveData<Integer> getChildCount();

    @Query("SELECT COUNT(*) FROM child WHERE communityId = :communityId")
    LiveData<Integer> getChildCountByCommunity(long communityId);

    /**
     * Returns an empty list when the community has no children.
     */
    @Query("SELECT childId FROM child WHERE communityId = :communityId")
    List<Long> getChildIdsByCommunity(long communityId);

    @Query("SELECT * FROM child WHERE childId = :childId")
    Child getChildById(long childId);

    /**
     * Default ABORT strategy: an existing childId makes this throw, so known children go through
     * update.
     */
    @Insert
    void insert(Child child);

    @Update
    void update(Child child);

    /**
     * Deletes every child whose childId is not in ids.
     */
    @Query("DELETE FROM child WHERE childId NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("DELETE FROM child WHERE communityId = :communityId")
    void deleteByCommunity(long communityId);

    @Query("DELETE FROM child")
    void nukeTable();
}
