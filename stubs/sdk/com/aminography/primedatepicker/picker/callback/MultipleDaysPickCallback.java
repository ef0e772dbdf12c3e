/*
 * Stand-in for the PrimeDatePicker / PrimeCalendar libraries (com.aminography), which no registry
 * here serves. Only the members the rides module calls.
 */
package com.aminography.primedatepicker.picker.callback;

import com.aminography.primecalendar.PrimeCalendar;
import java.util.List;

public interface MultipleDaysPickCallback {
    void onMultipleDaysPicked(List<PrimeCalendar> multipleDays);
}
