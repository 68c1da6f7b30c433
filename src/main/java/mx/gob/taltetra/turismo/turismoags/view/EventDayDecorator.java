/*
 * Tells MaterialCalendarView which days to mark and how. shouldDecorate picks the days found in a
 * copied set, and decorate adds one dot span to each of them. The colour and radius are worked out
 * once, from the theme and the screen density, so every marked day shares them.
 */
package mx.gob.taltetra.turismo.turismoags.view;

import android.content.Context;
import android.util.TypedValue;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks the calendar days that have events with a dot under the day's number, in the theme's
 * accent colour.
 */
public class EventDayDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dias;
    private final int color;
    private final float radio;

    public EventDayDecorator(Context context, Collection<CalendarDay> dias) {
        // Copied into a HashSet, so each shouldDecorate call is a hash lookup and later changes to
        // the caller's collection don't alter the marks.
        this.dias = new HashSet<>(dias);
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        this.color = value.data;
        // 3 dp, e.g. 9 px at density 3.0.
        this.radio = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dias.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(radio, color));
    }
}
