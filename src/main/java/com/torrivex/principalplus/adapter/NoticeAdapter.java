/*
 * Feeds a RecyclerView with a mixed feed of notices, payment notices, articles, ad slots and a
 * rating prompt, all held in one list where a null entry marks an ad or rating slot. swapData
 * builds the list through AdHelper and may insert the rating slot. notifyDataChanged then inserts
 * an article at every sixth index and refreshes the whole view. getItemViewType maps each entry to
 * a type, onCreateViewHolder inflates the matching layout and passes unknown (ad) types to
 * AdAdapter, and onBindViewHolder fills the row. Notice rows look up their community on a
 * background task, and article rows request one ad placement per article, tracked in
 * articleAdList.
 */
package com.torrivex.principalplus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.dao.CommunityDao;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FeedItem;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.DateTime;
import com.torrivex.principalplus.utils.RateHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.views.CombinationAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.adyo.android.requests.PlacementRequestParams;

public class NoticeAdapter extends AdAdapter<NoticeAdapter.ViewHolder> {
    /**
     * These ids are all non-negative; ad slots get negative view types from getItemViewType, so
     * the two never collide.
     */
    private static final int TYPE_NOTICE = 0;
    private static final int TYPE_PAYMENT = 1;
    private static final int TYPE_ARTICLE = 2;
    private static final int TYPE_RATING = 3;
    /**
     * List index of the null entry swapData inserts for the rating prompt; that entry is read as a
     * rating row only while ASK_RATING is on.
     */
    private static final int RATING_POSITION = 3;

    private final View.OnClickListener listener;
    private final View.OnLongClickListener longClickListener;
    private final RateHelper.OnAppRateSelectedListener ratingListener;
    /**
     * Entries are FeedItem wrappers or null slots, and notifyDataChanged also inserts Article
     * objects into this list.
     */
    private List<FeedItem> notices;
    /**
     * Maps an article id to the ad view that last requested a placement for it; each ad view sits
     * under at most one id because onBindViewHolder removes its old mapping before adding the new
     * one.
     */
    private HashMap<Long, CombinationAdView> articleAdList;
    private SharedPreferencesManager spm;
    private Context context;
    /**
     * Set by the most recently created RatingViewHolder and used by setRatingLoading.
     */
    private View ratingButtonContainer;
    private View ratingLoader;

    public NoticeAdapter(Context context, FilterItem filterItem, List<FeedItem> notices,
                         List<Article> articles, View.OnClickListener listener,
                         View.OnLongClickListener longClickListener,
                         RateHelper.OnAppRateSelectedListener ratingListener) {
        super(context, filterItem);

        // The feed starts empty and is filled by swapData.
        this.notices = new ArrayList<>();
        this.listener = listener;
        this.longClickListener = longClickListener;
        this.ratingListener = ratingListener;
        this.context = context;
        this.spm = SharedPreferencesManager.getInstance(context);
        this.articleAdList = new HashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the null-means-ad rule below, so the null entry at this index counts as
        // the rating row while ASK_RATING is on.
        if (position == RATING_POSITION && spm.getBoolean("ASK_RATING")) {
            return TYPE_RATING;
        }

        // Ads and articles mix into the feed only when ALL_SUPPORT_ADS is on, HIDE_ADS is off, and
        // either no community filter is set or the filtered community allows adverts.
        // notifyDataChanged mixes articles in only under them. A list built while they were on
        // keeps its ad slots and articles until it is rebuilt, though a refresh of the communities
        // turned them off.
        if (notices.get(position) == null || notices.get(position).getObject() instanceof Article
                || spm.getBoolean("ALL_SUPPORT_ADS") && !spm.getBoolean("HIDE_ADS") &&
                (filterItem == null || filterItem.getFilterCommunity() == null ||
                        filterItem.getFilterCommunity().isShowAdvert())) {
            if (notices.get(position) == null) {
                // Each null slot gets its own negative type from its index; for example position
                // 12 gives -12. Position 0 yields 0, which is TYPE_NOTICE.
                int adType = position * -1;
                return adType == 0 ? TYPE_NOTICE : adType;
            }

            if (notices.get(position).getObject() instanceof Article) {
                return TYPE_ARTICLE;
            }

            Notice notice = (Notice) notices.get(position).getObject();

            // Payment ids of 0 and -1 both mean the notice has no payment.
            if (notice.getPaymentId() != -1 && notice.getPaymentId() != 0) {
                return TYPE_PAYMENT;
            }
        } else if (notices.get(position) != null && ((Notice) notices.get(position)).getPaymentId() != -1 &&
                ((Notice) notices.get(position)).getPaymentId() != 0) {
            return TYPE_PAYMENT;
        }

        return TYPE_NOTICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_RATING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_rating, parent, false);
            return new RatingViewHolder(view);
        }

        if (viewType == TYPE_NOTICE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_notice, parent, false);
            return new ViewHolder(view);
        }

        if (viewType == TYPE_PAYMENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_notice_payment, parent, false);
            return new PaymentViewHolder(view);
        }

        if (viewType == TYPE_ARTICLE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article, parent, false);
            return new ArticleViewHolder(view, listener);
        }

        // Every other type, which means the negative ad types, is built by AdAdapter with the
        // feeds URL formatted into R.string.connect_web_url.
        return super.onCreateViewHolder(parent, viewType,
                String.format(context.getString(R.string.connect_web_url), "feeds"));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RatingViewHolder and PaymentViewHolder both extend ViewHolder, so the rating check must
        // come before the final else, which treats every remaining holder as a notice.
        if (holder instanceof RatingViewHolder) {
            RatingViewHolder ratingViewHolder = (RatingViewHolder) holder;

            // Listeners are attached again on each bind. The dislike path shows a dialog that
            // reports back through the same ratingListener.
            ratingViewHolder.likeButton.setOnClickListener(view -> ratingListener.onLike());
            ratingViewHolder.dislikeButton.setOnClickListener(view -> {
                RateHelper.showDislikeDialog(context, ratingListener);
            });
        } else if (holder instanceof AdAdapter.ViewHolder || notices.get(position) == null) {
            // Ad slots use the news-list zone; IS_STAGING picks the staging or production zone id.
            super.onBindViewHolder(holder, position, spm.getBoolean("IS_STAGING") ?
                    context.getResources().getInteger(R.integer.staging_news_list_zone_id) :
                    context.getResources().getInteger(R.integer.prod_news_list_zone_id));
        } else if (holder instanceof ArticleViewHolder) {
            Article article = (Article) notices.get(position);

            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;

            articleViewHolder.title.setText(article.getCellTitle());
            articleViewHolder.subtitle.setText(article.getCellSubtitle());
            articleViewHolder.rightText.setText(article.getCellRightText());
            // Color.parseColor throws IllegalArgumentException if the article's colour string is
            // not a valid colour.
            articleViewHolder.rightText.setTextColor(Color.parseColor(article.getCellRightTextColor()));

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(article.getCellLogoUrl())
                    .apply(new RequestOptions().fitCenter())
                    .into(articleViewHolder.logo);

            // fallback shows the default article drawable when the left image URL is null.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(article.getCellLeftImageUrl())
                    .apply(new RequestOptions()
                            .fitCenter()
                            .fallback(R.drawable.d6_media_article))
                    .into(articleViewHolder.leftImage);

            // An ad placement is requested unless this holder's ad view is the one mapped to the
            // article. clearView wipes the previous content before each new request.
            if (articleAdList.get(article.getId()) != articleViewHolder.adyoZoneView) {
                articleViewHolder.adyoZoneView.clearView();

                int zoneValue = spm.getBoolean("IS_STAGING") ?
                        context.getResources().getInteger(R.integer.staging_article_cell_zone_id) :
                        context.getResources().getInteger(R.integer.prod_article_cell_zone_id);

                articleViewHolder.adyoZoneView.requestPlacement(
                        (Activity) context,
                        new PlacementRequestParams(context, spm.getBoolean("IS_STAGING") ?
                                context.getResources().getInteger(R.integer.staging_network_id) :
                                context.getResources().getInteger(R.integer.prod_network_id),
                                zoneValue,
                                SharedPreferencesManager.getInstance(context).getString("USER_ID"),
                                new String[]{ article.getCellAdyoKeyword() },
                                null,
                                null,
                                AdHelper.getCustomKeywords(context, filterItem)), null);

                // Drops the mapping this view had for its previous article, so that article
                // requests a fresh placement when it is bound again. For example, a view that
                // showed article 7 and now shows article 9 leaves the map holding only 9 for it,
                // and binding 9 to the same view again skips the request.
                articleAdList.values().remove(articleViewHolder.adyoZoneView);
                articleAdList.put(article.getId(), articleViewHolder.adyoZoneView);
            }

            // Both branches set every property, because holders are recycled and would otherwise
            // keep the previous row's styling.
            if (article.getRead()) {
                articleViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.grey));
                articleViewHolder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                articleViewHolder.view.<CardView>findViewById(R.id.card).setCardElevation(0f);
                articleViewHolder.logo.setAlpha(0.5f);
                articleViewHolder.leftImage.setAlpha(0.5f);
                articleViewHolder.rightText.setAlpha(0.5f);
            } else {
                articleViewHolder.title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                articleViewHolder.subtitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                articleViewHolder.view.<CardView>findViewById(R.id.card).setCardElevation(10f);
                articleViewHolder.logo.setAlpha(1f);
                articleViewHolder.leftImage.setAlpha(1f);
                articleViewHolder.rightText.setAlpha(1f);
            }

            // Keyed tags let the click listener read back the article and its adapter position.
            articleViewHolder.view.setTag(R.string.tag_object, article);
            articleViewHolder.view.setTag(R.string.tag_position, position);
        } else {
            Notice notice = (Notice) notices.get(position).getObject();

            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.title.setText(notice.getTitle());
            DateTime datetime = new DateTime(notice.getUpdatedAt().getTime());
            viewHolder.date.setText(datetime.getTimeString(context));
            viewHolder.body.setText(notice.getBody());

            // CommunityAsyncTask compares against this untagged Notice to detect that a recycled
            // holder has moved on to another notice.
            viewHolder.view.setTag(notice);
            // Colour, logo and community tag are reset before the async lookup, so a recycled row
            // does not show the previous notice's community while the query runs.
            viewHolder.schoolColorView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            Glide.with(context.getApplicationContext()).clear(viewHolder.schoolLogo);
            viewHolder.view.setTag(R.string.tag_community, null);

            d6RoomDatabase db = d6RoomDatabase.getDatabase(context.getApplicationContext());
            CommunityDao communityDao = db.communityDao();

            // A new task runs on every bind; onPostExecute drops a result for a notice the holder
            // no longer shows.
            CommunityAsyncTask task = new CommunityAsyncTask(notice.getCommunityId(),
                    communityDao, viewHolder, context);
            task.execute();

            boolean isPaymentViewHolder = holder instanceof PaymentViewHolder;

            if (isPaymentViewHolder) {
                PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;

                // PaymentViewHolder hides the amount until a payment notice is bound here.
                paymentViewHolder.amountContainer.setVisibility(View.VISIBLE);
                paymentViewHolder.amount.setText(notice.getAmount());
            }

            // Unread rows are fully opaque and raised; read rows fade to half alpha and lie flat.
            // Alert notices use the alert colours in both states.
            if (!notice.isRead()) {
                // Check if notice is an alert notice
                if (notice.getIconId() == Notice.ALERT) {
                    viewHolder.view.findViewById(R.id.card).setBackgroundColor(
                            ContextCompat.getColor(context, R.color.alert));
                    viewHolder.schoolColorView.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.alert));
                    viewHolder.title.setTextColor(Color.WHITE);
                    viewHolder.date.setTextColor(Color.WHITE);
                    viewHolder.body.setTextColor(Color.WHITE);
                } else {
                    viewHolder.view.findViewById(R.id.card).setBackgroundColor(Color.WHITE);
                    viewHolder.title.setTextColor(Color.BLACK);
                    viewHolder.body.setTextColor(Color.BLACK);
                    viewHolder.date.setTextColor(ContextCompat.getColor(context, R.color.medium_grey));
                }

                viewHolder.schoolColorView.setAlpha(1f);
                viewHolder.requiredIcon.setAlpha(1f);
                viewHolder.schoolLogo.setAlpha(1f);
                viewHolder.view.<CardView>findViewById(R.id.card).setCardElevation(10f);


                if (isPaymentViewHolder) {
                    PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;

                    paymentViewHolder.amount.setAlpha(1f);
                    paymentViewHolder.amountContainer.setAlpha(1f);
                    paymentViewHolder.logo.setAlpha(1f);
                }
            } else {
                // Check if notice is an alert notice
                if (notice.getIconId() == Notice.ALERT) {
                    viewHolder.view.findViewById(R.id.card).setBackgroundColor(
                            ContextCompat.getColor(context, R.color.alert_read));
                    viewHolder.title.setTextColor(
                            ContextCompat.getColor(context, R.color.alert_read_text));
                    viewHolder.date.setTextColor(
                            ContextCompat.getColor(context, R.color.alert_read_text));
                    viewHolder.body.setTextColor(
                            ContextCompat.getColor(context, R.color.alert_read_text));
                } else {
                    viewHolder.view.findViewById(R.id.card).setBackgroundColor(Color.WHITE);
                    viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    viewHolder.body.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    viewHolder.date.setTextColor(
                            ContextCompat.getColor(context, R.color.medium_grey));
                }

                viewHolder.schoolColorView.setAlpha(0.5f);
                viewHolder.requiredIcon.setAlpha(0.5f);
                viewHolder.schoolLogo.setAlpha(0.5f);
                viewHolder.view.<CardView>findViewById(R.id.card).setCardElevation(0f);

                if (isPaymentViewHolder) {
                    PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;

                    paymentViewHolder.amount.setAlpha(0.5f);
                    paymentViewHolder.amountContainer.setAlpha(0.5f);
                    paymentViewHolder.logo.setAlpha(0.5f);
                }
            }

            if (notice.isRequired()) {
                viewHolder.requiredIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.requiredIcon.setVisibility(View.GONE);
            }

            // Same keyed tags as article rows, so one click listener can read either kind of row.
            viewHolder.view.setTag(R.string.tag_object, notice);
            viewHolder.view.setTag(R.string.tag_position, position);
        }
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * A rating row must have been created first, since both views are assigned in
     * RatingViewHolder's constructor.
     */
    public void setRatingLoading(boolean loading) {
        if (loading) {
            ratingLoader.setVisibility(View.VISIBLE);
            ratingButtonContainer.setVisibility(View.GONE);
        } else {
            ratingLoader.setVisibility(View.GONE);
            ratingButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setFilterItem(FilterItem filterItem) {
        // Clears AdAdapter's state, the article-ad map and the feed; the list stays empty until
        // the next swapData.
        resetList();

        articleAdList = new HashMap<>();
        this.filterItem = filterItem;
        this.notices = new ArrayList<>();
    }

    public void notifyDataChanged(List<Article> articles) {
        // Articles are mixed in only under the same ad conditions that getItemViewType checks.
        if (articles != null && spm.getBoolean("ALL_SUPPORT_ADS") && !spm.getBoolean("HIDE_ADS") &&
                (filterItem == null || filterItem.getFilterCommunity() == null ||
                        filterItem.getFilterCommunity().isShowAdvert())) {
            int index = 0;

            // Inserts one article at every sixth index of the growing list, leaving five other
            // entries between articles. With 14 entries and 3 articles, articles land at 6 and 12,
            // the size becomes 16, and i=18 ends the loop. Each call inserts into the current
            // list, so a second call without swapData adds more articles.
            for (int i = 6; i < notices.size() && index < articles.size(); i += 6, index++) {
                notices.add(i, articles.get(index));
            }
        }

        notifyDataSetChanged();
    }

    public void swapData(List<Notice> data) {
        notices = new ArrayList<>();
        // AdListHelper returns the notices together with their ad slots for the current filter.
        notices.addAll(new AdHelper.AdListHelper().getListWithAds(context, filterItem, data));

        // A size above 2 keeps index 3 no further than the end of the list, so add cannot throw;
        // with 3 entries the rating slot goes last. Nothing is notified here; the rows appear once
        // notifyDataSetChanged runs, as notifyDataChanged does.
        if (spm.getBoolean("ASK_RATING") && notices.size() > 2) {
            notices.add(RATING_POSITION, null);
        }
    }

    public void swapData(Notice data, int position) {
        // The list entry is not replaced. The row rebinds from what the list already holds, and
        // data is passed only as the change payload.
        notifyItemChanged(position, data);
    }

    public void swapData(Article article, int position) {
        notifyItemChanged(position, article);
    }

    /**
     * Static, so the click listener is passed in rather than read from the adapter.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView title;
        View background;
        TextView subtitle;
        ImageView logo;
        ImageView leftImage;
        TextView rightText;
        CombinationAdView adyoZoneView;

        ArticleViewHolder(View view, View.OnClickListener listener) {
            super(view);

            this.view = view;
            title = view.findViewById(R.id.title_text);
            background = view.findViewById(R.id.background);
            subtitle = view.findViewById(R.id.subtitle_text);
            logo = view.findViewById(R.id.school_logo_image);
            leftImage = view.findViewById(R.id.image_left);
            rightText = view.findViewById(R.id.text_right);
            adyoZoneView = view.findViewById(R.id.adyo_zone_view);

            view.setOnClickListener(listener);
        }
    }

    /**
     * An inner class, so it can attach the adapter's listener and longClickListener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView title;
        TextView date;
        TextView body;
        View schoolColorView;
        View requiredIcon;
        ImageView schoolLogo;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.title_text);
            date = view.findViewById(R.id.date_text);
            body = view.findViewById(R.id.body_text);
            schoolColorView = view.findViewById(R.id.school_color);
            requiredIcon = view.findViewById(R.id.required_icon);
            schoolLogo = view.findViewById(R.id.school_logo_image);
            this.view.setOnClickListener(listener);
            this.view.setOnLongClickListener(longClickListener);
        }
    }

    public class PaymentViewHolder extends ViewHolder {
        TextView amount;
        View logo;
        View amountContainer;

        PaymentViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            amountContainer = view.findViewById(R.id.amount_container);
            logo = view.findViewById(R.id.cashless_logo);

            // Stays hidden until onBindViewHolder binds a payment notice.
            amountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Inherits the notice fields and click listeners. Its constructor also stores the button
     * container and loader in adapter fields for setRatingLoading, so the last one created wins.
     */
    public class RatingViewHolder extends ViewHolder {
        ImageButton likeButton;
        ImageButton dislikeButton;

        RatingViewHolder(View view) {
            super(view);
            likeButton = view.findViewById(R.id.like_button);
            dislikeButton = view.findViewById(R.id.dislike_button);
            ratingButtonContainer = view.findViewById(R.id.button_container);
            ratingLoader = view.findViewById(R.id.loader);
        }
    }

    /**
     * Looks up a notice's community off the main thread. It then colours the strip, loads the logo
     * and tags the view with the community. Nothing is applied when no community is found, the
     * holder now shows a notice of another community, or the Activity is destroyed. The context
     * must be an Activity.
     */
    private static class CommunityAsyncTask extends AsyncTask<Void, Void, Community> {

        private long id;
        private CommunityDao communityDao;
        private ViewHolder viewHolder;
        private Context context;

        public CommunityAsyncTask(long id, CommunityDao communityDao, ViewHolder viewHolder,
                                  Context context) {
            this.id = id;
            this.communityDao = communityDao;
            this.viewHolder = viewHolder;
            this.context = context;
        }

        @Override
        protected Community doInBackground(Void... v) {
            return communityDao.findCommunityById(id);
        }

        @Override
        protected void onPostExecute(Community community) {
            super.onPostExecute(community);

            if (community != null && !((Activity) context).isDestroyed()
                    && viewHolder.view.getTag() instanceof Notice
                    && ((Notice) viewHolder.view.getTag()).getCommunityId() == id) {
                // The stored colour is prefixed with # for parseColor, which throws if the result
                // is not a valid colour.
                viewHolder.schoolColorView.setBackgroundColor(
                        Color.parseColor("#" + community.getColor()));

                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(community.getLogo())
                        .apply(new RequestOptions().fitCenter())
                        .into(viewHolder.schoolLogo);

                // Lets click handlers read the community; the tag stays null when no community is
                // found or the result is dropped.
                viewHolder.view.setTag(R.string.tag_community, community);
            }
        }
    }
}
