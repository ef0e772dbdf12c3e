package za.co.evberia.pay.common.presentation.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import za.co.evberia.pay.common.R;

/**
 * One row with a message, shown only while show is true (in a ConcatAdapter after a list that may
 * be empty). Java, so Kotlin callers may write either message = ... or setMessage(...).
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String message = "";
    private boolean show;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        if (show) notifyItemChanged(0);
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        if (this.show == show) return;
        this.show = show;
        if (show) notifyItemInserted(0);
        else notifyItemRemoved(0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.evberia_item__empty, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(message);
    }

    @Override
    public int getItemCount() {
        return show ? 1 : 0;
    }
}
