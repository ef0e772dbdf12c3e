package com.torrivex.principalplus.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.activities.SettingsActivity;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import za.co.evberia.pay.sdk.activities.D6LoginActivity;
import za.co.evberia.pay.sdk.activities.EvberiaSdkActivity;
import za.co.evberia.pay.sdk.activities.WelcomeActivity;

/** The app opens the wallet module: its token is exchanged at the identity endpoint, then the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryTest extends ServerTest {

    /** The intent of the login screen the SDK host starts for its result. */
    private static ShadowActivity.IntentForResult loginRequest(Activity host) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(D6LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Taps "View Wallet" on the cashless menu and builds the SDK host it starts. */
    private static EvberiaSdkActivity openWallet() {
        CashlessMenuActivity menu = Robolectric.buildActivity(CashlessMenuActivity.class).setup().get();
        ((ListView) menu.findViewById(com.torrivex.principalplus.R.id.list)).performItemClick(null, 0, 0);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(EvberiaSdkActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(EvberiaSdkActivity.class, open).setup().get();
    }

    /** The next screen the host starts, by class name. */
    private static String next(Activity host) {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cashlessMenuOpensWalletExchangesTokenAndShowsWelcome() {
        logInAsParent();
        EvberiaSdkActivity host = openWallet();
        ShadowActivity.IntentForResult request = loginRequest(host);
        D6LoginActivity login = Robolectric.buildActivity(D6LoginActivity.class, request.intent).setup().get();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertNotNull(result.getParcelableExtra("intentLoginResult"));

        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(WelcomeActivity.class.getName(), next(host));

        // Opened again with the same app token, the wallet needs no second exchange; after the
        // app's logout (settings) it exchanges the token again.
        assertEquals(WelcomeActivity.class.getName(), next(openWallet()));
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        String token = spm.getString("ACCESS_TOKEN");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(com.torrivex.principalplus.R.id.list);
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(com.torrivex.principalplus.R.id.logout_button).performClick();
        spm.set("ACCESS_TOKEN", token);
        loginRequest(openWallet());
    }

    @Test
    public void aTokenTheAppsServerDidNotIssueIsRefused() {
        SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).set("ACCESS_TOKEN", "not-issued");
        D6LoginActivity login = Robolectric.buildActivity(D6LoginActivity.class, loginRequest(openWallet()).intent).setup().get();
        // The login screen shows the refusal and stays, handing no wallet login back to the host.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getResultIntent());
    }
}
