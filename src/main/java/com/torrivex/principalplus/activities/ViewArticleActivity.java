/*
 * Displays one article, looked up by the ARTICLE_ID extra, with its title, body text, logo and an
 * optional link button, and requests one Adyo ad placement for it. The FILTER_ITEM extra goes both
 * to the view model and into the ad keywords. When a non-null article arrives, the observer marks
 * it read if needed, detaches itself, starts the ad request and fills the views. If the ad
 * succeeds with a click URL, the more button's action is replaced with the ad's link. Without an
 * ARTICLE_ID nothing is loaded.
 */
package com.torrivex.principalplus.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.models.Article;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.ArticleViewModel;
import com.torrivex.principalplus.views.CombinationAdView;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.adyo.android.listeners.PlacementRequestListener;
import za.co.adyo.android.models.Placement;
import za.co.adyo.android.requests.PlacementRequestParams;

@AndroidEntryPoint
public class ViewArticleActivity extends BackgroundActivity {

    private TextView titleText;
    private TextView bodyText;
    private ImageView logoImage;
    private Button moreButton;
    private View adHolder;
    private CombinationAdView adyoZoneView;
    private ArticleViewModel model;
    private Article article;
    private SharedPreferencesManager spm;
    private FilterItem filterItem;
    /**
     * One-shot flag, so requestAdyoAd sends at most one placement request per activity instance.
     */
    private boolean loadAdyoAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spm = SharedPreferencesManager.getInstance(this);

        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.sponsored_article));

        setContentView(R.layout.activity_view_article);

        titleText = findViewById(R.id.title_text);
        bodyText = findViewById(R.id.body_text);
        logoImage = findViewById(R.id.logo_image);
        moreButton = findViewById(R.id.more_button);

        model = ViewModelProviders.of(this).get(ArticleViewModel.class);
        // This local and the field set further down both come from the same FILTER_ITEM extra. The
        // local goes to the view model; the field feeds the ad's custom keywords.
        FilterItem filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");
        model.setFilterItem(filterItem);

        adyoZoneView = findViewById(R.id.adyo_zone);
        adHolder = findViewById(R.id.ad_holder);
        loader = findViewById(R.id.loader);
        // The loader starts hidden, and the observer hides it again on every emission.
        onLoadingStop();

        // -1 is the default when ARTICLE_ID is absent, and then no lookup, view filling or ad
        // request happens.
        long id = getIntent().getLongExtra("ARTICLE_ID", -1);
        this.filterItem = (FilterItem) getIntent().getSerializableExtra("FILTER_ITEM");

        if(id != -1)
        {
            model.getArticleById(id).observe(this, new Observer<Article>() {
                @Override
                public void onChanged(final Article newArticle) {
                    onLoadingStop();

                    if(newArticle != null)
                    {
                        // Marks the article read only when it is unread and the activity is not
                        // destroyed, so an article that is already read triggers no update.
                        if(!newArticle.getRead() && !isDestroyed())
                        {
                            model.setArticleRead(newArticle, true);
                        }

                        // Removes this observer from the LiveData returned for the same id. A null
                        // emission skips this and keeps waiting.
                        model.getArticleById(newArticle.getId()).removeObserver(this);

                        article = newArticle;
                        // The ad request must come after article is assigned, because its keyword
                        // comes from article.getContentAdyoKeyword().
                        requestAdyoAd();

                        titleText.setText(newArticle.getCellTitle());
                        bodyText.setText(newArticle.getContentText());

                        // Glide is given the application context, so this load follows the
                        // application's lifecycle rather than this activity's.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(newArticle.getCellLogoUrl())
                                .apply(new RequestOptions().fitCenter())
                                .into(logoImage);

                        // The button is set up only when the article has a URL. Color.parseColor
                        // throws IllegalArgumentException for a color string it cannot parse.
                        if(newArticle.getContentButtonUrl() != null)
                        {
                            moreButton.setText(newArticle.getContentButtonTitle());

                            if(newArticle.getContentButtonColor() != null) {
                                // The button background must be a GradientDrawable for this cast;
                                // its fill is set to the article's color.
                                GradientDrawable drawable = (GradientDrawable) moreButton.getBackground();
                                drawable.setColor(Color.parseColor(newArticle.getContentButtonColor()));
                            }

                            if(newArticle.getContentButtonTextColor() != null) {
                                moreButton.setTextColor(Color.parseColor(newArticle.getContentButtonTextColor()));
                            }

                            moreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(newArticle.getContentButtonUrl()));
                                    startActivity(intent);
                                }
                            });
                        }
                        else
                        {
                            moreButton.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void requestAdyoAd() {
        if(loadAdyoAd)
        {
            loadAdyoAd = false;

            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(this);

            // IS_STAGING picks the staging or production zone id here and the matching network id
            // below, both from integer resources.
            int zoneID = spm.getBoolean("IS_STAGING") ?
                    getResources().getInteger(R.integer.staging_article_content_zone_id) : getResources().getInteger(R.integer.prod_article_content_zone_id);

            // The request carries the network id, the zone id, the stored USER_ID, the article's
            // single keyword and custom keywords built from the filter item.
            adyoZoneView.requestPlacement(this, new PlacementRequestParams(
                    this,
                    spm.getBoolean("IS_STAGING") ? getResources().getInteger(R.integer.staging_network_id) : getResources().getInteger(R.integer.prod_network_id),
                    zoneID,
                    SharedPreferencesManager.getInstance(this).getString("USER_ID"),
                    new String[] {article.getContentAdyoKeyword()},
                    null,
                    null,
                    AdHelper.getCustomKeywords(this, filterItem)
            ), new PlacementRequestListener() {
                @Override
                public void onRequestComplete(boolean wasRequestSuccessful, final Placement placement) {
                    if(!wasRequestSuccessful)
                    {
                        // A failed request hides the ad area.
                        adHolder.setVisibility(View.GONE);
                    }
                    else
                    {
                        adHolder.setVisibility(View.VISIBLE);

                        // A click URL replaces the more button's listener, so a tap opens the ad
                        // link instead of the article's URL. This runs after the article set its
                        // own listener and also when the button is GONE.
                        if(placement.getClickUrl() != null)
                        {
                            moreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(placement.getClickUrl()));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onRequestError(String s) {
                    // A request error hides the ad area, just like an unsuccessful request.
                    adHolder.setVisibility(View.GONE);
                }
            });
        }
    }
}
