/*
 * Room access to the event table, read in start-date order overall, per community, or per child
 * through the event_child link table, with lookups by id, inserts, updates and a full wipe.
 */
package com.torrivex.principalplus.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.torrivex.principalplus.models.Event;

import java.util.List;

/**
 * The event table holds the events of the month last fetched (it is emptied before each fetch),
 * plus events that came with notices.
 */
@Dao
public interface EventDao {

    @Query("SELECT * FROM event ORDER BY startDate")
    List<Event> getEventsForMonth();

    @Query("SELECT * FROM event WHERE communityId = :communityId ORDER BY startDate")
    List<Event> getEventsForMonthByCommunity(long communityId);

    /**
     * Matches events whose id appears in event_child for the child, so an event linked twice still
     * appears once.
     */
    @Query("SELECT * FROM event WHERE id IN (SELECT eventId FROM event_child WHERE childId = :childId) ORDER BY startDate")
    List<Event> getEventsForMonthByChild(long childId);

    /**
     * Room runs this off the main thread and emits again whenever the event table changes.
     */
    @Query("SELECT * FROM event WHERE id = :id")
    LiveData<Event> findEventById(long id);

    @Query("SELECT * FROM event WHERE id = :id")
    Event getEventById(long id);

    @Insert
    void insert(Event event);

    /**
     * REPLACE removes any row with the same key before inserting, so refetched events overwrite
     * the old rows; the plain insert above aborts on a duplicate key instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Event> events);

    @Update
    void update(Event event);

    @Query("DELETE FROM event")
    void deleteAll();
}
