/*
 * Drives the transfer and token screens end to end under Robolectric against the test server, then
 * reads the server's stored JSON through server.posted to check balances, transactions and tokens.
 * Each test logs in, opens a cashless menu entry through TopUpTest.open and taps from fragment to
 * fragment. The @Before method runs first for each test: it funds account 101 and clears the
 * static module field. The helpers row, editorView, atStep, confirmSheet and tokenAction poll with
 * idleUntil because the screens load asynchronously, and a view looked up too early would be
 * absent. payWithToken acts as the merchant side and calls the server over HTTP instead of going
 * through the UI.
 */
package com.torrivex.principalplus.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.CashlessMenuActivity;
import com.torrivex.principalplus.standin.Paying;
import com.torrivex.principalplus.testing.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import za.co.evberia.pay.common.presentation.SharedPreferenceManager;
import za.co.evberia.pay.common.presentation.fragments.FragmentTransactionConfirm;
import za.co.evberia.pay.feature.tokens.fragments.FragmentManageTokens;
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor;
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenHistory;
import za.co.evberia.pay.feature.transfer.fragments.FragmentCreateTransfer;
import za.co.evberia.pay.feature.transfer.fragments.FragmentTransferResult;
import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.feature.tokens.viewmodels.ViewModelTokenEditor;
import za.co.evberia.pay.sdk.activities.EvberiaSdkActivity;
import za.co.evberia.pay.sdk.fragments.FragmentSearchWallet;

/** Wallet jobs from the cashless menu: a transfer to a wallet found by cellphone, and tokens. */
@RunWith(RobolectricTestRunner.class)
public class TokensAndTransfersTest extends ServerTest {

    /** A new process: the wallet module's dependencies (database, clients) are built again; Thandi's wallet holds R 250. */
    @Before
    public void newWalletModuleAndFundedWallet() throws Exception {
        // Amounts are in cents. 25000 is the starting balance the later checks subtract from, for
        // example 25000 - 5000 after the R 50.00 transfer.
        Paying.fund(server, "101", 25000);
        // module is static, so its value outlives a single test in the same JVM. setAccessible
        // followed by set with a null target (null because the field is static) clears whatever an
        // earlier test left there.
        Field module = EvberiaPay.class.getDeclaredField("module");
        module.setAccessible(true);
        module.set(null, null);
        // This is set before any SDK screen is built, because every test opens its screens only
        // after this method has run.
        new SharedPreferenceManager(RuntimeEnvironment.getApplication()).setShownWelcome(true);
    }

    /** The first row of the screen's list that has a view with this id, once it is there. */
    private static View row(Fragment screen, int listId, int viewId) {
        // The list is looked up once, but its children change as the adapter binds, so the scan
        // for a matching row runs inside the poll.
        RecyclerView list = screen.requireView().findViewById(listId);
        // This is a one-element array because the lambda can only capture effectively final
        // locals. It carries the matching row out of the poll.
        View[] found = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The assignment stores the row and evaluates to true, which ends idleUntil. Rows
                // without viewId are skipped, so in a list mixing layouts the first row that has
                // the view wins.
                if (list.getChildAt(i).findViewById(viewId) != null) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    /**
     * Parses the server's pay_wallets table as a JSON array and returns available_balance, in
     * cents, of the entry whose wallet_id matches.
     */
    private long balance(String walletId) {
        for (JsonElement w : JsonParser.parseString(server.posted("pay_wallets")).getAsJsonArray()) {
            if (w.getAsJsonObject().get("wallet_id").getAsString().equals(walletId)) return w.getAsJsonObject().get("available_balance").getAsLong();
        }
        // An absent wallet fails the test instead of returning 0, so a zero balance can't be
        // confused with a missing wallet.
        throw new AssertionError("no wallet " + walletId);
    }

    /**
     * Searches by cellphone number, picks the found contact, enters R 50.00 and confirms on the
     * sheet. It then checks the result title, both balances and both transaction references.
     * Finally it checks that the search screen lists the number again.
     */
    @Test
    public void transferToAWalletFoundByCellphoneMovesMoneyAndIsOfferedAgain() {
        logInAsParent();
        EvberiaSdkActivity host = TopUpTest.open(CashlessMenuActivity.TRANSFER_ID);
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentSearchWallet);
        Fragment search = TopUpTest.screen(host);
        ((EditText) search.requireView().findViewById(za.co.evberia.pay.sdk.R.id.edit_text)).setText("0831112222");
        // idleFor moves the paused main-looper clock 600 ms forward so that work delayed after the
        // typing runs. A plain idle only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(search, za.co.evberia.pay.sdk.R.id.evberia_contacts, za.co.evberia.pay.feature.transfer.R.id.evberia_name).performClick();

        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentCreateTransfer);
        View create = TopUpTest.screen(host).requireView();
        // Each digit below is inserted at getSelectionStart, so a text watcher that reformats and
        // moves the cursor still gets the next digit where a keyboard would put it. 5000 typed
        // this way is 5000 cents.
        EditText amount = create.findViewById(za.co.evberia.pay.feature.transfer.R.id.evberia_amount_edit);
        // Typed a digit at a time at the cursor, as a keyboard does: R 50.00.
        for (char digit : "5000".toCharArray()) amount.getText().insert(amount.getSelectionStart(), String.valueOf(digit));
        create.findViewById(za.co.evberia.pay.feature.transfer.R.id.evberia_proceed).performClick();
        // The confirm sheet is not the front navigation screen but another fragment of the same
        // manager. That is why it is found through confirmSheet, not screen.
        idleUntil(() -> confirmSheet(host) != null);
        confirmSheet(host).requireView().findViewById(za.co.evberia.pay.common.R.id.evberia_confirm).performClick();

        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentTransferResult);
        View result = TopUpTest.screen(host).requireView();
        assertEquals("Transfer sent", ((TextView) result.findViewById(za.co.evberia.pay.feature.transfer.R.id.evberia_result_title)).getText().toString());
        // The sender drops by exactly the 5000 cents sent (25000 to 20000), and the receiver holds
        // exactly 5000.
        assertEquals(25000 - 5000, balance("W101"));
        assertEquals(5000, balance("W102"));
        // posted returns raw JSON text, so these are substring checks. Key order, quoting and
        // spacing must match what the server writes.
        assertTrue(server.posted("pay_transactions").contains("\"account_id\":\"101\",\"reference\":\"Transfer: "));
        assertTrue(server.posted("pay_transactions").contains("\"account_id\":\"102\",\"reference\":\"Transfer from Thandi Mokoena\""));

        // Close returns to the search, whose pay-again list now holds the transfer.
        result.findViewById(za.co.evberia.pay.feature.transfer.R.id.evberia_close).performClick();
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentSearchWallet);
        // This matches a row holding the amount view instead of the name view used earlier, so it
        // finds an entry of a different layout in the same list.
        View again = row(TopUpTest.screen(host), za.co.evberia.pay.sdk.R.id.evberia_contacts, za.co.evberia.pay.common.R.id.stictt_amount);
        assertEquals("0831112222", ((TextView) again.findViewById(za.co.evberia.pay.common.R.id.evberia_label)).getText().toString());
        // Closing the result and coming back must not repeat the transfer, so the sender still
        // holds 20000.
        assertEquals(25000 - 5000, balance("W101"));
    }

    private static FragmentTransactionConfirm confirmSheet(EvberiaSdkActivity host) {
        // Scans every fragment of the front screen's parent manager. A FragmentTransactionConfirm
        // with a null view is not on screen, so it counts as absent and null comes back.
        for (Fragment f : TopUpTest.screen(host).getParentFragmentManager().getFragments()) {
            if (f instanceof FragmentTransactionConfirm && f.getView() != null) return (FragmentTransactionConfirm) f;
        }
        return null;
    }

    /**
     * The id of the token list on the manage-tokens screen, used by tokenAction to find a row.
     */
    private static final int TOKENS = za.co.evberia.pay.feature.tokens.R.id.evberia_tokens;

    /** The editor's view with this id (pages of its pager included), once it is there. */
    private static <V extends View> V editorView(EvberiaSdkActivity host, int id) {
        // Both conditions are needed. The front screen may still be the previous one, and the
        // editor may not have inflated this id yet.
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentTokenEditor && TopUpTest.screen(host).requireView().findViewById(id) != null);
        return TopUpTest.screen(host).requireView().findViewById(id);
    }

    /** Waits until the editor is at this step: its pages are all laid out, so a shown view does not tell. */
    private static ViewModelTokenEditor atStep(EvberiaSdkActivity host, FragmentTokenEditor.EditorSection step) {
        ViewModelTokenEditor[] editor = new ViewModelTokenEditor[1];
        // A ViewModelProvider on the editor fragment returns the fragment's own
        // ViewModelTokenEditor. Its section value is therefore the editor's current step, compared
        // with == against the requested one.
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentTokenEditor
                && (editor[0] = new androidx.lifecycle.ViewModelProvider(TopUpTest.screen(host)).get(ViewModelTokenEditor.class)).getViewState().getSection().getValue() == step);
        return editor[0];
    }

    private static void next(EvberiaSdkActivity host) {
        // Waiting for the button through editorView lets next be called right after a step change.
        editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_next).performClick();
    }

    /** Taps a token row's action (its position in the row's menu). */
    private static void tokenAction(EvberiaSdkActivity host, int action) {
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentManageTokens);
        // Tapping the first token row opens its menu as the latest dialog. performItemClick then
        // picks by position: the test uses 1 to edit the daily limit, 2 for the payment history
        // and 3 to disable.
        row(TopUpTest.screen(host), TOKENS, za.co.evberia.pay.feature.tokens.R.id.evberia_token_name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
    }

    private JsonElement token() {
        // Returns the first entry of pay_tokens. The token test links only one token, so get(0) is
        // that token.
        return JsonParser.parseString(server.posted("pay_tokens")).getAsJsonArray().get(0);
    }

    /** A merchant's terminal charges the token: the HTTP status. */
    private int payWithToken(String tokenNumber, long cents) throws Exception {
        // Posts straight to the server's merchant endpoint, outside the app, the way a terminal
        // would.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "v1/merchant/token/pay").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // tokenNumber is concatenated unquoted, so it becomes a JSON number and must consist
            // of digits only.
            out.write(("{\"tokenNumber\":" + tokenNumber + ",\"amount\":" + cents + ",\"merchantName\":\"Tuck shop\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode returns 4xx statuses without throwing, which lets the test assert 403
        // for a disabled token.
        return c.getResponseCode();
    }

    /**
     * Links a token through the editor's number, profile and daily-limit steps. It then edits the
     * limit, charges the token, views its history, disables it and checks that a second charge is
     * refused.
     */
    @Test
    public void linkATokenSetItsDailyLimitAndDisableIt() throws Exception {
        logInAsParent();
        // Reports a camera on the device before any token screen is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        EvberiaSdkActivity host = TopUpTest.open(CashlessMenuActivity.BAND_ID);
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentManageTokens);
        TopUpTest.screen(host).requireView().findViewById(za.co.evberia.pay.feature.tokens.R.id.evberia_link_token).performClick();

        // 7 bytes of the tag's id and their CRC-8: the wrong check byte is refused before any request.
        EditText number = editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_token_number);
        // This differs from the accepted number below only in the final check byte, D1 instead of
        // D0.
        number.setText("04A22B1C5D8011D1");
        next(host);
        // The refusal appears as a dialog, so the test waits for it to show before reading its
        // message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView refused = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(host.getString(za.co.evberia.pay.feature.tokens.R.string.evberia_message_token_number_invalid), refused.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        number.setText("04A22B1C5D8011D0");
        // Setting the text makes the field regroup the 16 hex characters into four space-separated
        // blocks of four.
        assertEquals("04A2 2B1C 5D80 11D0", number.getText().toString());
        next(host);
        // The check uses atStep, not a visible view, because every page of the pager is laid out.
        // Only the view model's section shows that the number step passed.
        ViewModelTokenEditor editor = atStep(host, FragmentTokenEditor.EditorSection.Profile);
        ((EditText) editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_token_name)).setText("Lerato's band");
        // Her photo, picked and uploaded; the link carries its id.
        android.net.Uri photo = android.net.Uri.parse("content://picker/band");
        // The content resolver will return these three bytes for the photo Uri, which the upload
        // then reads.
        shadowOf(host.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}));
        // Tapping the image starts an activity for result. receiveResult delivers RESULT_OK with
        // the Uri as its data, as a picker would.
        editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_token_image).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload finishes asynchronously. next is pressed only once the view model holds an
        // image id, which the stored token is later checked for.
        idleUntil(() -> editor.getViewState().getInputImageId().getValue() != null);
        next(host);
        atStep(host, FragmentTokenEditor.EditorSection.DailyLimit);
        ((EditText) editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_token_daily_limit)).setText("15000");
        // The typed 15000 is stored as 15000, the same value the edit screen later shows as
        // 150.00.
        next(host);
        idleUntil(() -> server.posted("pay_tokens").contains("Lerato"));
        assertEquals(333876723206590928L, token().getAsJsonObject().get("token_number").getAsLong());
        assertEquals(15000, token().getAsJsonObject().get("daily_limit").getAsLong());
        assertTrue(token().getAsJsonObject().get("token_image_id").getAsString().startsWith("I"));

        // Its daily limit, edited from the list.
        tokenAction(host, 1);
        EditText newLimit = editorView(host, za.co.evberia.pay.feature.tokens.R.id.evberia_token_daily_limit);
        // The edit screen fills the stored 15000 as 150.00. Waiting for that text makes sure the
        // fill has happened, so it can't overwrite the new value typed next.
        idleUntil(() -> newLimit.isShown() && newLimit.getText().toString().equals("150.00"));
        newLimit.setText("20000");
        next(host);
        // The edit is saved asynchronously, so the test polls the server until daily_limit reads
        // 20000.
        idleUntil(() -> token().getAsJsonObject().get("daily_limit").getAsLong() == 20000);

        // Enabled it pays; disabled it is refused.
        assertEquals(200, payWithToken("333876723206590928", 1000));
        // Action 2 opens the payment history, whose row shows the merchant name sent with the
        // 1000-cent charge just made.
        tokenAction(host, 2);
        idleUntil(() -> TopUpTest.screen(host) instanceof FragmentTokenHistory);
        TextView paid = row(TopUpTest.screen(host), za.co.evberia.pay.feature.tokens.R.id.evberia_payments, za.co.evberia.pay.feature.tokens.R.id.evberia_merchant_name).findViewById(za.co.evberia.pay.feature.tokens.R.id.evberia_merchant_name);
        assertEquals("Tuck shop", paid.getText().toString());
        // Back returns to the token list so the next menu action can find its row.
        host.onBackPressed();
        // Action 3 asks for confirmation. The positive button disables the token, and the poll
        // waits until the server's enabled flag turns false.
        tokenAction(host, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !token().getAsJsonObject().get("enabled").getAsBoolean());
        // The same charge is now refused with 403. The balance reflects only the first 1000-cent
        // charge: 25000 - 1000.
        assertEquals(403, payWithToken("333876723206590928", 1000));
        assertEquals(25000 - 1000, balance("W101"));
        assertTrue(server.posted("pay_transactions").contains("\"reference\":\"Tuck shop: Lerato's band\",\"amount\":1000"));
    }
}
