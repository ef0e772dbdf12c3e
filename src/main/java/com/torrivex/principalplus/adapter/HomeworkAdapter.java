/*
 * Shows a child's homework in a RecyclerView as a header row followed by one row per homework.
 * Position 0 is always the header, so an item's position is its list index plus one, and
 * getItemCount adds one even for an empty list. The header fetches the child's display name from
 * the Room database on a background AsyncTask and fills it in when done. Item rows get rounded
 * backgrounds by their place in the list. Each row also carries its homework and position as view
 * tags for the shared click and long-click listeners.
 */
package com.torrivex.principalplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.ChildDao;
import com.torrivex.principalplus.models.Child;
import com.torrivex.principalplus.models.Homework;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Homework> homeworkList;
    private final View.OnClickListener listener;
    private final View.OnLongClickListener longClickListener;
    /**
     * Id used to look up the child whose name the header shows.
     */
    private final long childId;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public HomeworkAdapter(Context context, List<Homework> homeworkList, long childId, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        this.homeworkList = homeworkList;
        this.listener = listener;
        this.context = context;
        this.childId = childId;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types, so the trailing null is not reached.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_homework, parent, false);
            return new ViewHolder(v);
        }else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_homework, parent, false);
            return new HomeworkAdapter.HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof HeaderViewHolder) {
            // Every header bind starts a new lookup; the name appears only after the task
            // finishes.
            d6RoomDatabase db = d6RoomDatabase.getDatabase(context.getApplicationContext());
            ChildAsyncTask task = new ChildAsyncTask(childId, db.childDao(), ((HeaderViewHolder) holder), context);
            task.execute();

        }else if (holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            // the header takes adapter position 0
            Homework homework = homeworkList.get(pos - 1);

            // The pattern gives a short weekday, a two-digit day, a short month name, then an
            // apostrophe (written '' in the pattern) and a two-digit year. Names follow the
            // LANGUAGE preference, defaulting to English, and times are shown in GMT+2.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM ''yy",
                    new Locale(SharedPreferencesManager.getInstance(context).getString("LANGUAGE", "en")));
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));

            String date = sdf.format(homework.getDate());
            String dueDate = sdf.format(homework.getDueDate());

            viewHolder.dateText.setText(date);
            viewHolder.dueDateText.setText(dueDate);

            // An empty title hides the text view. The other branch sets it visible again, so a
            // recycled row does not stay hidden.
            if (homework.getTitle().equals("")) {
                viewHolder.titleText.setVisibility(View.GONE);
            }else {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(homework.getTitle());
            }

            // Unread homework titles are blue, read ones dark grey.
            if (homework.isRead())
                viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
            else
                viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.blue));

            // The divider is reset to visible first because holders are recycled and the branches
            // below hide it only for the last row.
            viewHolder.divider.setVisibility(View.VISIBLE);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.attachment_padding);

            // A single homework (count 2, pos 1) is both first and last, so it gets a fully
            // rounded block, no divider and padding on all sides. Otherwise the first row is
            // rounded at the top with top padding, and the last row is rounded at the bottom with
            // no divider. Middle rows are plain white with side padding only.
            if (pos == getItemCount() - 1 && pos == 1) {
                viewHolder.container.setBackgroundResource(R.drawable.background_white_block);
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.view.setPadding(padding, padding, padding, padding);
            }else {
                if (pos == 1) {
                    viewHolder.container.setBackgroundResource(R.drawable.background_white_top_round);
                    viewHolder.view.setPadding(padding, padding, padding, 0);
                }else if (pos == getItemCount() - 1) {
                    viewHolder.container.setBackgroundResource(R.drawable.background_white_bottom_round);
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.view.setPadding(padding, 0, padding, padding);
                }else {
                    viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    viewHolder.view.setPadding(padding, 0, padding, 0);
                }
            }

            // Listeners read these tags to find the tapped homework and its adapter position.
            viewHolder.view.setTag(R.string.tag_object, homework);
            viewHolder.view.setTag(R.string.tag_position, pos);
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header row.
        return homeworkList.size() + 1;
    }

    public void swapData(List<Homework> homeworkList) {
        this.homeworkList = homeworkList;
        this.notifyDataSetChanged();
    }

    /**
     * The homework is only passed as a payload. This adapter binds through the two-argument
     * onBindViewHolder alone, so the row is fully rebound from homeworkList. The position is an
     * adapter position, so list index i is position i + 1.
     */
    public void swapData(Homework homework, int position) {
        notifyItemChanged(position, homework);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view, container;
        TextView titleText, dateText, dueDateText;
        View divider;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            container = view.findViewById(R.id.container);
            titleText = view.findViewById(R.id.title_text);
            dateText = view.findViewById(R.id.date_text);
            dueDateText = view.findViewById(R.id.due_date_text);
            divider = view.findViewById(R.id.divider);

            // Listeners are attached once per holder and read the tags set at bind time.
            view.setOnClickListener(listener);

            view.setOnLongClickListener(longClickListener);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView titleText;

        HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            titleText = view.findViewById(R.id.learner_name_text);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Loads the child by id on a worker thread and writes the display name into the header on the
     * main thread.
     */
    private static class ChildAsyncTask extends AsyncTask<Void, Void, Child> {
        private ChildDao childDao;
        private long id;
        private HeaderViewHolder viewHolder;
        private Context context;

        public ChildAsyncTask(long id, ChildDao childDao, HeaderViewHolder viewHolder, Context context) {
            this.id = id;
            this.childDao = childDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Child doInBackground(Void... voids) {
            return childDao.getChildById(id);
        }

        @Override
        protected void onPostExecute(Child child) {
            super.onPostExecute(child);

            // Skips the update when no child was found or the activity is destroyed; the cast
            // requires the adapter's context to be an Activity.
            if (child != null && !((Activity) context).isDestroyed())
                viewHolder.titleText.setText(child.getDisplayName());
        }
    }
}
