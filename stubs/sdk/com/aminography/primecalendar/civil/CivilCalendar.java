/*
 * Stand-in for the PrimeDatePicker / PrimeCalendar libraries (com.aminography), which no registry
 * here serves. Only the members the rides module calls.
 */
package com.aminography.primecalendar.civil;

import com.aminography.primecalendar.PrimeCalendar;

public class CivilCalendar extends PrimeCalendar {
    public CivilCalendar() { }
}
