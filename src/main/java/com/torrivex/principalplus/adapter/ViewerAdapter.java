/*
 * Lists viewers by full name, with a remove control on each row that reports clicks to the
 * listener given at construction. The listener is attached once, when a holder is created. Each
 * bind stores the shown viewer as the button's tag, so the listener learns which viewer to remove
 * from the clicked view's tag.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Viewer;

import java.util.List;

public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewHolder> {

    private List<Viewer> viewers;
    private Context context;
    private View.OnClickListener listener;

    public ViewerAdapter(Context context, List<Viewer> viewers, View.OnClickListener listener){
        this.viewers = viewers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_viewer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Viewer viewer = viewers.get(position);
        // First and last name are joined by a single space.
        holder.titleText.setText(String.format("%s %s", viewer.getFirstName(), viewer.getLastName()));
        // The tag is set again on every bind so it matches the viewer a reused holder now shows.
        holder.removeButton.setTag(viewer);
    }

    @Override
    public int getItemCount() {
        return viewers.size();
    }

    public void swapData(List<Viewer> viewers){
        this.viewers = viewers;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView titleText;
        View removeButton;

        ViewHolder(View v) {
            super(v);
            view = v;
            titleText = v.findViewById(R.id.title_text);
            removeButton = v.findViewById(R.id.remove_button);

            // Attaching here rather than in onBindViewHolder sets the shared listener once for
            // each holder.
            removeButton.setOnClickListener(listener);
        }
    }

}
