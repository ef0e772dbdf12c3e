/*
 * Room entity linking one event to one child.
 */
package com.torrivex.principalplus.models;

import androidx.room.Entity;

/**
 * Links an event to one child it concerns.
 */
@Entity(tableName = "event_child", primaryKeys = {"childId", "eventId"})
public class EventChild {

    // childId and eventId together form the primary key. The same pair can be stored only once,
    // while one event may be linked to many children.
    private long childId;
    private long eventId;

    public EventChild(long childId, long eventId) {
        this.childId = childId;
        this.eventId = eventId;
    }

    public long getChildId() {
        return childId;
    }

    public long getEventId() {
        return eventId;
    }
}
