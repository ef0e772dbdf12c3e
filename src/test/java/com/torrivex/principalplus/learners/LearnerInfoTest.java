package com.torrivex.principalplus.learners;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.LearnerInfoActivity;
import com.torrivex.principalplus.repositories.LoginOTPRepository;
import com.torrivex.principalplus.repositories.LoginRepository;
import com.torrivex.principalplus.repositories.UserRepository;
import com.torrivex.principalplus.responseObjects.LoginMobileResponse;
import com.torrivex.principalplus.responseObjects.LoginResponse;
import com.torrivex.principalplus.responseObjects.OTPResponse;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.standin.StandInServer;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/** J14: the learner screen's tabs against the stand-in server, for the seeded parent. */
@RunWith(RobolectricTestRunner.class)
public class LearnerInfoTest extends ServerTest {

    /** Logs the seeded parent in through the app's repositories, which store the tokens. */
    static void login(StandInServer server) {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpClient client = ApiClient.getClientWithAuth(app);
        LoginRepository login = new LoginRepository(client, app);
        LoginOTPRepository otp = new LoginOTPRepository(client, app);
        Object[] otpId = new Object[1], userId = new Object[1];
        LearnerInfoTest.<LoginMobileResponse>call(cb -> login.loginMobile("ZA", "27", "0821234567", cb), r -> otpId[0] = r.getOtpId());
        LearnerInfoTest.<OTPResponse>call(cb -> otp.sendOTP((String) otpId[0], server.lastOtp(), cb), r -> { userId[0] = r.getUserId(); otpId[0] = r.getOtpId(); });
        LearnerInfoTest.<LoginResponse>call(cb -> login.login("Secret123", (String) userId[0], (String) otpId[0], cb), r -> { });
        LearnerInfoTest.<Void>call(cb -> new UserRepository(client, app).getUser(cb), r -> { });
    }

    static <T> void call(Consumer<NetworkResponse<T>> request, Consumer<T> then) {
        boolean[] done = new boolean[1];
        request.accept(new NetworkResponse<T>() {
            @Override public void progress(boolean loading) { }
            @Override public void success(T t) { then.accept(t); done[0] = true; }
            @Override public void failure(String... m) { throw new AssertionError(String.join(",", m)); }
        });
        idleUntil(() -> done[0]);
    }

    /** All the text shown under a view. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    LearnerInfoActivity open(int tab) {
        login(server);
        LearnerInfoActivity activity = Robolectric.buildActivity(LearnerInfoActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab);
        return activity;
    }

    @Test
    public void showsTheSeededResultsOfTheFirstLearner() {
        LearnerInfoActivity activity = open(0);
        View pager = activity.findViewById(R.id.view_pager);
        idleUntil(() -> text(pager).contains("Mathematics"));
        assertTrue(text(pager).contains("English"));
    }
}
