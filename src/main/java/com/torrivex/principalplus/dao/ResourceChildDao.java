/*
 * Inserts one resource_child link row, which ResourceGroupDao joins to find a child's groups.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.torrivex.principalplus.models.ResourceChild;

@Dao
public interface ResourceChildDao {

    @Insert
    void insert(ResourceChild resourceChild);
}
