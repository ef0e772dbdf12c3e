package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Attachment;

import java.util.List;

/**
 * Adapter used to show a list of attachments
 */
public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.ViewHolder>{

    /**
     * List of attachments
     */
    private List<Attachment> attachments;

    /**
     * The context for this activity
     */
    private Context context;

    /**
     * List click listener
     */
    private View.OnClickListener listener;


    /**
     * Constructor for the AttachmentListAdapter class. Sets the list
     * and context to be used in the adapter
     * @param context The context where this adapter is loaded
     * @param attachments The list of attachments
     * @param listener The click listener for items in the list
     */
    public AttachmentListAdapter(Context context, List<Attachment> attachments, View.OnClickListener listener){
        this.context = context;
        this.attachments = attachments;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /**
     * Method to retrieve an item in the list based on the position. Negative positions return the first item
     * @param position The position where the item should be in  the list
     * @return The item at the position
     */
    public Object getItem(int position){
        // Negative positions clamp to 0. Positions past the end still throw
        // IndexOutOfBoundsException, and so does any position on an empty list.
        position = position < 0 ? 0 : position;
        return this.attachments.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Attachment attachment = attachments.get(position);

        holder.name.setText(attachment.getTitle());
        // The tag carries the Attachment, so the one shared listener can tell which item was
        // clicked.
        holder.view.setTag(attachment);
        holder.view.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * Resets the attachment list
     * @param attachments The new attachment list
     */
    public void swapData(List<Attachment> attachments){
        // The given list is kept by reference, not copied. Later changes made to it elsewhere need
        // another notify to show.
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so an ID names a different attachment after the list
        // changes.
        return position;
    }

    /**
     * The items view holder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The TextView for the attachment's title
         */
        TextView name;

        /**
         * The view for the view holder
         */
        View view;

        /**
         * The constructor for this viewhilder
         * @param view The viewholder view
         */
        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name_text);
            this.view = view;
        }

    }
}
