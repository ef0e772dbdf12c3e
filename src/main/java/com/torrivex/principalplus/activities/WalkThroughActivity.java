/*
 * Runs a paged walk-through: a leading page with empty texts and -1 for its image, followed by
 * four content pages, in a ViewPager with a dots indicator. Next and Back move the pager by one
 * page. Next also keeps pageCount, which equals the page index before the move plus one, and
 * closes the screen once that count reaches the number of pages. Every way out goes through the
 * overridden finish, which records that the walk-through was seen.
 */
package com.torrivex.principalplus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.WalkThroughPagerAdapter;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.make.dots.dotsindicator.DotsIndicator;

import java.util.ArrayList;

public class WalkThroughActivity extends AppCompatActivity {

    private WalkThroughPagerAdapter adapter;
    private Button nextButton, backButton;

    /**
     * Counts pages stepped through with Next; it is reset from the pager on every Next press, so
     * Back's decrement does not build up drift.
     */
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);

        // The list holds five entries, so pages.size() is 5 and the last index is 4.
        final ArrayList<WalkThroughPagerAdapter.WalkThroughPage> pages = new ArrayList<>();

        pages.add(new WalkThroughPagerAdapter.WalkThroughPage("", "", "", -1));

        pages.add(new WalkThroughPagerAdapter.WalkThroughPage(getString(R.string.walk_through_1_heading),
                getString(R.string.walk_through_1_paragraph),
                getString(R.string.walk_through_1_list),
                R.drawable.walk_through_1));

        pages.add(new WalkThroughPagerAdapter.WalkThroughPage(getString(R.string.walk_through_2_heading),
                getString(R.string.walk_through_2_paragraph),
                getString(R.string.walk_through_2_list),
                R.drawable.walk_through_2));

        pages.add(new WalkThroughPagerAdapter.WalkThroughPage(getString(R.string.walk_through_3_heading),
                getString(R.string.walk_through_3_paragraph),
                getString(R.string.walk_through_3_list),
                R.drawable.walk_through_3));

        pages.add(new WalkThroughPagerAdapter.WalkThroughPage(getString(R.string.walk_through_4_heading),
                getString(R.string.walk_through_4_paragraph),
                getString(R.string.walk_through_4_list),
                R.drawable.walk_through_4));


        nextButton = findViewById(R.id.next_button);
        backButton = findViewById(R.id.back_button);

        nextButton.setVisibility(View.VISIBLE);
        // The screen opens on page 0, where going back has nowhere to go.
        backButton.setVisibility(View.GONE);


        adapter = new WalkThroughPagerAdapter(this, pages);

        ViewPager pager = findViewById(R.id.fragment_view_pager);
        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        pager.setAdapter(adapter);
        dotsIndicator.setViewPager(pager);

        // Registers the indicator's observer on the adapter so the dots follow changes to the page
        // set.
        pager.getAdapter().registerDataSetObserver(dotsIndicator.getDataSetObserver());


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {

                // Next stays visible on every page, because on the last page it is the way to
                // finish.
                if (position == 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        nextButton.setOnClickListener(v -> {
            pageCount = pager.getCurrentItem();
            // ViewPager clamps the index, so on the last page this call stays put while the count
            // below still advances.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            // pageCount is taken from the current page first, so swiping between pages keeps it
            // in step.
            pageCount ++;

            // Close the walk-through after stepping past the last page
            if(pageCount == pages.size())
                finish();
        });

        backButton.setOnClickListener(v -> {
            pageCount --;
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        });

        // Skip closes at once; the finish override still marks the walk-through as seen.
        findViewById(R.id.skip_button).setOnClickListener(v -> finish());

    }

    // Ending the walk-through (Skip, or Next past the last page) marks it seen, so the login
    // screen does not open it again.
    @Override
    public void finish() {
        SharedPreferencesManager.getInstance(this).set(SharedPreferencesManager.SEEN_WALK_THROUGH, true);
        super.finish();
    }

}
