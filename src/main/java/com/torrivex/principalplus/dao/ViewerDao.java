/*
 * Room access to the viewer table: all viewers or one child's viewers, a list insert that replaces
 * existing rows and a full delete.
 */
package com.torrivex.principalplus.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torrivex.principalplus.models.Viewer;

import java.util.List;

@Dao
public interface ViewerDao {

    @Query("SELECT * FROM viewer")
    List<Viewer> getViewerList();

    @Query("SELECT * FROM viewer WHERE childId = :childId")
    List<Viewer> getViewersByChild(long childId);

    /**
     * REPLACE overwrites viewers that have an existing key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Viewer> viewers);

    @Query("DELETE FROM viewer")
    void deleteAll();
}
