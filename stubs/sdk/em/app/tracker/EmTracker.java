/*
 * Stand-in for the audience-measurement tracker em.app.tracker (a hand-distributed jar that no
 * registry serves). Only the members the app calls; it records nothing.
 */
package em.app.tracker;

import android.content.Context;

public class EmTracker {
    private static EmTracker instance;

    public static synchronized EmTracker getInstance(Context context, String domain, String appName,
                                                     String content, String key, boolean secure) {
        if (instance == null) {
            instance = new EmTracker();
        }
        return instance;
    }

    public EmTracker getTracker() {
        return this;
    }
}
