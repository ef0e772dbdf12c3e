/*
 * Shows the subscription plans for the user to pick from, with a locally built free plan placed at
 * the top of each list the view model emits. Tapping a row reads the plan from the view's tag and
 * opens a confirmation dialog. For the free plan (id 0), proceeding marks a subscription as
 * selected in shared preferences and opens MainActivity. For any other id, it fetches a payment id
 * from the view model and passes it to EvberiaPay with the stored access token and environment.
 * The payment outcome comes back through onActivityResult, which on success sets the same
 * preference before leaving for MainActivity.
 */
package com.torrivex.principalplus.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.SubscriptionPlanAdapter;
import com.torrivex.principalplus.models.SubscriptionPlan;
import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

/**
 * Lists the subscription plans with a fixed free plan first. Choosing a plan confirms it in a
 * dialog, then either goes straight to MainActivity or starts a Evberia payment whose result
 * arrives in onActivityResult.
 */
@AndroidEntryPoint
public class SubscriptionRegistrationActivity extends BackgroundActivity {

    private SharedPreferencesManager spm;
    private SubscriptionPlanAdapter adapter;
    private SubscriptionViewModel model;
    /**
     * Built once in onCreate and inserted at index 0 of each list the plans LiveData emits. Its id
     * of 0 is what the click handler uses to tell it apart from a paid plan.
     */
    private SubscriptionPlan freePlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_registration);

        spm = SharedPreferencesManager.getInstance(this);
        loader = findViewById(R.id.loader);
        model = ViewModelProviders.of(this).get(SubscriptionViewModel.class);

        freePlan = new SubscriptionPlan();
        freePlan.setName(getString(R.string.free));
        freePlan.setDescription(getString(R.string.free_description));
        freePlan.setPriceFormatted("R 0.00");
        // Id 0 selects the free path in the click handler, so any plan with id 0 gets the free
        // dialog rather than a payment.
        freePlan.setId(0L);

        adapter = new SubscriptionPlanAdapter(this, new ArrayList<SubscriptionPlan>(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row's tag is read back as its plan. Title, message and proceed
                // action are chosen in the branches below, and one dialog built from them is shown
                // at the end.
                final SubscriptionPlan plan = (SubscriptionPlan) view.getTag();

                String title;
                String message;
                DialogInterface.OnClickListener proceedListener;

                if(plan.getId() == 0)
                {
                    title = getString(R.string.free_title);
                    // Two line separators leave a blank line between the two parts of the message.
                    message = getString(R.string.free_message_1) + System.getProperty ("line.separator") +
                            System.getProperty ("line.separator") + getString(R.string.free_message_2);
                    proceedListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The free path stores the selected-subscription flag as soon as the
                            // user proceeds; the paid path stores the same key only after a
                            // successful payment result.
                            spm.set("SELECTED_SUBSCRIPTION", true);
                            proceedToMainScreen();
                        }
                    };
                }
                else
                {
                    title = getString(R.string.paid_plan_title);
                    // The end date is now plus the plan's day count, formatted as yyyy-MM-dd in
                    // GMT. For example, getNumDays() of 30 shows the GMT calendar day 30 days from
                    // now, which near midnight can differ from the local day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Calendar cal = Calendar.getInstance(); // creates calendar
                    cal.add(Calendar.DAY_OF_MONTH, plan.getNumDays());
                    String endDate = sdf.format(new Date(cal.getTimeInMillis()));
                    // The format string's placeholders are filled with price, name and end date in
                    // that order, followed by two more message parts, each after a blank line.
                    message = String.format(getString(R.string.paid_plan_message_1),
                            plan.getPriceFormatted(), plan.getName(), endDate) + System.getProperty ("line.separator") +
                            System.getProperty ("line.separator") + getString(R.string.paid_plan_message_2) +
                            System.getProperty ("line.separator") + System.getProperty ("line.separator") + getString(R.string.paid_plan_message_3);

                    proceedListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Proceeding only requests a payment id for the plan; the payment
                            // itself starts in success, and its result returns through
                            // onActivityResult.
                            model.getSubscriptionPaymentId(plan.getId(), new NetworkResponse<SubscriptionRepository.SubscriptionPaymentId>() {

                                @Override
                                public void progress(boolean inProgress) {
                                    // The loader follows the request: shown while it is in
                                    // progress, hidden when it ends.
                                    if(inProgress)
                                    {
                                        onLoadingStart();
                                    }
                                    else
                                    {
                                        onLoadingStop();
                                    }
                                }

                                @Override
                                public void success(SubscriptionRepository.SubscriptionPaymentId o) {
                                    // Starts the Evberia payment from this activity with the
                                    // returned payment id and the stored ACCESS_TOKEN. It uses the
                                    // TEST environment when IS_STAGING is set and PROD otherwise.
                                    EvberiaPay.pay(SubscriptionRegistrationActivity.this,
                                            o.paymentId, //paymentId
                                            spm.getString("ACCESS_TOKEN"), //accessToken
                                            spm.getBoolean("IS_STAGING") ?
                                            EvberiaSdkEnvironment.TEST : EvberiaSdkEnvironment.PROD//SdkEnvironment
                                    );
                                }

                                @Override
                                public void failure(String... errors) {
                                }
                            });
                        }
                    };
                }

                // Cancel has no listener, so it only dismisses the dialog and nothing is stored or
                // requested.
                AlertDialog.Builder paymentAlert = new AlertDialog.Builder(SubscriptionRegistrationActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.proceed), proceedListener)
                        .setNegativeButton(getString(R.string.cancel), null);
                paymentAlert.show();
            }
        });

        // A refresh is requested, then the plans LiveData is observed; each emission replaces the
        // adapter's data.
        model.refreshSubscriptionPlans();
        model.getSubscriptionPlans().observe(this, new Observer<List<SubscriptionPlan>>() {

            @Override
            public void onChanged(List<SubscriptionPlan> subscriptionPlanList) {
                if(subscriptionPlanList == null)
                {
                    subscriptionPlanList = new ArrayList<>();
                }

                // The free plan is added to the emitted list itself, at position 0. A null
                // emission becomes an empty list first, so the free plan is then the only row.
                subscriptionPlanList.add(0, freePlan);

                adapter.swapData(subscriptionPlanList);
            }
        });

        // Set up the recycler view.
        RecyclerView rv = findViewById(R.id.subscription_list);
        // Nested scrolling is off, fixed size tells RecyclerView that adapter changes do not
        // change its own size, and up to 20 off-screen item views are cached before recycling.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check that it is the payment request with an OK result
        if (requestCode == 65535 && resultCode == RESULT_OK) {
            // Reached only for request code 65535 with RESULT_OK; other codes or results do
            // nothing. A missing STATUS extra gives -1, which matches no case, and any status
            // outside 0 to 4 is likewise ignored.
            int status = data.getIntExtra("STATUS", -1);
            switch (status) {
                case 0:
                case 1:
                case 2:
                    // Statuses 0, 1 and 2 all count as success: the flag is stored at once, and a
                    // non-cancelable dialog leaves only OK, which goes to MainActivity.
                    spm.set("SELECTED_SUBSCRIPTION", true);
                    AlertDialog.Builder paymentAlertSuccess = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.success))
                            .setMessage(getString(R.string.subscription_success_message))
                            .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    proceedToMainScreen();
                                }
                            })
                            .setCancelable(false);
                    paymentAlertSuccess.show();
                    break;

                case 4:
                    Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    // Status 3 shows an expiry warning. OK just dismisses it, so the plan list
                    // stays and another plan can be chosen.
                    AlertDialog.Builder paymentAlert = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.payment_expired))
                            .setNegativeButton(getString(R.string.ok), null);
                    paymentAlert.show();
                    break;
            }
        }
    }

    /**
     * Opens MainActivity in a new task with this activity's launch extras copied over, then
     * finishes this one so back does not return to plan selection.
     */
    private void proceedToMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }
}
