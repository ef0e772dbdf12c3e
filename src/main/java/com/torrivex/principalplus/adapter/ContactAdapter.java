/*
 * Lists a community's contacts beneath one header showing that community, with adapter position p
 * mapping to contact index p-1. Each time a contact row is bound, an AsyncTask clears its new flag
 * and writes it back through the Room ContactDao, so showing a contact marks it read. Email and
 * phone lines are hidden when null, empty or the literal text "null". The first and last contact
 * rows get rounded backgrounds and padding, judged against getItemCount. Header and rows tag their
 * view with their model (Community or Contact) and pass clicks to the same caller listener;
 * swapData replaces both the list and the community.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.ContactDao;
import com.torrivex.principalplus.databinding.HeaderContactsBinding;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.Contact;
import com.torrivex.principalplus.rooms.d6RoomDatabase;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<Contact> contacts;
    /**
     * May be null, in which case the header is left unbound and gets no click listener.
     */
    private Community community;
    private final View.OnClickListener listener;

    public ContactAdapter(Context context, List<Contact> contacts, Community community, View.OnClickListener listener) {
        this.contacts = contacts;
        this.listener = listener;
        this.context = context;
        this.community = community;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){

            // Inflated with data binding so the header layout's community variable can be set
            // through setCommunity during binding.
            HeaderContactsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.header_contacts, parent, false);
            View view = binding.getRoot();
            return new HeaderViewHolder(view, binding);

        } else if (viewType == TYPE_ITEM){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact, parent, false));
        }

        // Reached only for a view type other than the two that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (community != null) {
                headerViewHolder.binding.setCommunity(community);
                Glide.with(context)
                        .asBitmap()
                        .load(community.getLogo())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_commnunity)
                                .centerInside())
                        .into(headerViewHolder.profileImage);

                // The tag type lets the shared listener tell a header click (Community) from a row
                // click (Contact).
                headerViewHolder.view.setTag(community);
                headerViewHolder.view.setOnClickListener(listener);
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Contact contact = contacts.get(position - 1);

            // set mark read in background
            SetReadAsyncTask setReadAsyncTask = new SetReadAsyncTask(contact, d6RoomDatabase.getDatabase(context).contactDao());
            setReadAsyncTask.execute();

            viewHolder.nameText.setText(contact.getName());
            // Treats null, empty and the literal string "null" the same way and hides the line, so
            // a recycled row never shows a stale email.
            if (contact.getEmail() != null && !contact.getEmail().equals("") && !contact.getEmail().equals("null")){
                viewHolder.emailText.setText(contact.getEmail());
                viewHolder.emailText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.emailText.setVisibility(View.GONE);
            }

            if (contact.getPhone() != null && !contact.getPhone().equals("") && !contact.getPhone().equals("null")){
                viewHolder.numberText.setText(contact.getPhone());
                viewHolder.numberText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.numberText.setVisibility(View.GONE);
            }

            if (contact.getRole() != null && !contact.getRole().equals("") && !contact.getRole().equals("null")) {
                viewHolder.jobTitleText.setText(contact.getRole());
            } else {
                // Cleared rather than hidden, so a recycled row drops the previous contact's role
                // while keeping its layout space.
                viewHolder.jobTitleText.setText("");
            }

            // Reset to visible on each bind because holders are recycled; the last-row cases below
            // hide it again.
            viewHolder.divider.setVisibility(View.VISIBLE);

            // Position 1 is the first contact and getItemCount()-1 the last. With one contact the
            // count is 2 and position 1 is both, giving a fully rounded block padded top and
            // bottom. With three, positions 1, 2 and 3 get the rounded top, plain white and the
            // rounded bottom with no divider.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.attachment_padding);
            if (position == getItemCount() - 1 && position == 1) {
                viewHolder.background.setBackgroundResource(R.drawable.background_white_block);
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.view.setPadding(0, padding, 0, padding);
            } else if (position == 1) {
                viewHolder.background.setBackgroundResource(R.drawable.background_white_top_round);
                viewHolder.view.setPadding(0, padding, 0, 0);
            } else if (position == getItemCount() - 1) {
                viewHolder.background.setBackgroundResource(R.drawable.background_white_bottom_round);
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.view.setPadding(0, 0, 0, padding);
            } else {
                viewHolder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                viewHolder.view.setPadding(0, 0, 0, 0);
            }

            viewHolder.view.setTag(contact);
            viewHolder.view.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header; an empty contact list still shows the header row.
        return contacts.size() + 1;
    }

    /**
     * Replaces the contacts and the header community together and redraws every row.
     */
    public void swapData(List<Contact> contacts, Community community) {
        this.contacts = contacts;
        this.community = community;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView profileImage;
        HeaderContactsBinding binding;

        HeaderViewHolder(View itemView, HeaderContactsBinding binding) {
            super(itemView);
            this.view = itemView;
            this.binding = binding;

            profileImage = itemView.findViewById(R.id.school_logo_image);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        LinearLayout background;
        View divider;
        TextView nameText;
        TextView numberText;
        TextView emailText;
        TextView jobTitleText;
        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            nameText = itemView.findViewById(R.id.job_title_text);
            numberText = itemView.findViewById(R.id.number_text);
            emailText = itemView.findViewById(R.id.email_text);
            jobTitleText = itemView.findViewById(R.id.name_text);
            background = itemView.findViewById(R.id.background);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Changes the Contact object held in the adapter's list and then saves it. The in-memory flag
     * therefore changes as well as the stored row, on a background thread.
     */
    private static class SetReadAsyncTask extends AsyncTask<Void, Void, Void> {
        private ContactDao contactDao;
        private Contact contact;

        public SetReadAsyncTask(Contact contact, ContactDao contactDao) {
            this.contact = contact;
            this.contactDao = contactDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The flag is set before the update so that the saved entity carries the read state.
            contact.setNew(false);
            contactDao.update(contact);
            return null;
        }
    }
}
