/*
 * Binds a list of terms into RecyclerView rows, showing each graded term's mark as text and as a
 * bar. The bar and text are coloured by how the mark compares with the pass and distinction
 * thresholds of one shared Result. That Result also supplies the maximum mark that turns raw marks
 * into percentages. Terms whose mark is -1 get a row with only their display text, and the bar and
 * mark are hidden. swapData replaces the term list, but the Result stays the same.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Result;
import com.torrivex.principalplus.models.Term;
import com.torrivex.principalplus.views.PPProgressBar;

import java.util.List;

public class ResultTermAdapter extends RecyclerView.Adapter<ResultTermAdapter.ViewHolder> {

    /**
     * Rows index straight into this list, so getItemCount and onBindViewHolder read whichever list
     * swapData last set.
     */
    private List<Term> terms;
    private Context context;
    private Result result;

    public ResultTermAdapter(Context context, List<Term> terms, Result result){
        this.terms = terms;
        this.context = context;
        this.result = result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_result_term, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Term t = terms.get(position);

        View avgBar = holder.markBar.findViewById(R.id.avg_mark);
        // The bar's colour is changed through this inner ProgressBar, which is found inside the
        // custom mark bar.
        ProgressBar progBar = holder.markBar.findViewById(R.id.progress_bar);

        // a mark of -1 means the term has no result yet
        if (t.getMark() != -1){

            // Both branches set visibility because holders are recycled: a row that was hidden for
            // an unmarked term must be shown again here.
            holder.markBar.setVisibility(View.VISIBLE);
            holder.markText.setVisibility(View.VISIBLE);

            float mark = t.getMark();
            float avg = t.getGrdavg();
            float pass = result.getPassMark();
            float distinctionMark = result.getDistinctionMark();

            // In this branch the row label is the term number, while the unmarked branch shows the
            // term's display text instead.
            holder.termText.setText(String.valueOf(t.getTerm()));
            holder.markText.setText(t.getDisplay());
            // Progress is passed as a percentage of getOutOf. For example, a mark of 45 out of 60
            // gives 75.
            holder.markBar.setProgress((mark/result.getOutOf())*100);
            holder.markBar.setAvg(avg, result.getOutOf());

            int sdk = Build.VERSION.SDK_INT;
            // The pass and distinction marks are compared against this percentage, so they are
            // read as percentages too. With 75, a pass of 50 and a distinction of 80, the orange
            // branch is chosen; 80 or more is green and under 50 is red.
            float percent = mark / result.getOutOf() * 100.0F;
            if (percent>=pass){
                if (percent<distinctionMark) {
                    progBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_orange));
                    holder.markText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                }
                else {
                    progBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_green));
                    holder.markText.setTextColor(ContextCompat.getColor(context, R.color.green));
                }
            }else{
                progBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_bar_red));
                holder.markText.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
        }else{
            holder.markBar.setVisibility(ViewGroup.GONE);
            holder.markText.setVisibility(ViewGroup.GONE);
            holder.termText.setText(t.getDisplay());
        }
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    /**
     * The Result, and with it the thresholds and maximum mark, is not touched; only the terms
     * change, and every row is redrawn.
     */
    public void swapData(List<Term> terms){
        this.terms = terms;
        notifyDataSetChanged();
    }

    private abstract class BarMeasurer implements Runnable {
        ProgressBar fore;
        View avg;
        protected float mark;
        float avgMark;

        BarMeasurer(ProgressBar fore, View avg, float mark, float avgMark){
            this.fore = fore;
            this.avg = avg;
            this.mark = mark;
            this.avgMark = avgMark;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView termText;
        TextView markText;
        PPProgressBar markBar;

        ViewHolder(View v) {
            super(v);
            view = v;
            markBar = v.findViewById(R.id.mark_bar);
            markText = v.findViewById(R.id.mark_text);
            termText = v.findViewById(R.id.term_text);
        }
    }
}
