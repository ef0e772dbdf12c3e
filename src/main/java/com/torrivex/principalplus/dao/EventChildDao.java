/*
 * Inserts one event_child link row, which EventDao reads to list a child's events; a duplicate key
 * aborts the insert.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.torrivex.principalplus.models.EventChild;

@Dao
public interface EventChildDao {

    @Insert
    void insert(EventChild eventChild);
}
