package com.torrivex.principalplus.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FilterItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that show the content of one community and let the user switch community
 * from the overflow menu. A subclass sets filterItem (the filter it was opened with), fills
 * communities and calls invalidateOptionsMenu when they load, and sets listener, which loads the
 * content of a community.
 */
public class CommunityFilterableActivity extends Hilt_CommunityFilterableActivity {

    /**
     * Menu group of the community entries this class adds, so entries a subclass adds itself are
     * left to the subclass.
     */
    private static final int COMMUNITY_GROUP = 2;

    protected FilterItem filterItem;
    protected List<Community> communities = new ArrayList<>();
    protected RefreshContentListener listener;

    private boolean firstLoadDone;

    public interface RefreshContentListener {
        void refresh(Community community);
    }

    /**
     * Shows the overflow button in the action bar also on devices with a hardware menu key.
     */
    protected void makeActionOverflowMenuShown() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            // the field is not there: the overflow button shows anyway
        }
    }

    /**
     * Lists the communities, one entry each, and makes the first load once there is a community
     * to load: the filter's community, else the first community listed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (communities != null) {
            for (Community community : communities) {
                menu.add(COMMUNITY_GROUP, (int) community.getCommunityId(), Menu.NONE, community.getMediumName());
            }
        }
        loadFirst();
        return true;
    }

    private void loadFirst() {
        if (firstLoadDone || listener == null) return;

        Community community = filterItem != null ? filterItem.getFilterCommunity() : null;
        if (community == null && communities != null && !communities.isEmpty()) {
            community = communities.get(0);
            filterItem = community;
        }
        if (community == null) return;

        firstLoadDone = true;
        listener.refresh(community);
    }

    /**
     * A community entry becomes the filter and its content is loaded; Up closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getGroupId() == COMMUNITY_GROUP && communities != null && listener != null) {
            for (Community community : communities) {
                if ((int) community.getCommunityId() == item.getItemId()) {
                    firstLoadDone = true;
                    filterItem = community;
                    listener.refresh(community);
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
