/*
 * Shows subscription plans as data-bound cards in a RecyclerView, with one click listener shared
 * by every card. Each bind hands the plan to the generated binding for display and stores it as
 * the card's tag. The shared listener can then tell which plan was clicked by reading the tag of
 * the clicked view. swapData replaces the list and redraws every row.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ListItemSubscriptionPlanBinding;
import com.torrivex.principalplus.models.SubscriptionPlan;

import java.util.List;

public class SubscriptionPlanAdapter extends RecyclerView.Adapter<SubscriptionPlanAdapter.ViewHolder> {

    private List<SubscriptionPlan> subscriptionPlans;
    private Context context;
    private View.OnClickListener listener;

    public SubscriptionPlanAdapter(Context context, List<SubscriptionPlan> subscriptionPlans, View.OnClickListener listener){
        this.subscriptionPlans = subscriptionPlans;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating through DataBindingUtil returns the generated binding object, and the holder
        // keeps it so that later binds only swap the bound plan.
        ListItemSubscriptionPlanBinding lisb = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.list_item_subscription_plan, parent, false);

        View itemView = lisb.getRoot();
        return new ViewHolder( itemView, lisb);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SubscriptionPlan subscriptionPlan = subscriptionPlans.get(position);

        holder.binding.setSubscriptionPlan(subscriptionPlan);
        // The tag is set on every bind so it matches the plan now shown, since holders are reused
        // for other positions.
        holder.setItem(subscriptionPlan);
        holder.card.setOnClickListener(listener);
    }

    @Override
    public long getItemId(int position) {
        // Positions inside the list map to the plan's id; any other position falls back to the
        // position itself. For example, position 5 of a 3-item list returns 5.
        if (position < subscriptionPlans.size()) {
            SubscriptionPlan item = subscriptionPlans.get(position);
            return item.getId();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return subscriptionPlans.size();
    }

    public void swapData(List<SubscriptionPlan> subscriptionPlans){
        this.subscriptionPlans = subscriptionPlans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so view type 0 is reported for all positions.
        return 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder  {

        View view;
        ListItemSubscriptionPlanBinding binding;
        CardView card;


        ViewHolder(View v, ListItemSubscriptionPlanBinding binding) {
            super(v);
            this.view = v;
            this.binding = binding;
            card =  v.findViewById(R.id.card);
        }

        public void setItem(SubscriptionPlan item) {
            card.setTag(item);
        }
    }



}
