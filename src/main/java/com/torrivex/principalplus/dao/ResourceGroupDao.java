/*
 * Room access to resource_group, listed in updatedAt order, newest first: overall, per community,
 * or per child through resource_child. It also has a single lookup, a bulk insert that replaces
 * existing rows and two kinds of delete.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torrivex.principalplus.models.ResourceGroup;

import java.util.List;

@Dao
public interface ResourceGroupDao {

    @Query("SELECT * FROM resource_group ORDER BY updatedAt DESC")
    List<ResourceGroup> getResourceGroups();

    @Query("SELECT * FROM resource_group WHERE communityId = :communityId ORDER BY updatedAt DESC")
    List<ResourceGroup> getResourceGroupsByCommunity(long communityId);

    @Query("SELECT * FROM resource_group WHERE id IN (SELECT groupId FROM resource_child WHERE childId = :childId) ORDER BY updatedAt DESC")
    List<ResourceGroup> getResourceGroupsByChild(long childId);

    /**
     * Returns null when no group has the id.
     */
    @Query("SELECT * FROM resource_group WHERE id = :id")
    ResourceGroup getResourceGroup(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ResourceGroup> resourceGroups);

    /**
     * Keeps only the listed ids; an empty list removes every group.
     */
    @Query("DELETE FROM resource_group WHERE id NOT IN (:ids)")
    void deleteNotInList(List<Long> ids);

    @Query("DELETE FROM resource_group")
    void nukeTable();
}
