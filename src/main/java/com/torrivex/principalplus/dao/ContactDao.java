/*
 * Room access to the contact table: all rows or one community's rows, a lookup by id, single-row
 * insert and update, pruning down to a kept set of ids, and counts of rows still flagged isNew.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Contact;

import java.util.List;

@Dao
public interface ContactDao {

    @Query("SELECT * FROM contact")
    List<Contact> getContactList();

    @Query("SELECT * FROM contact WHERE communityId = :communityId")
    List<Contact> getContactListByCommunity(long communityId);

    /**
     * Returns null when no contact has the id.
     */
    @Query("SELECT * FROM contact WHERE id = :id")
    Contact getContactById(long id);

    @Insert
    void insert(Contact contact);

    @Update
    void update(Contact contact);

    /**
     * With an empty list, NOT IN is true for every row, so the whole table is cleared.
     */
    @Query("DELETE FROM contact WHERE id NOT IN (:ids)")
    void deleteAllNotIn(List<Long> ids);

    @Query("SELECT COUNT(*) FROM contact WHERE isNew = 1")
    int countIsNew();

    @Query("SELECT COUNT(*) FROM contact WHERE isNew = 1 AND communityId = :communityId")
    int countIsNewByCommunity(long communityId);
}
