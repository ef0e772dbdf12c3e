/*
 * Shows a month calendar of events above a list, both fed by a MainViewModel shared at activity
 * scope. The view model's full event list becomes per-day markers on the calendar, while its
 * filtered list fills the adapter; clicking a day replaces the adapter's contents with the events
 * held by that day's markers. The fields calendar and isDaySet hold the shown month or the clicked
 * day. Every reload (filter change, month change, swipe refresh, search, return from the event
 * screen) reads them to choose a month query or a day query. A filter change resets the view to
 * today and recolors the month header from the community's colors.
 */
package com.torrivex.principalplus.fragments;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.ViewEventActivity;
import com.torrivex.principalplus.adapter.EventAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.MainViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class EventFragment extends Fragment {
   private Application application;
   /**
    * Latest filter from the view model; null until its first emission, so until then getEvents
    * sends -1 for both community and child.
    */
   private FilterItem filterItem;
   private SwipeRefreshLayout refreshLayout;
   private CompactCalendarView calendarView;
   private RecyclerView list;
   private EventAdapter adapter;
   private MainViewModel model;
   /**
    * True once a day is clicked; changeMonth and a filter change clear it. Refresh paths use it to
    * choose a day query over a month query.
    */
   private boolean isDaySet = false;
   /**
    * Holds the shown month, or the clicked day when isDaySet is true; it is replaced with a new
    * instance rather than changed in place.
    */
   private Calendar calendar;
   private SharedPreferencesManager spm;
   private TextView currentMonth;
   private ImageView nextMonth;
   private ImageView previousMonth;
   private AppBarLayout appBarLayout;
   private boolean shownMessage = false;
   private Observer<List<Event>> eventObserver;
   private View monthDropdown;
   private View emptyData;
   /**
    * Request code for the event detail screen, matched in onActivityResult to reload the current
    * month or day.
    */
   public static final int REFRESH_EVENTS = 1012;
   public static EventFragment newInstance() {
      EventFragment fragment = new EventFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      application = getActivity().getApplication();
      spm = SharedPreferencesManager.getInstance(getActivity());

      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Events");
      FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);

      calendar = Calendar.getInstance();
      // Scoped to the activity, so this fragment shares the same view model instance with anything
      // else using that activity.
      model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
      // Built once per fragment instance, so it outlives view recreation; filterItem is still null
      // here and is set on the adapter later by the filter observer.
      adapter = new EventAdapter(getActivity(), filterItem, new ArrayList<>(), new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Each row's tag carries its Event; a click on a row without one does nothing.
            Event event = (Event) v.getTag();
            if(event != null) {
               Intent viewEvent = new Intent(getActivity(), ViewEventActivity.class);
               viewEvent.putExtra("FILTER_ITEM", filterItem);
               viewEvent.putExtra("EVENT_ID", event.getId());
               viewEvent.putExtra("COMMUNITY_ID", event.getCommunityId());
               // Started through the activity, so the result is delivered to the activity rather
               // than directly to this fragment.
               getActivity().startActivityForResult(viewEvent, REFRESH_EVENTS);
            }
         }
      });
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_event, container, false);
      refreshLayout = view.findViewById(R.id.refresh);
      calendarView = view.findViewById(R.id.calendar);
      monthDropdown = view.findViewById(R.id.month_dropdown);
      nextMonth = view.findViewById(R.id.next_month);
      previousMonth = view.findViewById(R.id.previous_month);
      currentMonth = view.findViewById(R.id.current_month_text);
      appBarLayout = view.findViewById(R.id.app_bar_layout);

      calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
      calendarView.setCurrentSelectedDayIndicatorStyle(3);

      list = view.findViewById(R.id.list);
      emptyData = view.findViewById(R.id.empty_data);

      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Clears all markers first so events dropped from the new list do not keep stale markers.
      model.getEvents().observe(getViewLifecycleOwner(), new Observer<List<Event>>() {
         @Override
         public void onChanged(List<Event> events) {
            // These observers use the view lifecycle as owner; isAdded() keeps them off the views
            // if this fragment is not attached.
            if(isAdded()) {
               calendarView.removeAllEvents();
               for(Event event : events) {
                  // Both ends are cut to midnight so the loop steps over whole days. For example,
                  // 3rd 14:00 to 5th 09:00 becomes 3rd 00:00 to 5th 00:00, giving markers on the
                  // 3rd, 4th and 5th.
                  Calendar startCal = Calendar.getInstance();
                  Calendar endCal = Calendar.getInstance();
                  startCal.setTime(event.getStartDate());
                  startCal.set(Calendar.HOUR_OF_DAY, 0);
                  startCal.set(Calendar.MINUTE, 0);
                  startCal.set(Calendar.SECOND, 0);
                  startCal.set(Calendar.MILLISECOND, 0);
                  endCal.setTime(event.getEndDate());
                  endCal.set(Calendar.HOUR_OF_DAY, 0);
                  endCal.set(Calendar.MINUTE, 0);
                  endCal.set(Calendar.SECOND, 0);
                  endCal.set(Calendar.MILLISECOND, 0);
                  // One calendar marker for every day the event spans
                  do {
                     // The app Event is stored as the marker's data so onDayClicked can read it
                     // back.
                     com.github.sundeepk.compactcalendarview.domain.Event ev = new com.github.sundeepk.compactcalendarview.domain.Event(ContextCompat.getColor(getActivity(), R.color.colorAccent), startCal.getTimeInMillis(), event);
                     calendarView.addEvent(ev);
                     startCal.add(Calendar.DAY_OF_MONTH, 1);
                  } while(startCal.getTimeInMillis() <= endCal.getTimeInMillis());

               }
            }
         }
      });
      model.getFilteredEvents().observe(getViewLifecycleOwner(), new Observer<List<Event>>() {
         @Override
         public void onChanged(List<Event> events) {
            if(isAdded()) {
               // A null list leaves the adapter's old rows in place but still shows the empty
               // view.
               if(events != null) {
                  adapter.swapData(events);
               }
               if(events == null || events.size() == 0) {
                  emptyData.setVisibility(View.VISIBLE);
                  list.setVisibility(View.GONE);
               } else {
                  emptyData.setVisibility(View.GONE);
                  list.setVisibility(View.VISIBLE);
               }

               // With a day selected, the rows just swapped in are replaced by that day's markers,
               // so the list keeps showing only the clicked day.
               if(isDaySet) {
                  onDayClicked(calendar.getTime());
               }
            }
         }
      });
      model.getFilterItem(getActivity()).observe(getViewLifecycleOwner(), new Observer<FilterItem>() {
         @Override
         public void onChanged(FilterItem fi) {
            if(isAdded()) {
               // A new filter drops any day selection and moves calendar, header and query back to
               // the current month.
               filterItem = fi;
               adapter.setFilterItem(fi);
               isDaySet = false;
               calendarView.setCurrentDate(Calendar.getInstance().getTime());
               calendar = Calendar.getInstance();
               setDisplayDates(calendar);
               if(isAdded() && fi != null && monthDropdown != null) {
                  Community community = fi.getFilterCommunity();
                  if (community != null) {
                     // Community colors are hex strings without a leading '#'. When the stored
                     // color has six digits, the BB prefix makes an AARRGGBB value with partial
                     // alpha. Color.parseColor throws IllegalArgumentException on a malformed
                     // string.
                     monthDropdown.setBackgroundColor(Color.parseColor("#BB" + community.getColor()));
                     currentMonth.setTextColor(Color.parseColor("#" + community.getTextColor()));

                     tintImage(nextMonth, Color.parseColor("#" + community.getMenuColor()));
                     tintImage(previousMonth, Color.parseColor("#" + community.getMenuColor()));
                  } else {
                     monthDropdown.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight));
                     currentMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                     tintImage(nextMonth, ContextCompat.getColor(getActivity(), R.color.white));
                     tintImage(previousMonth, ContextCompat.getColor(getActivity(), R.color.white));
                  }
               }
               // Reloads the month with the new filter's community and child ids.
               getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), true);
            }
         }
      });

      nextMonth.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Gets the held date, so the month test inside changeMonth fails and no query runs
            // here. It only clears the day selection and its highlight and re-anchors the calendar
            // view before it moves one month.
            changeMonth(calendar.getTime());
            calendarView.showNextMonth();
            list.scrollToPosition(0);
            appBarLayout.setExpanded(true, true);
         }
      });
      previousMonth.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            changeMonth(calendar.getTime());
            calendarView.showPreviousMonth();
            list.scrollToPosition(0);
            appBarLayout.setExpanded(true, true);
         }
      });

      list.setLayoutManager(new LinearLayoutManager(getActivity()));
      list.setHasFixedSize(true);
      list.setAdapter(adapter);

      refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // Clears the adapter before the query; a selected day reloads only that day, otherwise
            // the whole month.
            adapter.resetList();
            if(isDaySet) {
               getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),true);
            } else {
               getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), true);
            }
         }
      });

      // Sets the header text from the month held when the view is created.
      setDisplayDates(calendar);

      calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
         @Override
         public void onDayClick(Date dateClicked) {
            onDayClicked(dateClicked);
         }

         @Override
         public void onMonthScroll(Date firstDayOfNewMonth) {
            changeMonth(firstDayOfNewMonth);
         }
      });
      model.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean aBoolean) {
            // Null loading values are ignored, so the spinner keeps its last state.
            if(aBoolean != null) {
               refreshLayout.setRefreshing(aBoolean);
            }
         }
      });
      model.getSearchTerm().observe(getViewLifecycleOwner(), new Observer<String>() {
         @Override
         public void onChanged(String s) {
            // Runs only while the fragment is visible and always issues a month query; a selected
            // day is reapplied afterwards by the filtered-events observer.
            if(isVisible()) {
               getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), true);
            }
         }
      });
   }
   private void getEvents(int year, int month, boolean refresh) {
      // -1 in the day slot asks for the whole month.
      getEvents(year, month, -1, refresh);
   }

   // month is zero-based as in Calendar; the view model expects it one-based
   private void getEvents(int year, int month, int day, boolean refresh) {
      // Each id stays -1 when filterItem or the matching community or child is absent. Example:
      // calendar month 0 is sent as 1.
      long communityId = -1;
      long childId = -1;
      if(filterItem != null) {
         if(filterItem.getFilterCommunity() != null) {
            communityId = filterItem.getFilterCommunity().getCommunityId();
         }
         if(filterItem.getFilterChild() != null) {
            childId = filterItem.getFilterChild().getChildId();
         }
      }
      model.refreshEvents(refresh, year, month + 1, day, communityId , childId);
   }
   private void setDisplayDates(Calendar mCal) {
      // Month name in the language stored under LANGUAGE, falling back to "en", followed by the
      // year.
      String monthName = mCal.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale(spm.getString("LANGUAGE", "en")));
      String dateText = monthName + " " + mCal.get(Calendar.YEAR);
      currentMonth.setText(dateText);
   }

   /**
    * Receives a resolved color value, not a resource id; wrapping lets DrawableCompat apply the
    * tint.
    */
   private void tintImage(ImageView image, int colorId) {
      Drawable unwrappedDrawable = image.getDrawable();
      Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
      DrawableCompat.setTint(wrappedDrawable, colorId);
      image.setImageDrawable(wrappedDrawable);
   }

   private void changeMonth(Date firstDayOfNewMonth) {
      // Any month change discards the day selection and, through the transparent background, its
      // highlight.
      isDaySet = false;
      calendarView.setCurrentDate(firstDayOfNewMonth);
      calendarView.setCurrentSelectedDayBackgroundColor(Color.TRANSPARENT);
      Calendar temp = Calendar.getInstance();
      temp.setTime(firstDayOfNewMonth);
      // Only the MONTH field is compared, so a query and a header update happen only when the
      // month number differs from the held one.
      if(calendar.get(Calendar.MONTH) != temp.get(Calendar.MONTH)) {
         calendar = Calendar.getInstance();
         calendar.setTime(firstDayOfNewMonth);
         getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), true);
         setDisplayDates(calendar);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == REFRESH_EVENTS) {
         if (isDaySet) {
            // refresh is false here, unlike the swipe and filter paths, for the same month or day
            // query.
            getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
         } else {
            getEvents(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), false);
         }
      }
   }
   /**
    * Called both by the calendar listener and by the filtered-events observer after each update.
    */
   public void onDayClicked(Date dateClicked) {

      // Highlights the clicked day; changeMonth later sets this background back to transparent.
      calendarView.setCurrentSelectedDayBackgroundColor(ContextCompat.getColor(getActivity(), R.color.soft_blue));
      isDaySet = true;
      Calendar temp = Calendar.getInstance();
      temp.setTime(dateClicked);
      calendar = Calendar.getInstance();
      calendar.setTime(dateClicked);

      // Rows come from the calendar's markers, which hold the full event list rather than the
      // filtered one, so a multi-day event appears on every day it spans.
      List<com.github.sundeepk.compactcalendarview.domain.Event> events = calendarView.getEvents(dateClicked);
      calendarView.getEvents(dateClicked);
      List<Event> allEvents = new ArrayList<>();
      for(com.github.sundeepk.compactcalendarview.domain.Event event : events) {
         // Marker data is cast back to the app Event stored when the markers were built.
         allEvents.add((Event) event.getData());
      }
      adapter.swapData(allEvents);
   }
}
