/*
 * Lists homework subjects with their teacher names in a RecyclerView and marks subjects that have
 * new homework. For each bound row it starts an AsyncTask that counts the subject's new homework
 * in the Room database. When the count is back, the task colours the title and shows or hides a
 * marker on the main thread. Each row carries its HomeworkSubject as its view tag for the shared
 * click listener.
 */
package com.torrivex.principalplus.adapter;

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
import com.torrivex.principalplus.dao.HomeworkDao;
import com.torrivex.principalplus.models.HomeworkSubject;
import com.torrivex.principalplus.rooms.d6RoomDatabase;

import java.util.List;

public class HomeworkSubjectAdapter extends RecyclerView.Adapter<HomeworkSubjectAdapter.ViewHolder> {

    private Context context;
    private List<HomeworkSubject> subjects;
    private View.OnClickListener listener;

    public HomeworkSubjectAdapter(Context context, List<HomeworkSubject> subjects, View.OnClickListener listener) {
        this.subjects = subjects;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HomeworkSubjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_homework_subject, parent, false);
        return new HomeworkSubjectAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkSubjectAdapter.ViewHolder viewHolder, int i) {
        HomeworkSubject subject = subjects.get(i);
        viewHolder.titleText.setText(subject.getName());
        viewHolder.teacherName.setText(subject.getTeacherName());

        // The teacher line is hidden when the name is null or empty and shown again otherwise,
        // since holders are recycled.
        if (subject.getTeacherName() == null || subject.getTeacherName().equals("")) {
            viewHolder.teacherName.setVisibility(View.GONE);
        }else {
            viewHolder.teacherName.setVisibility(View.VISIBLE);
        }

        d6RoomDatabase database = d6RoomDatabase.getDatabase(context);
        // The count is fetched anew on every bind; title colour and marker are set only once it
        // finishes.
        CheckReadStatusAsyncTask asyncTask = new CheckReadStatusAsyncTask(subject.getId(), database.homeworkDao(), viewHolder, context);
        asyncTask.execute();

        viewHolder.view.setTag(subject);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void swapData(List<HomeworkSubject> subjects) {
        this.subjects = subjects;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView titleText, teacherName;
        View newImage;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            titleText = view.findViewById(R.id.subject_text);
            teacherName = view.findViewById(R.id.teacher_name_text);
            newImage = view.findViewById(R.id.new_image);

            // One listener serves all rows and finds the subject through the tag set in
            // onBindViewHolder.
            view.setOnClickListener(listener);
        }
    }

    /**
     * Counts new homework for one subject id off the main thread, then updates the given row's
     * title and marker.
     */
    private static class CheckReadStatusAsyncTask extends AsyncTask<Void, Void, Integer> {
        private HomeworkDao homeworkDao;
        private long id;
        private ViewHolder viewHolder;
        private Context context;

        public CheckReadStatusAsyncTask(long id, HomeworkDao homeworkDao, ViewHolder viewHolder, Context context) {
            this.homeworkDao = homeworkDao;
            this.viewHolder = viewHolder;
            this.context = context;
            this.id = id;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return homeworkDao.countIsNewBySubjectId(id);
        }

        @Override
        protected void onPostExecute(Integer newHomework) {
            super.onPostExecute(newHomework);

            // Any count above zero marks the subject as having new homework: blue title and a
            // visible marker. Zero gives a dark grey title and hides the marker.
            if (newHomework > 0) {
                viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.blue));
                viewHolder.newImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
                viewHolder.newImage.setVisibility(View.GONE);
            }
        }
    }
}
