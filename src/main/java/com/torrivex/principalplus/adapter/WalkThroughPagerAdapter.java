/*
 * Supplies the pages of a walk-through to a ViewPager. The first position shows a fixed intro
 * layout, and each later position fills a shared page layout with the heading, paragraph, HTML
 * list and image of the matching WalkThroughPage. Each page's view is added to the container and
 * returned as its own key. isViewFromObject matches that key by identity, and destroyItem removes
 * it.
 */
package com.torrivex.principalplus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.torrivex.principalplus.R;

import java.util.ArrayList;

public class WalkThroughPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<WalkThroughPage> walkThroughPages;

    public WalkThroughPagerAdapter(Context context, ArrayList<WalkThroughPage> pages){
        this.context = context;
        this.walkThroughPages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;
        // The list entry at index 0 is never read but still counts toward getCount, so the list
        // needs a first entry for the intro. For example, three content pages need a four-entry
        // list.
        if(position == 0){
            view = inflater.inflate(R.layout.view_walk_through_intro, container, false);
        }else {
            view = inflater.inflate(R.layout.view_walk_through, container, false);
            WalkThroughPage walkThroughPage = walkThroughPages.get(position);
            TextView headingText = view.findViewById(R.id.heading_text);
            TextView paragraphText = view.findViewById(R.id.paragraph_text);
            TextView completeListText = view.findViewById(R.id.list_text);
            ImageView image = view.findViewById(R.id.image);

            headingText.setText(walkThroughPage.heading);
            paragraphText.setText(walkThroughPage.paragraph);
            // The list text is parsed as HTML, so tags in it are rendered rather than shown as
            // text.
            completeListText.setText(Html.fromHtml(walkThroughPage.list));
            image.setImageResource(walkThroughPage.imgResource);
        }

        // The view is added here because PagerAdapter leaves attaching the page to
        // instantiateItem; destroyItem undoes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return walkThroughPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A plain holder for one page's content; imgResource is a drawable resource id handed to
     * setImageResource.
     */
    public static class WalkThroughPage {

        public String heading;
        public String paragraph;
        public String list;
        public int imgResource;

        public WalkThroughPage(String heading, String paragraph, String list, int imgResource) {
            this.heading = heading;
            this.paragraph = paragraph;
            this.list = list;
            this.imgResource = imgResource;
        }
    }
}
