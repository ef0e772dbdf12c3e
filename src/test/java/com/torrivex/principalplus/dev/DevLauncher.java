package com.torrivex.principalplus.dev;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivex.principalplus.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Not a test: the host's part of a start. It boots the app from its manifest under Robolectric
 * (through JUnitCore, because only Robolectric's runner sets up its sandbox), fires the launcher
 * intent, brings the screens that the app starts to the front and prints the last one's view tree.
 * Unless -Dprincipalplus.server points elsewhere, it first starts the stand-in backend
 * (stubs/server) on a free loopback port and points the app at it.
 *   -Dlaunch.activity=NAME  starts that activity instead of the one the launcher intent names
 */
public final class DevLauncher {
    public static void main(String[] args) throws Exception {
        // As on a device: Retrofit then calls back on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("principalplus.server", "").isEmpty()) {
            StandInServer server = StandInServer.start(0);
            System.setProperty("principalplus.server", server.url());
        }
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // also stops the stand-in server
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            String name = System.getProperty("launch.activity", "");
            if (!name.isEmpty()) intent.setClassName(RuntimeEnvironment.getApplication(), name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("Launched " + activity.getClass().getName()
                    + " in " + activity.getApplication().getClass().getName());
            // As a device would, the screens the app starts come to the front in turn.
            Intent next;
            for (int hops = 0; hops < 5 && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                    && next.getComponent() != null; hops++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(nextClass, next).setup().get();
                System.out.println("Started " + activity.getClass().getName());
            }
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            dump(root, "");
        }

        private static void dump(View v, String indent) {
            StringBuilder sb = new StringBuilder(indent).append(v.getClass().getName());
            if (v.getId() != View.NO_ID) {
                try { sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId())); }
                catch (RuntimeException e) { sb.append(" id=").append(v.getId()); }
            }
            if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
            if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
            sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
            System.out.println(sb);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
