/*
 * Drives the wallet top-up and statement screens under Robolectric against the test server. It
 * also holds static helpers (open, pastTokenExchange, screen, waitFor) that TokensAndTransfersTest
 * calls too. open taps a menu entry and builds the SDK host it starts; if the host shows no screen
 * yet, the helper runs the login activity the host asked for and returns its result. The
 * PostingWebView shadow captures the WebView's postUrl, so payOnThePaymentPage can replay that
 * post over HTTP, submit the returned form and hand the final URL to the WebViewClient. The tests
 * poll with idleUntil, then check balances, dialog titles and the server's stored JSON.
 */
package com.torrivex.principalplus.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.oppwa.mobile.connect.service.ConnectService;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.models.InfoCategory;
import com.torrivex.principalplus.standin.Paying;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import za.co.evberia.pay.common.presentation.SharedPreferenceManager;
import za.co.evberia.pay.feature.topup.fragments.FragmentAddCard;
import za.co.evberia.pay.feature.topup.fragments.FragmentOzow;
import za.co.evberia.pay.feature.topup.fragments.FragmentStatement;
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUp;
import za.co.evberia.pay.feature.topup.R;
import za.co.evberia.pay.sdk.activities.D6LoginActivity;
import za.co.evberia.pay.sdk.activities.EvberiaSdkActivity;

/** Wallet top-up from the app's cashless screen: instant EFT through the payment page, a card, the statement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopUpTest.PostingWebView.class)
public class TopUpTest extends ServerTest {

    /** The WebView of the host posts nowhere: this records what the payment screen posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These hold the last url and body passed to postUrl; each later call overwrites them.
         */
        String url;
        byte[] body;

        /**
         * Replaces WebView.postUrl, so nothing is loaded. payOnThePaymentPage reads both fields
         * afterwards.
         */
        @Implementation
        protected void postUrl(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    /** Taps the cashless menu's entry (its id) and builds the SDK host it starts, past the token exchange. */
    static EvberiaSdkActivity open(String entry) {
        // setup runs the activity through create, start and resume, so the list is filled before
        // it is searched.
        CashlessMenuActivity menu = Robolectric.buildActivity(CashlessMenuActivity.class).setup().get();
        ListView list = menu.findViewById(com.torrivex.principalplus.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each item whose InfoCategory id equals the entry is clicked. The intent this starts
            // is what builds the host below.
            if (((InfoCategory) list.getAdapter().getItem(i)).getId().equals(entry)) list.performItemClick(null, i, i);
        }
        return pastTokenExchange(Robolectric.buildActivity(EvberiaSdkActivity.class, started(EvberiaSdkActivity.class)).setup().get());
    }

    /** Runs the module's token exchange if the host asks for one (it shows no screen until then). */
    static EvberiaSdkActivity pastTokenExchange(EvberiaSdkActivity host) {
        // A null front screen means the host first asked for the token exchange. When a screen is
        // already shown, nothing is started.
        if (screen(host) == null) {
            ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
            D6LoginActivity login = Robolectric.buildActivity(D6LoginActivity.class, request.intent).setup().get();
            // The login activity finishes itself once the exchange completes. Its result intent is
            // then delivered to the host, as the system would.
            idleUntil(login::isFinishing);
            shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        }
        return host;
    }

    /** The module's screen in front, if any. */
    static Fragment screen(EvberiaSdkActivity host) {
        Fragment nav = host.getSupportFragmentManager().findFragmentById(za.co.evberia.pay.sdk.R.id.evberia_nav_host);
        // The front screen is the nav host's primary navigation fragment, looked up in its child
        // manager, not in the activity's own manager.
        return nav == null ? null : nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The module's screen in front once it is of the given type and has its view. */
    static <T extends Fragment> T waitFor(EvberiaSdkActivity host, Class<T> type) {
        // Both type and view are required, because a fragment can be primary before its view
        // exists and callers use requireView right away.
        idleUntil(() -> type.isInstance(screen(host)) && screen(host).getView() != null);
        return type.cast(screen(host));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The wallet at its balance, on its instant (fast) tab, with a payment method chosen. */
    private static View fastTopUp(EvberiaSdkActivity host, int method) {
        View view = waitFor(host, FragmentTopUp.class).requireView();
        // R 0.00 marks the wallet as loaded; each test starts with an empty wallet.
        idleUntil(() -> text(view, R.id.evberia_balance).equals("R 0.00"));
        ((TabLayout) view.findViewById(R.id.evberia_topup_tabs)).getTabAt(1).select();
        // Tab 1 is the instant tab, and its payment-method buttons exist only once it is selected.
        idleUntil(() -> view.findViewById(method) != null);
        view.findViewById(method).performClick();
        // The amounts come last of the wallet, its fee and the amounts, each posted on its own.
        idleUntil(() -> text(view, R.id.evberia_gb1).length() > 0);
        return view;
    }

    /** Picks the first preset amount (R 50), accepts the fee and proceeds. */
    private static void proceedWithFirstAmount(View view) {
        // The preset is selected with a touch-down event, not performClick.
        touch(view.findViewById(R.id.evberia_gb1));
        view.findViewById(R.id.evberia_accept_fee).performClick();
        // R 51.25 is the R 50 preset plus the accepted fee of R 1.25.
        assertEquals("R 51.25", text(view, R.id.evberia_top_up_amount));
        view.findViewById(R.id.evberia_proceed).performClick();
    }

    private static void touch(View button) {
        // Only ACTION_DOWN is dispatched, with zero times and coordinates. The presets are
        // expected to react to the down event alone.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The browser's part: a form post, answered with the page. */
    private static String post(String url, String form) throws Exception {
        // Posts the form and reads the whole reply a byte at a time. getInputStream throws on an
        // error status, so a rejected post fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) out.write(b);
        }
        return out.toString("UTF-8");
    }

    private static String find(String regex, String page) {
        Matcher m = Pattern.compile(regex).matcher(page);
        // The page is passed as the failure message, so a missing match shows what the server
        // returned.
        assertTrue(page, m.find());
        // Returns group 1 with &amp; turned back into &, because attribute values in the page are
        // HTML-escaped.
        return m.group(1).replace("&amp;", "&");
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A framework AlertDialog exposes its title through its shadow. Any other dialog is read
        // from the AppCompat alertTitle view.
        if (dialog instanceof android.app.AlertDialog) return shadowOf((android.app.AlertDialog) dialog).getTitle().toString();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The bank's part of an instant EFT: the page the WebView posts is paid, and its return URL loaded. */
    static void payOnThePaymentPage(EvberiaSdkActivity host, String serverUrl) throws Exception {
        WebView web = waitFor(host, FragmentOzow.class).requireView().findViewById(R.id.evberia_ozow_web_view);
        PostingWebView browser = Shadow.extract(web);
        // The screen must have posted to the test server's own URL.
        assertEquals(serverUrl, browser.url);
        String page = post(browser.url, new String(browser.body, StandardCharsets.UTF_8));
        // The first reply is a form. Its action URL and its first value attribute are posted back
        // as TransactionReference, and the url= in that reply is the return URL.
        String back = post(find("action=\"([^\"]+)\"", page), "TransactionReference=" + find("value=\"([^\"]+)\"", page));
        // Hands the return URL to the screen's WebViewClient as if the WebView had started loading
        // it.
        browser.getWebViewClient().onPageStarted(web, find("url=([^\"]+)\"", back), null);
    }

    @Test
    public void instantEftTopUpCreditsTheWalletAndTheStatementListsIt() throws Exception {
        Paying.instantEftPays(server);
        logInAsParent();
        new SharedPreferenceManager(RuntimeEnvironment.getApplication()).setShownWelcome(true);
        EvberiaSdkActivity host = open(CashlessMenuActivity.WALLET_ID);
        View view = fastTopUp(host, R.id.evberia_ozow_option);

        // An amount below a cent is refused by the screen: it stays at the amount step.
        touch(view.findViewById(R.id.evberia_gb4));
        ((TextView) view.findViewById(R.id.evberia_custom_amount)).setText("0");
        view.findViewById(R.id.evberia_amount_done).performClick();
        // Section 2 still visible with section 3 gone means the amount step refused the value.
        assertEquals(View.VISIBLE, view.findViewById(R.id.evberia_fast_section2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.evberia_fast_section3).getVisibility());

        proceedWithFirstAmount(view);
        payOnThePaymentPage(host, server.url());

        FragmentTopUp after = waitFor(host, FragmentTopUp.class);
        // R 51.25 was charged including the fee, but the wallet is credited only the R 50.00
        // amount.
        idleUntil(() -> text(after.requireView(), R.id.evberia_balance).equals("R 50.00"));
        assertEquals("Top-up successful", latestDialogTitle());

        // Opening the history entry builds a new host, whose front screen is the statement.
        FragmentStatement statement = waitFor(open(CashlessMenuActivity.HISTORY_ID), FragmentStatement.class);
        RecyclerView list = statement.requireView().findViewById(R.id.evberia_list_transactions);
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.evberia_reference) != null);
        assertEquals("R 50.00", text(statement.requireView(), R.id.evberia_balance));
        assertTrue(text(list.getChildAt(0), R.id.evberia_reference).startsWith("Instant EFT top-up"));
        assertEquals("R 50.00", text(list.getChildAt(0), R.id.evberia_amount));
    }

    @Test
    public void aCustomAmountIsTakenToTheCent() {
        logInAsParent();
        new SharedPreferenceManager(RuntimeEnvironment.getApplication()).setShownWelcome(true);
        View view = fastTopUp(open(CashlessMenuActivity.WALLET_ID), R.id.evberia_ozow_option);
        touch(view.findViewById(R.id.evberia_gb4));
        ((TextView) view.findViewById(R.id.evberia_custom_amount)).setText("115");
        view.findViewById(R.id.evberia_amount_done).performClick();
        // The custom amount is taken in cents, so 115 becomes R 1.15.
        idleUntil(() -> text(view, R.id.evberia_selected_amount).equals("R 1.15"));
    }

    @Test
    public void aNewCardTopUpEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to ConnectService returns the binder of a Robolectric-created service, so the
        // card screen can bind inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectService.class),
                Robolectric.setupService(ConnectService.class).onBind(null));
        logInAsParent();
        new SharedPreferenceManager(app).setShownWelcome(true);
        EvberiaSdkActivity host = open(CashlessMenuActivity.WALLET_ID);
        proceedWithFirstAmount(fastTopUp(host, R.id.evberia_card_option));

        View card = waitFor(host, FragmentAddCard.class).requireView();
        ((TextView) card.findViewById(R.id.evberia_card_number)).setText("4111111111111111");
        ((TextView) card.findViewById(R.id.evberia_card_holder)).setText("Thandi Mokoena");
        ((TextView) card.findViewById(R.id.evberia_expiry_month)).setText("12");
        ((TextView) card.findViewById(R.id.evberia_expiry_year)).setText("2099");
        ((TextView) card.findViewById(R.id.evberia_cvv)).setText("123");
        // Pays with the card details entered above.
        card.findViewById(R.id.evberia_pay).performClick();

        FragmentTopUp after = waitFor(host, FragmentTopUp.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Top-up unsuccessful", latestDialogTitle());
        assertEquals("R 0.00", text(after.requireView(), R.id.evberia_balance));
        // An unpaid card top-up stores no transaction, so pay_transactions is an empty JSON array.
        assertEquals("[]", server.posted("pay_transactions"));
    }
}
