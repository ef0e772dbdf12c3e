/*
 * Runs the walkthrough screen under Robolectric and clicks its next and back buttons. It checks
 * that back is hidden on the first page and shown after one step, and that the screen finishes,
 * and sets the SEEN_WALK_THROUGH flag in shared preferences, only on the fifth forward click from
 * the first page.
 */
package com.torrivex.principalplus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.testing.AppTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkThroughActivityTest extends AppTest {

    @Test
    public void backShowsAfterNextAndNextPastTheLastPageFinishes() {
        WalkThroughActivity activity = Robolectric.buildActivity(WalkThroughActivity.class).setup().get();
        View next = activity.findViewById(R.id.next_button);
        View back = activity.findViewById(R.id.back_button);
        // Back starts hidden on the first page.
        assertEquals(View.GONE, back.getVisibility());

        next.performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());

        // Four clicks from the first page do not finish the screen, and the flag is still false at
        // that point.
        for (int i = 0; i < 4; i++) next.performClick();
        assertFalse(activity.isFinishing());
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(activity);
        assertFalse(spm.getBoolean("SEEN_WALK_THROUGH"));
        next.performClick();
        assertTrue(activity.isFinishing());
        // Seen, so the login screen does not open it again on the next start.
        assertTrue(spm.getBoolean("SEEN_WALK_THROUGH"));
    }
}
