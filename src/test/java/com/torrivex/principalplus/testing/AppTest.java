package com.torrivex.principalplus.testing;

import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.TempGoogleSPM;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Robolectric keeps static fields from one test to the next, where a device
 * would start a new process: the app's process-wide singletons are dropped before each test.
 */
public abstract class AppTest {

    @Before
    public void newProcess() throws Exception {
        for (Class<?> holder : new Class<?>[]{SharedPreferencesManager.class, TempGoogleSPM.class}) {
            clear(holder, "instance");
        }
        clear(d6RoomDatabase.class, "INSTANCE");
    }

    private static void clear(Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
