/*
 * Shows absentee records with their reason in a RecyclerView and marks each one as read in the
 * database when it is bound. The date column is formatted in the language stored under "LANGUAGE"
 * in shared preferences, defaulting to "en". When an end date is set, it shows a range with a
 * weekday count from getWorkingDaysBetweenTwoDates. swapData replaces the whole list and redraws
 * every row.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.AbsenteeDao;
import com.torrivex.principalplus.models.Absentee;
import com.torrivex.principalplus.models.AbsenteeWithReason;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AbsenteeAdapter extends RecyclerView.Adapter<AbsenteeAdapter.ViewHolder>{
    /**
     * List of absentees to be shown in the list
     */
    private List<AbsenteeWithReason> absentees;

    private Context context;

    private long childId;

    public AbsenteeAdapter(Context context, List<AbsenteeWithReason> absentees, long childId){
        this.absentees = absentees;
        this.context = context;
        this.childId = childId;
    }

    @Override
    public AbsenteeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AbsenteeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_absentee, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Absentee absentee = absentees.get(position).getAbsentee();
        AbsenteeDao absenteeDao =  d6RoomDatabase.getDatabase(context.getApplicationContext()).absenteeDao();

        holder.reason.setText(absentees.get(position).getReasonText());
        // Every bind, including rebinds after scrolling, starts a new task that clears the new
        // flag on the same Absentee object held in the list and writes it back through the DAO.
        new SetReadAsyncTask(absentee, absenteeDao).execute();

        long start = absentee.getStartDate().getTime();
        long end = absentee.getEndDate().getTime();
        long diff = end - start;

        // The doubled single quote prints a literal apostrophe before the two-digit year.
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM ''yy", new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE", "en")));

        String startDate = df.format(absentee.getStartDate());
        String date = "";
        // An end date of zero or earlier is treated as no end date, so only the start date is
        // shown.
        if(absentee.getEndDate().getTime() > 0){
            String endDate = df.format(absentee.getEndDate());
            TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            int workingDays = getWorkingDaysBetweenTwoDates(new Date(start), new Date(end));
            date = startDate + " - " + endDate + "(" + workingDays + ")";

            // A zero count collapses the range to the start date alone. This happens when both
            // dates are equal, or when the span covers only weekend days, such as a Saturday
            // ending on the Sunday.
            if(workingDays == 0){
                date = startDate;
            }
            holder.date.setText(date);
        }else{
            holder.date.setText(startDate);
        }


    }

    @Override
    public int getItemCount() {
        return absentees.size();
    }

    public void swapData(List<AbsenteeWithReason> absentee){
        this.absentees = absentee;
        notifyDataSetChanged();
    }

    public void updateChild(long childId){
        this.childId = childId;
        notifyDataSetChanged();
    }

    /**
     * The view holder for the absentee item
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The date text view
         */
        TextView date;

        /**
         * The reason text view
         */
        TextView reason;

        /**
         * The view belonging to this view holder
         */
        View view;

        /**
         * The absentee item view holder constructor.
         * Looks up the views of the view holder
         * @param view The view belonging to this view holder
         */
        ViewHolder(View view) {
            super(view);

            this.view = view;
            date = view.findViewById(R.id.date_text);
            reason = view.findViewById(R.id.reason_text);
        }
    }

    /**
     * Counts the weekdays after the earlier date, up to and including the day reached when the
     * later time is met. The start day itself is never counted. For example, Friday to the
     * following Monday at the same time steps to Saturday (skipped), Sunday (skipped) and Monday
     * (counted), so it returns 1.
     */
    private static int getWorkingDaysBetweenTwoDates(Date fromDate, Date toDate){
        Calendar start = Calendar.getInstance();
        start.setTime(fromDate);

        Calendar end = Calendar.getInstance();
        end.setTime(toDate);

        // iterate day by day, until toDate
        int workingDays = 0;
        // return 0 if both dates are the same
        if (start.getTimeInMillis() == end.getTimeInMillis())
            return 0;

        // swap the dates if they are in reverse order
        if (start.getTimeInMillis() > end.getTimeInMillis()) {
            // Reversed inputs give the same count as ordered ones.
            start.setTime(toDate);
            end.setTime(fromDate);
        }
        // A do-while is safe here because equal times already returned 0, so at least one day
        // always lies between the two dates. If the end falls partway through a day, that day is
        // still stepped onto and counted.
        do {
            start.add(Calendar.DAY_OF_MONTH, 1);
            if (start.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                    && start.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) { //excluding start date
                ++workingDays;
            }
        } while (start.getTimeInMillis() < end.getTimeInMillis());

        return workingDays;
    }

    /**
     * The DAO update runs in doInBackground so the database write stays off the main thread.
     */
    private static class SetReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private Absentee absentee;
        private AbsenteeDao absenteeDao;

        public SetReadAsyncTask(Absentee absentee, AbsenteeDao absenteeDao){
            this.absenteeDao = absenteeDao;
            this.absentee = absentee;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            absentee.setNew(false);
            absenteeDao.update(absentee);
            return null;
        }
    }
}
