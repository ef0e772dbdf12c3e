/*
 * Stand-in for the PrimeDatePicker / PrimeCalendar libraries (com.aminography), which no registry
 * here serves. Only the members the rides module calls. The dialog is the platform date picker: each day set is added to
 * the days already picked (a day set twice is taken out again), and the callback gets the list.
 */
package com.aminography.primedatepicker.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import com.aminography.primecalendar.PrimeCalendar;
import com.aminography.primecalendar.civil.CivilCalendar;
import com.aminography.primedatepicker.picker.callback.MultipleDaysPickCallback;
import com.aminography.primedatepicker.picker.theme.LightThemeFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrimeDatePicker extends DialogFragment {
    private PrimeCalendar initial;
    private MultipleDaysPickCallback callback;
    private final List<PrimeCalendar> picked = new ArrayList<>();
    private PrimeCalendar min, max;

    public static Builder dialogWith(PrimeCalendar initialDate) {
        PrimeDatePicker picker = new PrimeDatePicker();
        picker.initial = initialDate;
        return new Builder(picker);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(initial.getTimeInMillis());
        // Unlike the library's own calendar, this platform dialog marks only one date, so the days
        // already picked are not shown.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, month, day);
            boolean removed = false;
            for (PrimeCalendar p : new ArrayList<>(picked)) {
                Calendar pc = Calendar.getInstance();
                pc.setTimeInMillis(p.getTimeInMillis());
                if (pc.get(Calendar.YEAR) == year && pc.get(Calendar.DAY_OF_YEAR) == chosen.get(Calendar.DAY_OF_YEAR)) {
                    picked.remove(p);
                    removed = true;
                }
            }
            if (!removed) {
                CivilCalendar day2 = new CivilCalendar();
                day2.setTimeInMillis(chosen.getTimeInMillis());
                picked.add(day2);
            }
            if (callback != null) callback.onMultipleDaysPicked(new ArrayList<>(picked));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (min != null) dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        if (max != null) dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    public static class Builder {
        private final PrimeDatePicker picker;

        Builder(PrimeDatePicker picker) { this.picker = picker; }

        public RequestBuilder pickMultipleDays(MultipleDaysPickCallback callback) {
            picker.callback = callback;
            return new RequestBuilder(picker);
        }
    }

    public static class RequestBuilder {
        private final PrimeDatePicker picker;

        RequestBuilder(PrimeDatePicker picker) { this.picker = picker; }

        public RequestBuilder initiallyPickedMultipleDays(List<PrimeCalendar> days) {
            picker.picked.clear();
            picker.picked.addAll(days);
            return this;
        }

        public RequestBuilder minPossibleDate(PrimeCalendar date) { picker.min = date; return this; }

        public RequestBuilder maxPossibleDate(PrimeCalendar date) { picker.max = date; return this; }

        /**
         * The theme is dropped here, while the library styles the picker with it.
         */
        public RequestBuilder applyTheme(LightThemeFactory theme) { return this; }

        public PrimeDatePicker build() { return picker; }
    }
}
