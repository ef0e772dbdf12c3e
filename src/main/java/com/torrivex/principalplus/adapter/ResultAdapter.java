/*
 * Shows a list of Result objects under a fixed header row, and each result card holds its own
 * nested RecyclerView of terms. Position 0 is always the header and result i sits at position i +
 * 1; getItemCount, getItemViewType and onBindViewHolder all rely on this offset. Binding a result
 * also starts SetReadAsyncTask, which clears the result's new flag and writes it back through
 * ResultDao off the main thread.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.ResultDao;
import com.torrivex.principalplus.rooms.d6RoomDatabase;

import java.util.List;

@SuppressWarnings("ALL")
public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. The header is not part of it, so adapter positions are one higher than list
     * indices.
     */
    private List<com.torrivex.principalplus.models.Result> results;
    private Context context;

    public ResultAdapter(Context context, List<com.torrivex.principalplus.models.Result> results) {
        this.results = results;
        this.context = context;
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // display header

            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_result, parent, false);
            return new ResultAdapter.HeaderViewHolder(headerView);
        } else if (viewType == TYPE_ITEM) {
            // display view detail
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_result,
                    parent, false);
            return new ViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultAdapter.ViewHolder) {
            ResultAdapter.ViewHolder viewHolder = (ResultAdapter.ViewHolder) holder;
            // position 0 is the header
            com.torrivex.principalplus.models.Result result = results.get(position - 1);

            // Every bind marks the result as no longer new, so scrolling a result into view counts
            // as reading it. The update runs again each time the row is rebound.
            new SetReadAsyncTask(result, d6RoomDatabase.getDatabase(context).resultDao()).execute();

            viewHolder.titleText.setText(result.getSubject());
            viewHolder.yearText.setText(String.valueOf(result.getYear()));

            // Each bind builds a fresh ResultTermAdapter from the result's terms. The inner list
            // gets a vertical LinearLayoutManager with nested scrolling turned off, so it moves
            // with the outer list instead of scrolling on its own.
            ResultTermAdapter adapter  = new ResultTermAdapter(context, result.getTerms(), result);
            viewHolder.termsList.setNestedScrollingEnabled(false);
            viewHolder.termsList.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.termsList.setHasFixedSize(true);
            viewHolder.termsList.setAdapter(adapter);
            viewHolder.termsList.setItemViewCacheSize(20);
            viewHolder.termsList.setDrawingCacheEnabled(true);
            viewHolder.termsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Only the last result gets bottom padding. With three results the positions are 1 to
            // 3, and position 3 equals results.size(). Every other row sets the padding back to
            // zero because holders are reused.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.attachment_padding);
            if(position == results.size())
                viewHolder.view.setPadding(0, 0, 0, padding);
            else
                viewHolder.view.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so even an empty list shows one row.
        return results.size() + 1;
    }

    public void swapData(List<com.torrivex.principalplus.models.Result> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a result.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;


        HeaderViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView yearText;
        RecyclerView termsList;
        View view;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            titleText = view.findViewById(R.id.title_text);
            yearText  = view.findViewById(R.id.year_text);
            termsList = view.findViewById(R.id.list);
        }
    }

    private static class SetReadAsyncTask extends AsyncTask<Void, Void, Void> {

        private ResultDao resultDao;
        private com.torrivex.principalplus.models.Result result;

        public SetReadAsyncTask(com.torrivex.principalplus.models.Result result, ResultDao resultDao) {
            this.resultDao = resultDao;
            this.result = result;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The flag is changed on the Result object itself, the same instance held in the
            // adapter's list, before update saves it. The in-memory list therefore shows the
            // change too.
            this.result.setNew(false);
            this.resultDao.update(result);
            return null;
        }
    }
}
