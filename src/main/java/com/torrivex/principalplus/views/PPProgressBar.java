/*
 * Draws a progress bar with a marker for an average, inflated from a layout and added as this
 * view's only child. setProgress passes the value to the bar as an int. setAvg places the marker
 * with layout weights: the spacer's parent gets a weight sum of outOf and the spacer a weight of
 * avg, so the spacer fills avg/outOf of the space before the mark.
 */
package com.torrivex.principalplus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torrivex.principalplus.R;

public class PPProgressBar extends LinearLayout {

    private Context context;
    private ProgressBar progressBar;
    private View avgMark;
    private float progress;
    private float avg;
    private float outOf;
    private int width;
    private boolean isAvgMarkedSet = false;
    private View weightSpace;
    private LinearLayout weightSpaceParent;

    public PPProgressBar(Context context) {
        super(context);
        init(context,null);
    }

    public PPProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PPProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context = context;
        // Inflating with a null root drops the layout parameters declared on the layout's root
        // element.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_pp_progress_bar,null);
        progressBar = layout.findViewById(R.id.progress_bar);
        avgMark = layout.findViewById(R.id.avg_mark);
        weightSpace = layout.findViewById(R.id.weight_space);
        weightSpaceParent = layout.findViewById(R.id.weight_space_parent);
        addView(layout);
    }

    public void setProgress(float progress){
        this.progress = progress;
        // The cast truncates, so 72.9 shows as 72 on the bar.
        progressBar.setProgress((int)progress);
    }

    public void setAvg(float avg, float outOf){
        this.avg = avg;
        this.outOf = outOf;
        setAvgMark();
    }

    private void setAvgMark() {
        // For example, avg 60 with outOf 100 gives the spacer 60 percent of the row. With a weight
        // sum of zero or less, LinearLayout uses the sum of its children's weights instead.
        weightSpaceParent.setWeightSum(outOf);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = avg;
        weightSpace.setLayoutParams(params);
        weightSpace.requestLayout();
        weightSpace.invalidate();
    }
}
