package com.torrivex.principalplus.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.AdAdapter;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.views.CombinationAdView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import za.co.adyo.android.requests.PlacementRequestParams;

/**
 * Targeting for ad placement requests and the ad slots of lists. The ad communities and their
 * keywords come from the last community refresh (ALL_SUPPORT_ADS, COMMUNITY_LIST).
 */
public class AdHelper {

    /**
     * Forgets the loading-screen ad of the previous environment (LOADING_AD, LOADING_AD_KEYWORD),
     * so nothing stale is shown after a start or a switch to test or demo mode.
     */
    public static void requestLoadingAd(Context context) {
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(context);
        spm.set("LOADING_AD", "");
        spm.set("LOADING_AD_KEYWORD", "");
    }

    /**
     * The keywords of a placement: the id of the filter's community, none without one.
     */
    public static String[] getKeywords(Context context, int zoneId, FilterItem filterItem) {
        Community community = filterItem == null ? null : filterItem.getFilterCommunity();
        if (community == null) return new String[0];
        return new String[]{String.valueOf(community.getCommunityId())};
    }

    /**
     * The custom keywords of the filter's community (school, province, grades, languages, as
     * built by the community refresh), or null without one.
     */
    public static JSONObject getCustomKeywords(Context context, FilterItem filterItem) {
        Community community = filterItem == null ? null : filterItem.getFilterCommunity();
        return community == null ? null : community.getCustomKeywords();
    }

    /**
     * Requests a list ad for the zone: for the filter's community, or, without one, for a random
     * one of the communities that show adverts.
     */
    public static void getAvailablePlacementParams(Context context, CombinationAdView adView, long zoneId, FilterItem filterItem) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(context);
        long networkId = context.getResources().getInteger(spm.getBoolean("IS_STAGING")
                ? R.integer.staging_network_id : R.integer.prod_network_id);
        String userId = spm.getString("USER_ID");

        if (filterItem != null && filterItem.getFilterCommunity() != null) {
            adView.requestPlacement(activity, new PlacementRequestParams(context, networkId, zoneId, userId,
                    getKeywords(context, (int) zoneId, filterItem), null, null,
                    getCustomKeywords(context, filterItem)), null);
            return;
        }

        List<PlacementRequestParams> params = new ArrayList<>();
        for (Community community : getAdCommunities(spm)) {
            params.add(new PlacementRequestParams(context, networkId, zoneId, userId,
                    getKeywords(context, (int) zoneId, community), null, null,
                    getCustomKeywords(context, community)));
        }
        if (!params.isEmpty()) {
            adView.requestRandomPlacement(activity, params.toArray(new PlacementRequestParams[0]));
        }
    }

    private static List<Community> getAdCommunities(SharedPreferencesManager spm) {
        try {
            List<Community> communities = new Gson().fromJson(spm.getString("COMMUNITY_LIST"),
                    new TypeToken<List<Community>>() {
                    }.getType());
            if (communities != null) return communities;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Whether lists show ads: some community supports them, the user does not hide them and the
     * filter's community (if any) shows adverts. The list adapters test the same.
     */
    static boolean showsAds(Context context, FilterItem filterItem) {
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(context);
        return spm.getBoolean("ALL_SUPPORT_ADS") && !spm.getBoolean("HIDE_ADS")
                && (filterItem == null || filterItem.getFilterCommunity() == null
                || filterItem.getFilterCommunity().isShowAdvert());
    }

    /**
     * Mixes ad slots into lists.
     */
    public static class AdListHelper<T> {

        /**
         * A new list of the items with a null ad slot at the positions the adapters show ads
         * at (position % AdAdapter.NTH_ITEM == 1: 1, 8, 15, ...) when lists show ads, so
         * [a, b, c] becomes [a, null, b, c]. Without ads it is a copy of the items.
         */
        public List<T> getListWithAds(Context context, FilterItem filterItem, List<T> items) {
            List<T> result = new ArrayList<>();
            if (items == null) return result;
            boolean ads = showsAds(context, filterItem);
            for (T item : items) {
                if (ads && result.size() % AdAdapter.NTH_ITEM == 1) {
                    result.add(null);
                }
                result.add(item);
            }
            return result;
        }
    }
}
