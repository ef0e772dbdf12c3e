package com.torrivex.principalplus.testing;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrivex.principalplus.repositories.LoginOTPRepository;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import okhttp3.OkHttpClient;

/** Base of the tests that run the app against the stand-in backend, started per test on a free port. */
public abstract class ServerTest extends AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("principalplus.server", server.url());
    }

    /** Restarts the stand-in on the bundled seed as this edit leaves it: a test's own seed. */
    protected void restartServerWith(UnaryOperator<String> seedEdit) throws IOException {
        server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/com/torrivex/principalplus/standin/seed.json")), StandardCharsets.UTF_8);
        server = StandInServer.start(0, seedEdit.apply(seed));
        System.setProperty("principalplus.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("principalplus.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; on screen: " + shownMessage());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of this class started (by any activity: Robolectric keeps one list); the others before it are skipped. */
    public static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The laid-out view of a list's row (a blank view when there is no such row). */
    public static android.view.View laidOutRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new android.view.View(list.getContext()) : holder.itemView;
    }

    /** Runs one call of the app's repositories to its answer: the value on success, null on failure. */
    public static <T> T call(Consumer<NetworkResponse<T>> request) {
        Object[] out = new Object[2];
        request.accept(new NetworkResponse<T>() {
            @Override public void progress(boolean loading) { }
            @Override public void success(T t) { out[0] = t; out[1] = true; }
            @Override public void failure(String... messages) { out[1] = false; }
        });
        idleUntil(() -> out[1] != null);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /** Logs the seeded parent (Thandi) in through the app's repositories, as the launcher does, and stores her user. */
    protected void logInAsParent() {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient client = ApiClient.getClientWithAuth(app);
        LoginRepository login = new LoginRepository(client, app);
        String otpId = ServerTest.<LoginMobileResponse>call(cb -> login.loginMobile("ZA", "27", "0821234567", cb)).getOtpId();
        String userId = ServerTest.<OTPResponse>call(cb -> new LoginOTPRepository(client, app).sendOTP(otpId, server.lastOtp(), cb)).getUserId();
        if (ServerTest.<LoginResponse>call(cb -> login.login("Secret123", userId, otpId, cb)) == null) throw new AssertionError("login refused");
        ServerTest.<Void>call(cb -> new UserRepository(client, app).getUser(cb));
    }

    /** The last dialog's or toast's text, which tells why a wait ran out. */
    private static String shownMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        android.view.View m = d == null ? null : d.findViewById(android.R.id.message);
        if (m instanceof TextView) return ((TextView) m).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }
}
