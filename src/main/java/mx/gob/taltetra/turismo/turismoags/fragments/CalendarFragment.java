package mx.gob.taltetra.turismo.turismoags.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.EventoAdapter;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;
import mx.gob.taltetra.turismo.turismoags.view.EventDayDecorator;

/**
 * Calendar view, it has a MaterialCalendar and below a recyclerview. When a day is selected its events are listed
 */
public class CalendarFragment extends Fragment implements EventClickListener, View.OnClickListener {

    private RecyclerView eventsList;
    private NestedScrollView scrollView;

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendario2, null);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The calendar's toolbar stands in for the activity's one while it shows.
        getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
        ((MainActivity)getActivity()).getDelegate().setSupportActionBar(toolbar);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity's toolbar, first in its layout, is the action bar again for the other tabs'
        // titles and menus. Without a title of its own it takes the activity's title.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(null);
        ((MainActivity)getActivity()).getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //we enable options menu
        setHasOptionsMenu(true);

        scrollView = getView().findViewById(R.id.nsv);

        Toolbar t = getView().findViewById(R.id.toolbar);
        t.setOnClickListener(this);

        MaterialCalendarView materialCal = getView().findViewById(R.id.calendario);

        //Calendar height follows the screen width
        ViewGroup.LayoutParams params = materialCal.getLayoutParams();
        // The calendar is 90% as tall as the screen is wide. A 1080 px wide screen gives a 972 px
        // tall calendar.
        float scale = 0.9F;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        params.height = (int)((float)displayMetrics.widthPixels * scale);
        materialCal.setLayoutParams(params);

        materialCal.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The key uses the year-month-day order that markEventDays splits on "-", with
                // month and day zero-padded, so 3 becomes "03" and 7 becomes "07".
                // CalendarDay counts months from 0 and the key from 1, hence the + 1.
                String dateKey = date.getYear() + "-" + String.format("%02d",date.getMonth() + 1) + "-" + String.format("%02d",date.getDay());
                // The es-MX locale makes weekday and month names come out in Spanish for the
                // title, day number and short month.
                SimpleDateFormat sdft = new SimpleDateFormat("EEEE d MMMM", new Locale("es","MX"));
                SimpleDateFormat sdi = new SimpleDateFormat("yyyy-MM-dd",new Locale("es","MX"));
                SimpleDateFormat sdd = new SimpleDateFormat("dd",new Locale("es","MX"));
                SimpleDateFormat sdm = new SimpleDateFormat("MMM",new Locale("es","MX"));
                Date d = null;
                try {
                    d = sdi.parse(dateKey);
                }catch (ParseException e){
                    e.printStackTrace();
                }

                loadEvents(CalendarFragment.this, dateKey, sdft.format(d) ,sdd.format(d),sdm.format(d));
                // Event days are marked again on every selection, which reopens the database and
                // re-reads all event dates each time.
                markEventDays(widget);
            }
        });

        // Marks event days once at start so they are visible before any day is tapped.
        markEventDays(materialCal);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.arriba,menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_arriba) {
            scrollView.smoothScrollTo(0,0);
        }
        // Returns true for every menu item, not just nav_arriba.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.toolbar){
            scrollView.smoothScrollTo(0,0);
        }
    }

    /**
     * Highlights the days that have events, read from the local event database
     * @param materialCal calendar to decorate
     */
    private void markEventDays(MaterialCalendarView materialCal) {
        // A failure to open is only printed. The date query below still runs on ed.
        EventDatabase ed =  ((VAApplication)getActivity().getApplication()).getEventDatabase();
        try{
            ed.open();
        }catch (SQLException e){
            e.printStackTrace();
        }
        List<String> dates = ed.getEventDates();
        //First, change strings to CalendarDay objects and store inside new ArrayList
        ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
        // Each stored date must be three dash-separated integers in year, month, day order.
        // Anything else throws NumberFormatException or ArrayIndexOutOfBoundsException and stops
        // the marking.
        for(String date : dates){
            String parts[] = date.split("-");
            // The key's month counts from 1, CalendarDay's from 0.
            days.add(CalendarDay.from(Integer.parseInt(parts[0]),Integer.parseInt(parts[1]) - 1,Integer.parseInt(parts[2])));
        }

        //Second, decorate the calendar with those days
        materialCal.addDecorator(new EventDayDecorator(getContext(),days));
    }

    /**
     * Loads all the events on a given day from the local event database
     * Shows the events on a list below the calendar view
     * @param fragment fragment that shows the list
     * @param dateKey day in yyyy-MM-dd form
     * @param dayTitle day formatted as weekday, day and month
     * @param dayNumber day of the month
     * @param monthName short month name
     */
    static void loadEvents(CalendarFragment fragment, String dateKey, String dayTitle, String dayNumber, String monthName) {
        EventDatabase ed =  ((VAApplication)fragment.getActivity().getApplication()).getEventDatabase();
        try{
            ed.open();
        }catch (SQLException e){
            e.printStackTrace();
        }
        List<Evento> events = ed.getEventsByDate(dateKey);

        // A new adapter replaces the previous one on each selection, so the list shows only the
        // chosen day's events.
        EventoAdapter adapter = new EventoAdapter(fragment.getActivity(), events, "Categoria", "Titulo", fragment, dayNumber, monthName, dateKey);

        fragment.eventsList = fragment.getView().findViewById(R.id.eventos);
        fragment.eventsList.setVisibility(View.VISIBLE);
        fragment.eventsList.setAdapter(adapter);


    }
}
