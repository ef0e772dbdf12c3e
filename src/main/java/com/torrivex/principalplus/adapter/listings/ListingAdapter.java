/*
 * Binds business listings into RecyclerView rows that show the name, phone number, optional
 * description, email, address and website, plus a logo loaded with Glide, and puts an Adyo ad zone
 * view in each row. Ad placements are requested per listing, and the IS_STAGING preference
 * switches the network and zone ids between staging and production. listingAdList links each
 * listing id to the ad view last requested for it, so binding the same listing into the same
 * holder again skips a new request. Row taps go to the supplied listener with the Listing stored
 * as the view's tag, and then all rows are rebound.
 */
package com.torrivex.principalplus.adapter.listings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.AdAdapter;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.listings.Listing;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.views.CombinationAdView;

import java.util.HashMap;
import java.util.List;

import za.co.adyo.android.requests.PlacementRequestParams;

public class ListingAdapter extends AdAdapter<ListingAdapter.ViewHolder> {

    private List<Listing> listings;
    private static final int TYPE_ITEM = 1;
    private final View.OnClickListener listener;
    private Context context;
    private SharedPreferencesManager spm;
    /**
     * Maps each listing id to the CombinationAdView whose placement was last requested for it. It
     * is kept so that each ad view is mapped from at most one listing id at a time (see the
     * removal before put below).
     */
    private HashMap<Long, CombinationAdView> listingAdList;

    public ListingAdapter(Context context, FilterItem community, List<Listing> listings, View.OnClickListener listener, SharedPreferencesManager spm) {
        // filterItem, used below for the custom ad keywords, is not declared in this class and is
        // inherited from AdAdapter.
        super(context, community);
        this.listings = listings;
        this.listener = listener;
        this.context = context;
        this.spm = spm;
        listingAdList = new HashMap<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListingAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_listing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Listing item;

        item = listings.get(position);

        viewHolder.title.setText(item.getName());

        viewHolder.phone.setText(item.getCellPhoneNumber());

        // Each optional field is hidden when null and shown otherwise. Visibility is set in both
        // branches because a recycled holder keeps the previous listing's state. Only the phone
        // number is set without a check.
        if(item.getCellShortDescription() != null){
            viewHolder.shortDescription.setText(item.getCellShortDescription());
            viewHolder.shortDescription.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shortDescription.setVisibility(View.GONE);
        }

        if(item.getCellEmail() != null){
            viewHolder.email.setText(item.getCellEmail());
            viewHolder.emailContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.emailContainer.setVisibility(View.GONE);
        }

        if(item.getCellAddress() != null){
            viewHolder.address.setText(item.getCellAddress());
            viewHolder.addressContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addressContainer.setVisibility(View.GONE);
        }


        if(item.getCellWebsite() != null){
            viewHolder.website.setText(item.getCellWebsite());
            viewHolder.websiteContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.websiteContainer.setVisibility(View.GONE);
        }

        Glide.with(context.getApplicationContext())
                .load(item.getCellLogoUrl())
                .apply(new RequestOptions().fitCenter())
                .into(viewHolder.logo);

        viewHolder.view.setTag(R.string.tag_object, item);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the listener before notifyDataSetChanged so the rebind reflects whatever
                // the listener changed.
                listener.onClick(v);
                notifyDataSetChanged();
            }
        });

        // Request an ad placement unless this holder's ad view is the one mapped to the listing
        if(listingAdList.get(item.getId()) != viewHolder.adyoZoneView){
            // The map is keyed by listing id and lives as long as the adapter. A listing bound
            // again in the same holder gets no new request, and that holder's ad view is left as
            // it is.
            viewHolder.adyoZoneView.clearView();

            // With IS_STAGING true the staging zone and network ids from resources are used,
            // otherwise the production ones; the flag is read once for each id.
            int zoneId = spm.getBoolean("IS_STAGING") ? context.getResources().getInteger(R.integer.staging_listing_cell_zone_id) : context.getResources().getInteger(R.integer.prod_listing_cell_zone_id);

            // The context is cast to Activity, so the adapter must be built with an Activity
            // context, or this throws ClassCastException on the first placement request. The
            // request carries the stored USER_ID, the listing's own ad keyword, and the custom
            // keywords built for filterItem.
            viewHolder.adyoZoneView.requestPlacement((Activity) context,
                    new PlacementRequestParams(context,
                            spm.getBoolean("IS_STAGING") ? context.getResources().getInteger(R.integer.staging_network_id) : context.getResources().getInteger(R.integer.prod_network_id),
                            zoneId,
                            SharedPreferencesManager.getInstance(context).getString("USER_ID"),
                            new String[]{item.getCellAdyoKeyword()},
                            null,
                            null,
                            AdHelper.getCustomKeywords(context, filterItem)), null);

            // Drops any older listing still mapped to this ad view before mapping the new one.
            // Example: holder A showed listing 5, so the map has 5→A. When A is rebound to listing
            // 9, get(9) is null and the request runs; then 5→A is removed and 9→A is added. A
            // later bind of listing 5 in any holder therefore requests again.
            listingAdList.values().remove(viewHolder.adyoZoneView);
            listingAdList.put(item.getId(), viewHolder.adyoZoneView);
        }
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    public void swapData(List<Listing> listings) {
        this.listings = listings;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position uses the single row type, so onCreateViewHolder ignores viewType.
        return TYPE_ITEM;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView title;
        View background;
        TextView shortDescription;
        ImageView logo;
        TextView email;
        TextView phone;
        TextView address;
        TextView website;
        CombinationAdView adyoZoneView;
        View emailContainer;
        View websiteContainer;
        View addressContainer;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.title_text);
            background = view.findViewById(R.id.background);
            shortDescription = view.findViewById(R.id.short_description_text);
            logo = view.findViewById(R.id.logo);
            email = view.findViewById(R.id.email_text);
            phone = view.findViewById(R.id.contact_number_text);
            address = view.findViewById(R.id.address_text);
            website = view.findViewById(R.id.website_text);
            adyoZoneView = view.findViewById(R.id.adyo_zone_view);
            emailContainer = view.findViewById(R.id.email_container);
            websiteContainer = view.findViewById(R.id.website_container);
            addressContainer = view.findViewById(R.id.address_container);
        }
    }
}
