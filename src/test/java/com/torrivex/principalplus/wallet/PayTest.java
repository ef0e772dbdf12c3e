/*
 * Runs the app's payment flows end to end with Robolectric. A host screen starts the wallet module
 * for a result, the test drives the module's fragments through TopUpTest's helpers, hands the
 * module's result back to the host by hand, and then checks what the server recorded. Before each
 * test the module's welcome is marked seen and wallet 101 gets 25000 cents, after the base class
 * has started the server. Tests that restart the server with an edited seed must fund the wallet
 * again and log in afterward, because the restart replaces the store. Wallet balances are in cents
 * and payment amounts in rands, so paying 200.00 from 50000 leaves 30000.
 */
package com.torrivex.principalplus.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.activities.EvberiaPayActivity;
import com.torrivex.principalplus.activities.FinanceActivity;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.SubscriptionRegistrationActivity;
import com.torrivex.principalplus.activities.ViewPaymentActivity;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.repositories.AccountStatementRepository;
import com.torrivex.principalplus.repositories.CommunityRepository;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.standin.Paying;
import com.torrivex.principalplus.testing.ServerTest;
import com.torrivex.principalplus.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import za.co.evberia.pay.common.presentation.SharedPreferenceManager;
import za.co.evberia.pay.common.presentation.fragments.FragmentTransactionConfirm;
import za.co.evberia.pay.feature.pay.fragments.FragmentCreatePayment;
import za.co.evberia.pay.feature.pay.fragments.FragmentExecutePayment;
import za.co.evberia.pay.feature.pay.fragments.FragmentPayResult;
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment;
import za.co.evberia.pay.sdk.activities.EvberiaSdkActivity;
import za.co.evberia.pay.feature.pay.experiment.FragmentBankEFT;
import za.co.evberia.pay.feature.pay.experiment.FragmentDirectPayment;
import za.co.evberia.pay.feature.pay.experiment.FragmentEftResult;
import za.co.evberia.pay.standin.FragmentQrScanner;

/** Paying through the wallet module: a fee from the payment screen, a plan at first login, a payment link, a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ServerTest {

    /**
     * Set when JUnit builds the instance, which it does for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void welcomeSeenAndWalletFunded() {
        // Stored through the module's own SharedPreferenceManager, which is separate from the
        // app's SharedPreferencesManager.
        new SharedPreferenceManager(app).setShownWelcome(true);
        // Every test starts from 25000 cents, which is why refused or balanced payments leave
        // available_balance at 25000.
        Paying.fund(server, "101", 25000);
    }

    /** The wallet module the host started for its result (code 65535), past its token exchange. */
    private static EvberiaSdkActivity openPay(Activity host, ShadowActivity.IntentForResult[] request) {
        // The host starts the module only after its own server call returns, so the wait polls the
        // recorded starts.
        idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        // The request is kept in the caller's array so that payOnExecuteScreen can later deliver
        // the result against the same intent.
        request[0] = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EvberiaSdkActivity.class.getName(), request[0].intent.getComponent().getClassName());
        assertEquals(65535, request[0].requestCode);
        // The module is built from the exact intent the host sent.
        return TopUpTest.pastTokenExchange(Robolectric.buildActivity(EvberiaSdkActivity.class, request[0].intent).setup().get());
    }

    /** Pays on the module's execute screen and hands the result screen's answer back to the host. */
    private static Intent payOnExecuteScreen(Activity host, ShadowActivity.IntentForResult[] request) {
        EvberiaSdkActivity sdk = openPay(host, request);
        // Proceed on the execute screen pays from the wallet; the wait for the result screen and
        // the RESULT_OK check then confirm the payment went through.
        TopUpTest.waitFor(sdk, FragmentExecutePayment.class).requireView().findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_proceed).performClick();
        TopUpTest.waitFor(sdk, FragmentPayResult.class);
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        Intent result = shadowOf(sdk).getResultIntent();
        // Robolectric does not pass results between activities built separately, so the module's
        // result is fed to the host against its original request.
        shadowOf(host).receiveResult(request[0].intent, Activity.RESULT_OK, result);
        return result;
    }

    /** The payment screen of the fee (R 1500.00, due in full unless another amount is typed), paid with Proceed. */
    private ViewPaymentActivity payTheFee(String amount) {
        // Payment 801 of type fee in community 1 is the seeded fee that this screen loads.
        Intent open = new Intent(app, ViewPaymentActivity.class).putExtra("PAYMENT_ID", 801L)
                .putExtra("PAYMENT_TYPE", "fee").putExtra("COMMUNITY_ID", 1L);
        ViewPaymentActivity pay = Robolectric.buildActivity(ViewPaymentActivity.class, open).setup().get();
        Button proceed = pay.findViewById(R.id.proceed_to_pay_button);
        // Proceed stays disabled until the payment has loaded, so the wait also confirms the load.
        idleUntil(proceed::isEnabled);
        // With null the field keeps its loaded amount, which is the full amount due.
        if (amount != null) ((EditText) pay.findViewById(R.id.amount_edit)).setText(amount);
        proceed.performClick();
        return pay;
    }

    /** The fee, R 335.40 here with a pending line on the statement, paid R 200.00, then the R 135.40 left (sent as a float). */
    @Test
    public void aFeePaidFromAFundedWalletIsPostedAsPaidAndThePaymentReloaded() throws Exception {
        // Lowers the fee to 335.40 and adds a pending statement line with record 801 and type fee,
        // so paying the fee also has a line on the statement to mark as paid.
        restartServerWith(seed -> seed.replace("\"full_amount\": 1500", "\"full_amount\": 335.40").replace("\"payments\": [{\"id\": 1,",
                "\"payments\": [{\"id\": 3, \"name\": \"Term 2 fees\", \"amount\": \"335.40\", \"status\": 0, \"payment_record_id\": 801, \"payment_record_type\": \"fee\"}, {\"id\": 1,"));
        // The restart replaced the store, so the wallet is funded again, with 50000 cents this
        // time, before logging in against the new server.
        Paying.fund(server, "101", 50000);
        logInAsParent();
        ViewPaymentActivity pay = payTheFee("200.00");
        Intent result = payOnExecuteScreen(pay, new ShadowActivity.IntentForResult[1]);
        // The same status, 2, is expected among the server's payment statuses below.
        assertEquals(2, result.getIntExtra("STATUS", -1));

        idleUntil(() -> server.posted("payment_statuses").contains("\"status\":2"));
        // 50000 cents less 20000 for R 200.00 leaves 30000.
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":30000"));
        TextView paid = pay.findViewById(R.id.paid_amount);
        // The paid amount is reloaded after a delay, so reloaded advances the looper's clock while
        // it waits.
        reloaded(() -> paid.getText().toString().equals("R 200.00"));
        // 335.40 less 200.00 leaves 135.40 outstanding.
        assertEquals("R 135.40", ((TextView) pay.findViewById(R.id.outstanding_amount)).getText().toString());

        // With nothing typed, the remaining 135.40 is paid in full.
        ViewPaymentActivity rest = payTheFee(null);
        payOnExecuteScreen(rest, new ShadowActivity.IntentForResult[1]);
        // Once nothing is outstanding, the Proceed button is expected to read as already paid.
        reloaded(() -> text(rest.findViewById(R.id.proceed_to_pay_button)).equals(rest.getString(R.string.already_paid)));

        // The statement is waited on until its paid total includes both payments of the fee.
        FinanceActivity finance = statementShowingPaid("8 735.40");
        // The prefix and the amount are separate labels, so they are joined before the comparison.
        assertEquals("R 250.00", text(finance.findViewById(R.id.currency_4)) + text(finance.findViewById(R.id.remaining_text))); // the project's
        List<String> lines = new java.util.ArrayList<>();
        // Rows 1 to 3 are read; laidOutRow measures and lays out the list first so that each row
        // has a view holder.
        for (int i = 1; i <= 3; i++) {
            View line = laidOutRow(finance.findViewById(R.id.projects_list), i);
            lines.add(text(line.findViewById(R.id.name_text)) + " " + text(line.findViewById(R.id.amount_text)) + " " + text(line.findViewById(R.id.pay_button)));
        }
        // The pending line and both partial payments are expected to show as paid.
        assertEquals("[Term 2 fees 335.40 Paid, Term 2 school fees 200.00 Paid, Term 2 school fees 135.40 Paid]", lines.toString());
    }

    /** The payment is reloaded 2 s after the server's answer, which may still be on its way. */
    private static void reloaded(java.util.function.BooleanSupplier shown) {
        idleUntil(() -> {
            // Each poll advances the main looper's clock by 500 ms, so the 2 s delay passes within
            // four polls, and the server's answer still has time to arrive between them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shown.getAsBoolean();
        });
    }

    private static String text(View label) {
        // Casts without a check, so callers must pass TextViews or subclasses such as Button.
        return ((TextView) label).getText().toString();
    }

    /** The account statement screen (More, Payments; the main screen has stored the communities) once it shows this paid amount. */
    private FinanceActivity statementShowingPaid(String paid) {
        // Runs to completion before the statement screen is built, so the screen reads communities
        // that are already stored.
        ServerTest.<List<Community>>call(cb -> new CommunityRepository(ApiClient.getClientWithAuth(app), app).refreshCommunities(true, cb));
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // Waits for the exact formatted total, with its space grouping, which shows the latest
        // payments are included.
        idleUntil(() -> text(finance.findViewById(R.id.paid_text)).equals(paid));
        return finance;
    }

    /** Refused, the fee is not awaited: the wallet is untouched and nothing is posted as paid. */
    @Test
    public void aWalletShortOfFundsEndsUnpaid() {
        logInAsParent();
        // The 25000 cents from setup are short of the R 1500.00 fee (150000 cents), so the module
        // refuses the payment.
        ViewPaymentActivity pay = payTheFee(null);
        EvberiaSdkActivity sdk = openPay(pay, new ShadowActivity.IntentForResult[1]);
        TopUpTest.waitFor(sdk, FragmentProcessPayment.class);
        // The refusal comes as a dialog while the processing screen is shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sdk.getString(za.co.evberia.pay.feature.pay.R.string.evberia_message_insufficient_funds),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // button3 is the dialog's neutral button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idleUntil(sdk::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());
        // The balance is still the starting 25000, and the server has recorded no payment status
        // at all.
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":25000"));
        assertEquals("[]", server.posted("payment_statuses"));
    }

    /** The fee's payment in the direct-payment variant, with the method at this row chosen and Proceed pressed. */
    private EvberiaSdkActivity payDirectlyBy(int method) throws Exception {
        // The direct variant is switched on in the seed, which needs a new server, so funding and
        // login follow the restart.
        restartServerWith(seed -> seed.replace("\"useDirectFlow\": false", "\"useDirectFlow\": true"));
        Paying.fund(server, "101", 25000);
        logInAsParent();
        EvberiaSdkActivity sdk = openPay(payTheFee("200.00"), new ShadowActivity.IntentForResult[1]);
        View direct = TopUpTest.waitFor(sdk, FragmentDirectPayment.class).requireView();
        RecyclerView methods = direct.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_payment_methods);
        // Measuring with unspecified sizes and laying out at 480 by 2000 creates the rows, so that
        // a child exists at the given index.
        methods.measure(0, 0);
        methods.layout(0, 0, 480, 2000);
        // The method is picked by child index; the tests below use 2 for bank EFT and 0 for
        // instant EFT.
        methods.getChildAt(method).performClick();
        direct.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_proceed).performClick();
        return sdk;
    }

    /** In the direct-payment variant the fee can be paid by bank EFT: the payment is authorized, the wallet untouched. */
    @Test
    public void theDirectVariantPaysByBankEft() throws Exception {
        EvberiaSdkActivity sdk = payDirectlyBy(2);
        // Done on the bank EFT screen ends the flow without paying from the wallet.
        TopUpTest.waitFor(sdk, FragmentBankEFT.class).requireView().findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_done).performClick();
        TopUpTest.waitFor(sdk, FragmentEftResult.class);
        // The payment is recorded with status 1 while the wallet stays unchanged.
        assertTrue(server.posted("pay_payments").contains("\"status\":1"));
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":25000"));
    }

    /** By instant EFT, the wallet is first topped up with the amount through the payment page, then pays from it. */
    @Test
    @Config(shadows = TopUpTest.PostingWebView.class)
    public void theDirectVariantTopsUpByInstantEftThenPays() throws Exception {
        EvberiaSdkActivity sdk = payDirectlyBy(0);
        // Set after the module opens but before the payment page is used, so the page's Pay
        // credits the wallet instead of declining.
        Paying.instantEftPays(server);
        TopUpTest.payOnThePaymentPage(sdk, server.url());
        TopUpTest.waitFor(sdk, FragmentPayResult.class);
        assertEquals(2, shadowOf(sdk).getResultIntent().getIntExtra("STATUS", -1));
        assertTrue(server.posted("pay_transactions").contains("Instant EFT top-up"));
        // 25000 again: the top-up adds 20000 cents and the payment takes the same amount back out.
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":25000"));
    }

    @Test
    public void aPaidPlanChosenAtFirstLoginIsPaidFromTheWallet() {
        logInAsParent();
        Intent open = new Intent(app, SubscriptionRegistrationActivity.class).putExtras(new android.os.Bundle());
        SubscriptionRegistrationActivity plans = Robolectric.buildActivity(SubscriptionRegistrationActivity.class, open).setup().get();
        RecyclerView list = plans.findViewById(R.id.subscription_list);
        // More than one plan must load before row 1 exists to be clicked.
        idleUntil(() -> list.getAdapter().getItemCount() > 1);
        laidOutRow(list, 1).findViewById(R.id.card).performClick();
        // button1 is the positive button, which accepts the chosen plan.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        assertEquals(2, payOnExecuteScreen(plans, new ShadowActivity.IntentForResult[1]).getIntExtra("STATUS", -1));
        assertTrue(SharedPreferencesManager.getInstance(app).getBoolean("SELECTED_SUBSCRIPTION"));
        // 25000 cents less 2900 for the R 29.00 plan leaves 22100.
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":22100"));
        assertTrue(server.posted("payments").contains("\"plan_id\":1,\"amount\":29.0,\"status\":\"paid\""));
        // button2 is the negative button of the dialog shown after payment; the host is then
        // expected to go on to the main screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // The recorded starts still hold the module's screens, so the list is drained until
        // MainActivity appears or the list runs out.
        do next = shadowOf(plans).getNextStartedActivity(); // the module's screens were started before
        while (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName()));
        // next is null when MainActivity was never started.
        assertTrue(next != null && plans.isFinishing());
    }

    /** A payment of the record made by the app's server, e.g. R 40.00 to the library fund (803), shown on the module's execute screen. */
    private String appPayment(long record, double amount) {
        AccountStatementRepository statements = new AccountStatementRepository(ApiClient.getClientWithAuth(app), app);
        // Asks the app's server for a module payment id for this record, as type project and for
        // this amount; links and scanned codes carry that id.
        return ServerTest.<AccountStatementRepository.EvberiaPaymentId>call(cb -> statements.getEvberiaPaymentId(record, "project", amount, cb)).getPaymentId();
    }

    private String libraryPayment() {
        // Record 803 for 40.00 is the payment that assertLibraryPaymentShown expects.
        return appPayment(803, 40.0);
    }

    /** The module opened by a payment link, on the link's payment. */
    private EvberiaSdkActivity openLink(String id) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("principalplus://pay?id=" + id));
        // The request array is never read afterward, because a link's screen takes no result back.
        return openPay(Robolectric.buildActivity(EvberiaPayActivity.class, link).setup().get(), new ShadowActivity.IntentForResult[1]);
    }

    private static void proceed(EvberiaSdkActivity sdk) {
        TopUpTest.waitFor(sdk, FragmentExecutePayment.class).requireView().findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_proceed).performClick();
    }

    private static void assertLibraryPaymentShown(EvberiaSdkActivity sdk) {
        View v = TopUpTest.waitFor(sdk, FragmentExecutePayment.class).requireView();
        assertEquals("Riverside Primary School", ((TextView) v.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_merchant_name)).getText().toString());
        assertEquals("40.00", ((TextView) v.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_payment_amount)).getText().toString());
    }

    /** The link's screen takes no result back: the wallet's payment is the app server's. */
    @Test
    public void aPaymentLinkOpensThePaymentAndPaysIt() {
        logInAsParent();
        String id = libraryPayment();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("principalplus://pay?id=" + id));
        // Resolving through the package manager checks that the manifest routes the link to the
        // link screen.
        assertEquals(EvberiaPayActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        EvberiaSdkActivity sdk = openLink(id);
        assertLibraryPaymentShown(sdk);
        proceed(sdk);
        TopUpTest.waitFor(sdk, FragmentPayResult.class);
        // The server's record ties the module's payment id to record 803 and to the amount paid.
        assertTrue(server.posted("payments").contains("\"payment_id\":\"" + id + "\",\"record_id\":803,\"amount\":40.0,\"status\":\"paid\""));
        assertTrue(server.posted("payment_records").contains("\"paid_amount\":40.0"));
    }

    /** An older payment (link) of the R 250.00 project, which was paid since, is refused: the project is paid and charged once. */
    @Test
    public void anOlderPaymentOfAnItemPaidSinceIsRefused() {
        logInAsParent();
        Paying.fund(server, "101", 50000);
        // Two payment ids are made for the same record; the newer one is paid first, which leaves
        // the older one stale.
        String older = appPayment(802, 250.0);
        EvberiaSdkActivity paid = openLink(appPayment(802, 250.0));
        proceed(paid);
        TopUpTest.waitFor(paid, FragmentPayResult.class);

        EvberiaSdkActivity sdk = openLink(older);
        proceed(sdk);
        // The wait also checks the message, because another dialog could be the latest one shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Grade 4 outing is already paid.".equals(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message))));
        // Funded with 50000 and charged 25000 only once, the balance ends at 25000.
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":25000"));
        // The remaining total no longer includes the project's 250.00.
        assertEquals("1 500.00", text(statementShowingPaid("8 650.00").findViewById(R.id.remaining_text)));
    }

    /** Scan to Pay on the cashless menu: the scanner reads the code (typed, no camera here). */
    private static EvberiaSdkActivity scan(String code) {
        // Granted before the menu opens the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EvberiaSdkActivity sdk = TopUpTest.open(CashlessMenuActivity.SCAN_TO_PAY_ID);
        ViewGroup scanner = (ViewGroup) TopUpTest.waitFor(sdk, FragmentQrScanner.class).requireView();
        ((EditText) scanner.getChildAt(0)).setText(code);
        scanner.getChildAt(1).performClick();
        return sdk;
    }

    @Test
    public void aScannedPaymentCodeOpensThePayment() {
        logInAsParent();
        // A pay: code holding a payment id opens that payment on the execute screen.
        assertLibraryPaymentShown(scan("pay:" + libraryPayment()));
    }

    @Test
    public void aScannedMerchantCodePaysTheAmountTyped() {
        logInAsParent();
        // A pay: code holding a merchant and a label opens a payment screen where the amount is
        // typed.
        EvberiaSdkActivity sdk = scan("pay:M1/Tuck shop");
        View create = TopUpTest.waitFor(sdk, FragmentCreatePayment.class).requireView();
        assertEquals("Riverside Primary School", ((TextView) create.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_merchant_name)).getText().toString());
        ((EditText) create.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_amount_edit)).setText("3000");
        create.findViewById(za.co.evberia.pay.feature.pay.R.id.evberia_proceed).performClick();
        // The confirmation is a sheet inside the nav host, so the test polls until it exists and
        // has a view.
        idleUntil(() -> sheet(sdk) != null && sheet(sdk).getView() != null);
        sheet(sdk).requireView().findViewById(za.co.evberia.pay.common.R.id.evberia_confirm).performClick();
        TopUpTest.waitFor(sdk, FragmentPayResult.class);
        assertEquals(2, shadowOf(sdk).getResultIntent().getIntExtra("STATUS", -1));
        assertTrue(server.posted("pay_wallets").contains("\"available_balance\":22000"));
    }

    /**
     * Searches the nav host's child fragments for the confirm sheet and returns null while it is
     * not there.
     */
    private static FragmentTransactionConfirm sheet(EvberiaSdkActivity sdk) {
        NavHostFragment host = (NavHostFragment) sdk.getSupportFragmentManager().findFragmentById(za.co.evberia.pay.sdk.R.id.evberia_nav_host);
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (f instanceof FragmentTransactionConfirm) return (FragmentTransactionConfirm) f;
        return null;
    }
}
