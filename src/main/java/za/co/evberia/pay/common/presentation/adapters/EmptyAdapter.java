package za.co.evberia.pay.common.presentation.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One row with a message, shown while the list it follows has nothing to show. Written in Java so
 * Kotlin callers can use both {@code message = ...} and {@code setMessage(...)}.
 */
public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.ViewHolder> {

    private String message = "";
    private boolean show = false;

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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        int padding = (int) (24 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(message);
    }

    @Override
    public int getItemCount() {
        return show ? 1 : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView view) {
            super(view);
        }
    }
}
