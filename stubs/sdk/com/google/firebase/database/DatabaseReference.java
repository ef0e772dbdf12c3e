/* Stand-in for Firebase Realtime Database (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final Map<String, Object> VALUES = new HashMap<>();
    private static final Map<String, List<ValueEventListener>> LISTENERS = new HashMap<>();
    private final String path;

    DatabaseReference(String path) { this.path = path; }

    public DatabaseReference child(String name) { return new DatabaseReference(path.isEmpty() ? name : path + "/" + name); }

    /** Beans are stored as maps of their public getters' values, as the real database does. */
    public Task<Void> setValue(Object value) {
        Object stored = value;
        if (value != null && !(value instanceof Map) && !(value instanceof String) && !(value instanceof Number)) {
            Map<String, Object> map = new HashMap<>();
            for (java.lang.reflect.Method m : value.getClass().getMethods()) {
                String n = m.getName();
                if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0 && !n.equals("getClass")) {
                    try {
                        map.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), m.invoke(value));
                    } catch (Exception ignored) { }
                }
            }
            stored = map;
        }
        // Only listeners on this exact path hear the write; Firebase also notifies listeners on
        // ancestor and descendant paths.
        VALUES.put(path, stored);
        notifyListeners(stored);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        VALUES.remove(path);
        notifyListeners(null);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        List<ValueEventListener> list = LISTENERS.get(path);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(path, list);
        }
        list.add(listener);
        // The first snapshot arrives before this returns, unlike Firebase, which delivers it
        // later.
        listener.onDataChange(new DataSnapshot(VALUES.get(path)));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        List<ValueEventListener> list = LISTENERS.get(path);
        if (list != null) list.remove(listener);
    }

    private void notifyListeners(Object value) {
        List<ValueEventListener> list = LISTENERS.get(path);
        if (list == null) return;
        for (ValueEventListener l : new ArrayList<>(list)) l.onDataChange(new DataSnapshot(value));
    }
}
