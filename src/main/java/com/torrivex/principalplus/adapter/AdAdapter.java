package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.views.CombinationAdView;

import java.util.HashMap;

/**
 * RecyclerView.Adapter implementation to cater for display ads in lists
 */
public abstract class AdAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position to show and ad in the list
     */
    public static final int NTH_ITEM = 7;

    /**
     * The view type to display in the list as the view holder
     */
    public static final int LIST_ITEM_AD = 1001;

    /**
     * Sets the maximum number of zone views to be stored in a HashMap
     */
    public static final int HASH_MAP_MAX = 10;

    /**
     * Map containing all already requested ads in the list, keyed by position
     */
    private HashMap<Integer, ViewHolder> requestedZoneViews = new HashMap<>();

    /**
     * Context fot this adapter
     */
    public Context context;

    /**
     * Boolean indicating if an ad has already been requested.
     */
    private boolean adRequested = false;

    /**
     * The FilterItem for this adpater. Not all RecyclerView adapters will use a filter
     */
    public FilterItem filterItem;

    /**
     * Constructor for this RecycerView Ad adapter
     * @param context The context for where this adapter is to be created
     * @param filterItem The FilterItem for the related content of this adapter
     */
    public AdAdapter(Context context, FilterItem filterItem){
        this.filterItem = filterItem;
        this.context = context;
        requestedZoneViews = new HashMap<>();
    }

    /**
     * Resets the list of already requested view holders for this adapter
     */
    public void resetList(){
        // After a reset, every ad position requests a fresh ad on its next bind.
        requestedZoneViews = new HashMap<>();
    }

    /**
     * Creates and return a new ViewHolder for Ad views
     * @param parent The ViewGroup for the ViewHolder
     * @param viewType The viewType of the ViewHolder in the list
     * @param googleContentUrl The content url passed to the ad view
     * @return The new ViewHolder
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String googleContentUrl) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ad, parent, false), googleContentUrl);
    }

    /**
     * ViewHolder implementation for Ads
     * @param holder The ViewHolder for the ad
     * @param position The ViewHolder position in the array
     */
    public RecyclerView.ViewHolder onBindViewHolder(RecyclerView.ViewHolder holder, int position, long keyword) {
        // The holder must come from the three-argument onCreateViewHolder; any other holder type
        // throws ClassCastException here.
        final ViewHolder hold = (ViewHolder) holder;
        final boolean showsPosition = requestedZoneViews.get(position) == hold && Integer.valueOf(position).equals(hold.adyoZoneView.getTag());
        // The view's tag records the list position this ad view currently serves.
        hold.adyoZoneView.setTag(position);
        if(!showsPosition){//Check if this holder already shows the ad requested for this position, if not then request and place the zone in the list of shown/viewed ads
            hold.adyoZoneView.clearView();
            // An ad is requested whenever a position is bound to a holder that is not already
            // showing that position's ad. Later binds of the same holder reuse it.
            AdHelper.getAvailablePlacementParams(context, hold.adyoZoneView, keyword, filterItem);
            requestedZoneViews.put(position, hold);
            if(requestedZoneViews.size() > HASH_MAP_MAX){//Drop the entry farthest from this position once the map gets too large
                int farthest = position;
                for(int key : requestedZoneViews.keySet()){
                    if(Math.abs(key - position) > Math.abs(farthest - position)) farthest = key;
                }
                requestedZoneViews.remove(farthest);
            }
        }else{//Retrieve the already requested and shown ad from the list.
            // The holder given back is the one passed in, which already shows this position's ad.
            holder = requestedZoneViews.get(position);
        }

        return holder;
    }

    /**
     * The view holder for the ad views
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * The view belonging to this viewholder
         */
        View view;

        /**
         * The view containing the adyoh zone view
         */
        CombinationAdView adyoZoneView;

        /**
         * The ViewHolder constructor method. Looks up the ad view and sets its content url
         * @param view The view of the ViewHolder
         */
        ViewHolder(View view, String googleContentUrl) {
            super(view);
            this.view = view;
            adyoZoneView = view.findViewById(R.id.adyo_zone);
            // The content URL is fixed when the holder is created. A recycled ad holder keeps the
            // URL it was built with.
            adyoZoneView.setGoogleContentUrl(googleContentUrl);
        }
    }
}
