/*
 * Stand-in for the PrimeDatePicker / PrimeCalendar libraries (com.aminography), which no registry
 * here serves. Only the members the rides module calls. A calendar is a wrapped java.util.Calendar.
 */
package com.aminography.primecalendar;

import java.util.Calendar;

public abstract class PrimeCalendar {
    protected final Calendar calendar = Calendar.getInstance();

    public long getTimeInMillis() { return calendar.getTimeInMillis(); }

    public void setTimeInMillis(long millis) { calendar.setTimeInMillis(millis); }

    public void add(int field, int amount) { calendar.add(field, amount); }
}
