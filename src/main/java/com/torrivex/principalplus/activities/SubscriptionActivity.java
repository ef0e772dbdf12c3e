/*
 * Displays the user's current plan and status and a list of plans, and runs the purchase flow for
 * a chosen plan. The stored USER JSON is the single source for the status header. getUser_2
 * rereads it and fills the binding; it runs at start, after the network refresh of the user and
 * after each payment result. Tapping a plan builds a confirmation text whose end date depends on
 * whether a paid period is still running. It then requests a payment id and starts EvberiaPay in
 * the TEST or PROD environment chosen by the IS_STAGING preference.
 */
package com.torrivex.principalplus.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.adapter.SubscriptionPlanAdapter;
import com.torrivex.principalplus.databinding.ActivitySubscriptionBinding;
import com.torrivex.principalplus.models.SubscriptionPlan;
import com.torrivex.principalplus.models.User;
import com.torrivex.principalplus.repositories.SubscriptionRepository;
import com.torrivex.principalplus.rooms.NetworkResponse;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.viewmodels.SubscriptionViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import za.co.evberia.pay.sdk.EvberiaPay;
import za.co.evberia.pay.sdk.EvberiaSdkEnvironment;

/**
 * Shows the user's plan status and the available plans. Choosing a plan shows a confirmation,
 * fetches a payment id and hands off to EvberiaPay, whose result arrives in onActivityResult.
 */
public class SubscriptionActivity extends Hilt_SubscriptionActivity {

    private SubscriptionViewModel model;

    private SubscriptionPlanAdapter adapter;

    private ActivitySubscriptionBinding binding;

    private SharedPreferencesManager spm;

    /**
     * Last user parsed from the USER preference; replaced by each getUser_2 call and read by the
     * plan click handler to pick the confirmation text.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription);

        binding.setContext(this);

        spm = SharedPreferencesManager.getInstance(this);
        user = new Gson().fromJson(spm.getString("USER"), User.class);
        model = ViewModelProviders.of(this).get(SubscriptionViewModel.class);
        loader = findViewById(R.id.loader);

        // Renders the cached user at once, before the network refresh below finishes.
        getUser_2();



        RecyclerView eventList = findViewById(R.id.subscription_list);
        eventList.setNestedScrollingEnabled(false);
        eventList.setLayoutManager(new LinearLayoutManager(this));
        eventList.setHasFixedSize(true);
        eventList.setItemViewCacheSize(20);
        eventList.setDrawingCacheEnabled(true);
        eventList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        adapter = new SubscriptionPlanAdapter(this, new ArrayList<>(), v -> {

            // The tapped view carries its plan as its tag, set by the adapter.
            SubscriptionPlan plan = (SubscriptionPlan)v.getTag();

            String message = "";
            // A running period means a non-empty paid-until date and a status other than Expired.
            // A null status still counts as running, so the new plan extends the current date
            // rather than starting today.
            if(user.getPaidUntil() != null && !user.getPaidUntil().equals("") &&
                    (user.getPaidStatus() == null || !user.getPaidStatus().equals("Expired"))){

                String extendedDateStr = "";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Parsing and formatting share one GMT formatter so the yyyy-MM-dd string
                    // comes back unchanged apart from the added days.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date dd1 = sdf.parse(user.getPaidUntil());
                    Calendar c = Calendar.getInstance();
                    c.setTime(dd1);
                    // Adds the plan length to the paid-until date: a 30-day plan on an account
                    // paid up to some day shows that day plus 30 as the new end.
                    c.add(Calendar.DATE, plan.getNumDays());
                    Date d = new Date(c.getTimeInMillis());
                    extendedDateStr = sdf.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Each part is separated by two line separators, giving a blank line between
                // paragraphs.
                message = String.format(getString(R.string.paid_plan_extend_message_1), user.getPaidUntil()) +
                System.getProperty ("line.separator") + System.getProperty ("line.separator") +
                        String.format(getString(R.string.paid_plan_extend_message_2), plan.getPriceFormatted(), plan.getName(), extendedDateStr) +
                System.getProperty ("line.separator") + System.getProperty ("line.separator") +
                        getString(R.string.paid_plan_message_3);

            } else {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                // With no running period the plan starts today, so the end date is today plus the
                // plan's day count, formatted in GMT.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, plan.getNumDays());
                Date d = new Date(c.getTimeInMillis());

                message = String.format(getString(R.string.paid_plan_message_1), plan.getPriceFormatted(), plan.getName(), sdf.format(d)) +
                        System.getProperty ("line.separator") + System.getProperty ("line.separator") +
                        getString(R.string.paid_plan_message_2) +
                        System.getProperty ("line.separator") + System.getProperty ("line.separator") +
                        getString(R.string.paid_plan_message_3);
            }

            String finalMessage = message;
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.paid_plan_title))
                    .setMessage(finalMessage)
                    .setPositiveButton(getString(R.string.proceed_to_payment), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks the server for a payment id for the plan; progress drives the
                            // shared loader, and a failure leaves the screen unchanged.
                            model.getSubscriptionPaymentId(plan.getId(), new NetworkResponse<SubscriptionRepository.SubscriptionPaymentId>() {
                                @Override
                                public void progress(boolean loading) {
                                    if (loading)
                                        onLoadingStart();
                                    else
                                        onLoadingStop();
                                }

                                @Override
                                public void success(SubscriptionRepository.SubscriptionPaymentId data) {
                                    // The access token comes from preferences; the payment result
                                    // returns later through onActivityResult.
                                    EvberiaPay.pay(SubscriptionActivity.this, data.paymentId,
                                            spm.getString("ACCESS_TOKEN"), spm.getBoolean("IS_STAGING") ?
                                                    EvberiaSdkEnvironment.TEST : EvberiaSdkEnvironment.PROD);
                                }

                                @Override
                                public void failure(String... messages) {

                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        });

        eventList.setAdapter(adapter);

        // Plans are refetched on every create; a null emission is shown as an empty list.
        model.refreshSubscriptionPlans();
        model.getSubscriptionPlans().observe(this, subscriptionPlans -> {
            if (subscriptionPlans == null)
                subscriptionPlans = new ArrayList<>();

            int size = subscriptionPlans.size();
            if (size == 0)
                findViewById(R.id.subscription_list_heading);

            adapter.swapData(subscriptionPlans);

        });

        // Both outcomes rerun getUser_2, so the header shows whatever USER now holds even when the
        // refresh fails.
        model.refreshUser(new NetworkResponse<Void>() {
            @Override
            public void progress(boolean loading) {
                if (loading)
                    onLoadingStart();
                else
                    onLoadingStop();
            }

            @Override
            public void success(Void data) {
                getUser_2();
            }

            @Override
            public void failure(String... args) {
                getUser_2();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 65535 with RESULT_OK is handled here; any other result goes to the
        // superclass alone.
        if (requestCode == 65535) {

            if(resultCode == Activity.RESULT_OK) {

                // A missing STATUS extra yields -1, which matches no case, so only the header
                // refresh happens.
                int responseCode = data.getIntExtra("STATUS", -1);

                // The header is refreshed from the stored user before the outcome message appears.
                getUser_2();

                // 0-2: payment went through, 3: payment expired, 4: payment cancelled
                switch (responseCode) {

                    case 0:
                    case 1:
                    case 2: {
                        // Status codes 0 to 2 all count as success and record
                        // SELECTED_SUBSCRIPTION as true.
                        spm.set("SELECTED_SUBSCRIPTION", true);

                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.success))
                                .setMessage(getString(R.string.subscription_success_message))
                                .setNegativeButton(getString(R.string.ok), null)
                                .show();
                        break;
                    }
                    case 3: {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.warning))
                                .setMessage(getString(R.string.payment_expired))
                                .setNegativeButton(getString(R.string.ok), null)
                                .show();
                        break;
                    }
                    case 4: {

                        Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_SHORT).show();

                        break;
                    }
                }

            }
        }

    }

    /**
     * Rebuilds the status header from the USER preference: plan name, status text, status colour
     * and the user object. With no stored user the header shows the free plan, primary colour and
     * no date.
     */
    public void getUser_2() {
        user = new Gson().fromJson(spm.getString("USER"), User.class);

        if (user == null)  {

            String paidPlanName = getString(R.string.free);

            binding.setStatusColorRes(R.color.colorPrimary);
            binding.setValidUntil(null);
            binding.setPaidPlanName(paidPlanName);
        } else {

            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(this);
            // Month names follow the language stored under LANGUAGE, while dateFormat2 reads the
            // stored yyyy-MM-dd value; the date is shown as day, full month name and year.
            Locale locale = new Locale(spm.getString("LANGUAGE"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", locale);
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

            // An empty or null plan name is shown as the free plan.
            String paidPlanName = user.getPaidPlanName() != null && !user.getPaidPlanName().equals("") ?
                    user.getPaidPlanName() : getString(R.string.free);
            String paidStatus = null;
            int statusColor = R.color.colorPrimary;

            // A null or empty status leaves the status text null and the colour primary, but keeps
            // the plan name.
            if(user.getPaidStatus() != null && !user.getPaidStatus().equals("")) {
                switch (user.getPaidStatus()) {
                    case "Paid": {

                        try {
                            // Paid shows the formatted paid-until date in green, or the unknown
                            // text when the date is empty or cannot be parsed.
                            paidStatus = user.getPaidUntil() != null && !user.getPaidUntil().equals("") ?
                                    dateFormat.format(dateFormat2.parse(user.getPaidUntil())) : getString(R.string.unknown);
                        } catch (ParseException e) {
                            paidStatus = getString(R.string.unknown);
                            e.printStackTrace();
                        }

                        statusColor = R.color.green;
                        break;
                    }
                    case "Expired": {

                        try {
                            // Expired prefixes the date with the expired text; a parse failure
                            // replaces the whole text with unknown, without the prefix.
                            paidStatus = getString(R.string.expired) + " " + (user.getPaidUntil() != null && !user.getPaidUntil().equals("") ?
                                    dateFormat.format(dateFormat2.parse(user.getPaidUntil())) : getString(R.string.unknown));
                        } catch (ParseException e) {
                            paidStatus = getString(R.string.unknown);
                            e.printStackTrace();
                        }

                        statusColor = R.color.red;
                        break;
                    }
                    case "Authorized": {
                        // Authorized and Cancelled show fixed texts with no date.
                        paidStatus = getString(R.string.awaiting_topup);

                        statusColor = R.color.orange;
                        break;
                    }
                    case "Cancelled": {
                        paidStatus = getString(R.string.cancelled);

                        statusColor = R.color.red;
                        break;
                    }
                    // Unpaid and any unrecognised status force the plan name to free and leave the
                    // status text null and the colour primary.
                    case "Unpaid":
                    default: {
                        paidPlanName = getString(R.string.free);

                        break;
                    }
                }
            }

            binding.setStatusColorRes(statusColor);
            binding.setValidUntil(paidStatus);
            binding.setPaidPlanName(paidPlanName);
            binding.setUser(user);
        }
    }
}
