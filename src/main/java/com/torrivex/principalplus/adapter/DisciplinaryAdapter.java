/*
 * Lists one child's disciplinary records beneath a header showing merit and demerit totals, with
 * adapter position p mapping to list index p-1. Binding a record row starts a background task that
 * marks it read in Room. It also colours its points, fills in the date, reason and staff name, and
 * rounds the bottom of the last row. Binding the header starts GetMerits, which sums merits and
 * demerits for childId off the main thread and writes them into the header when done. swapData and
 * setChildId both trigger a full rebind, which runs the header sums again.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.DisciplinaryDao;
import com.torrivex.principalplus.models.Disciplinary;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.DateTime;

import java.util.List;

public class DisciplinaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<Disciplinary> disciplinaries;
    /**
     * Used only for the header totals; the rows show whatever list was passed in, without
     * filtering by child.
     */
    private long childId;
    /**
     * Attached to every record row in its holder's constructor and receives the clicked row view.
     */
    private android.view.View.OnClickListener listener;

    public DisciplinaryAdapter(Context context, List<Disciplinary> disciplinaries, long childId, View.OnClickListener listener) {
        this.disciplinaries = disciplinaries;
        this.context = context;
        this.listener = listener;
        this.childId = childId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_disciplinary, parent, false));

        } else if (viewType == TYPE_ITEM){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_disciplinary, parent, false));
        }

        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ViewHolder itemViewHolder = (ViewHolder) holder;
            // Subtracts one for the header: adapter position 1 is list index 0.
            Disciplinary disciplinary = disciplinaries.get(position - 1);

            // set mark read in background
            SetReadAsyncTask setReadAsyncTask = new SetReadAsyncTask(disciplinary, d6RoomDatabase.getDatabase(context).disciplinaryDao());
            setReadAsyncTask.execute();

            itemViewHolder.disciplinaryTitleText.setText(disciplinary.getTitle());

            // Expects a non-null description; an empty one hides the reason line entirely.
            if (disciplinary.getDescription().equals("")) {
                itemViewHolder.reasonText.setVisibility(View.GONE);
            } else {
                itemViewHolder.reasonText.setVisibility(View.VISIBLE);
                itemViewHolder.reasonText.setText(disciplinary.getDescription());
            }

            // Renders as the points label, a colon and the value, such as label followed by ":
            // -2".
            itemViewHolder.meritText.setText(String.format("%s: %s",context.getString(R.string.points) ,Integer.valueOf(disciplinary.getPoints())));

            // Only values above zero are green; zero shows red along with negative values.
            if (Integer.valueOf(disciplinary.getPoints()) > 0) {
                itemViewHolder.meritText.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else {
                itemViewHolder.meritText.setTextColor(ContextCompat.getColor(context, R.color.red));
            }

            // The last row (position getItemCount()-1) gets the rounded bottom, bottom padding and
            // no divider. With two records the count is 3, so position 2 is styled as last and
            // position 1 as a plain white row with a divider.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.attachment_padding);
            if (position == getItemCount() - 1) {
                itemViewHolder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.background_white_bottom_round));
                itemViewHolder.view.setPadding(padding, 0, padding, padding);
                itemViewHolder.divider.setVisibility(View.GONE);
            } else {
                itemViewHolder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                itemViewHolder.view.setPadding(padding, 0, padding, 0);
                itemViewHolder.divider.setVisibility(View.VISIBLE);
            }

            // The date's millisecond value goes through the app's DateTime helper, which turns it
            // into a date-only string.
            DateTime dateTime = new DateTime(disciplinary.getDate().getTime());
            String date = dateTime.calculateDateNoTime(context);

            itemViewHolder.dateText.setText(date);
            // Expects a non-null staff name; an empty one hides the teacher line.
            if(disciplinary.getStaffMemberName().equals("")) {
                itemViewHolder.teacherText.setVisibility(View.GONE);
            }else{
                itemViewHolder.teacherText.setVisibility(View.VISIBLE);
                itemViewHolder.teacherText.setText(disciplinary.getStaffMemberName());
            }
        } else {
            // Any holder that is not a record row is treated as the header, which position 0
            // always produces.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The application context gives the database a context that lives longer than the
            // screen.
            DisciplinaryDao disciplinaryDao = d6RoomDatabase.getDatabase(context.getApplicationContext()).disciplinaryDao();
            GetMerits getMerits = new GetMerits(disciplinaryDao, headerViewHolder, childId);
            getMerits.execute();
        }
    }

    @Override
    public int getItemCount() {
        return disciplinaries.size() + 1;
    }

    public void swapData(List<Disciplinary> disciplinaries) {
        this.disciplinaries = disciplinaries;
        notifyDataSetChanged();
    }

    /**
     * Rebinds everything so the header's GetMerits task runs again with the new child; the rows
     * change only through swapData.
     */
    public void setChildId(long childId) {
        this.childId = childId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        View divider;
        View background;
        TextView dateText;
        TextView disciplinaryTitleText;
        TextView reasonText;
        TextView teacherText;
        TextView meritText;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            divider = view.findViewById(R.id.divider);
            background = view.findViewById(R.id.background);
            dateText = itemView.findViewById(R.id.date_text);
            disciplinaryTitleText = itemView.findViewById(R.id.disciplinary_title_text);
            reasonText = itemView.findViewById(R.id.teacher_name_text);
            teacherText = itemView.findViewById(R.id.teacher_text);
            meritText = itemView.findViewById(R.id.merit_text);

            view.setOnClickListener(listener);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView meritsText;
        TextView demeritsText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            meritsText = itemView.findViewById(R.id.merits);
            demeritsText = itemView.findViewById(R.id.demerits);
        }
    }

    private static class SetReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private DisciplinaryDao disciplinaryDao;
        private Disciplinary disciplinary;

        public SetReadAsyncTask(Disciplinary disciplinary, DisciplinaryDao disciplinaryDao) {
            this.disciplinaryDao = disciplinaryDao;
            this.disciplinary = disciplinary;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            disciplinary.setNew(false);
            disciplinaryDao.update(disciplinary);
            return null;
        }
    }

    /**
     * doInBackground runs the two DAO sums off the main thread; onPostExecute then writes them
     * into the header holder captured when the task was created.
     */
    private static class GetMerits extends AsyncTask<Void, Void, Integer[]> {
        private DisciplinaryDao disciplinaryDao;
        private HeaderViewHolder viewHolder;
        private long childId;

        GetMerits(DisciplinaryDao disciplinaryDao, HeaderViewHolder viewHolder, long childId) {
            this.disciplinaryDao = disciplinaryDao;
            this.viewHolder = viewHolder;
            this.childId = childId;
        }

        @Override
        protected Integer[] doInBackground(Void... voids) {
            int merits = disciplinaryDao.sumMerits(childId);
            int demerits = disciplinaryDao.sumDemerits(childId);
            return new Integer[]{merits, demerits};
        }

        /**
         * The varargs parameter receives the Integer[] from doInBackground, so index 0 is the
         * merit sum and index 1 the demerit sum.
         */
        @Override
        protected void onPostExecute(Integer... values) {
            super.onPostExecute(values);
            viewHolder.meritsText.setText(String.valueOf(values[0]));
            viewHolder.demeritsText.setText(String.valueOf(values[1]));
        }
    }

}
