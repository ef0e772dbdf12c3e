package com.torrivex.principalplus.viewmodels;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.torrivex.principalplus.activities.onboarding.LoginActivity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.testing.AppTest;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's ViewModel gets its repositories from the Hilt component, and reads Room through them. */
@RunWith(RobolectricTestRunner.class)
public class HiltViewModelTest extends AppTest {

    @Test
    public void screenViewModelSeesRowsStoredThroughItsRepositoryDao() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainViewModel model = new ViewModelProvider(activity).get(MainViewModel.class);
        LiveData<Integer> financeCommunities = model.getFinanceEnabledCommunityCount();
        Integer[] seen = new Integer[1];
        financeCommunities.observe(activity, count -> seen[0] = count);
        ServerTest.idleUntil(() -> seen[0] != null);
        assertEquals(0, (int) seen[0]);

        Community community = new Community();
        community.setCommunityId(7);
        community.setShowFinances(true);
        new Thread(() -> d6RoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).communityDao().insert(community)).start();
        ServerTest.idleUntil(() -> seen[0] == 1);
    }
}
