package za.co.evberia.pay.common.presentation.adapters;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** One title row above a section of a list, shown or hidden with the section. */
public class TitleHeaderAdapter extends RecyclerView.Adapter<TitleHeaderAdapter.ViewHolder> {

    private String title = "";
    private boolean show = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        text.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding / 2);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(title);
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
