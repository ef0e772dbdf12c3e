/*
 * Shows one notice fetched by the id passed in the intent, lets the user answer its questions and
 * sends the answers, sometimes redirecting straight to a linked event, resource or payment screen
 * instead. The notice observer in onCreate fills in the header, then loads the questions and calls
 * loadResponse, which builds one response fragment per question. Pressing send runs
 * onOptionsItemSelected, then addResponseItems, which validates every fragment and posts each
 * answer through NoticeViewModel. Fields such as submitting, show, allText and community are
 * shared with onPrepareOptionsMenu, so each invalidateOptionsMenu call recomputes which menu items
 * are visible and whether fragment inputs are enabled.
 */
package com.torrivex.principalplus.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.databinding.ActivityNoticeBinding;
import com.torrivex.principalplus.fragments.response.ResponseBooleanFragment;
import com.torrivex.principalplus.fragments.response.ResponseFragment;
import com.torrivex.principalplus.fragments.response.ResponseImageFragment;
import com.torrivex.principalplus.fragments.response.ResponseMultipleSelectionFragment;
import com.torrivex.principalplus.fragments.response.ResponseTextFragment;
import com.torrivex.principalplus.models.Community;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.FilterItem;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.services.ServerResponse;
import com.torrivex.principalplus.utils.AdHelper;
import com.torrivex.principalplus.utils.ShareHelper;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.torrivex.principalplus.utils.TempGoogleSPM;
import com.torrivex.principalplus.viewmodels.MainViewModel;
import com.torrivex.principalplus.viewmodels.NoticeViewModel;
import com.torrivex.principalplus.views.CombinationAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import dagger.hilt.android.AndroidEntryPoint;
import za.co.adyo.android.requests.PlacementRequestParams;

@AndroidEntryPoint
public class ViewNoticeActivity extends Hilt_ViewNoticeActivity {
    /**
     * Holds the response fragments' views; it is looked up only when a notice id was supplied,
     * which is also the only path that reaches loadResponse.
     */
    private LinearLayout fragmentResponseContainer;
    private Notice notice;
    private NoticeViewModel model;
    private CombinationAdView adyoZoneView;
    /**
     * Set when any response post ends with a code other than -1, 200 or 403; checked once every
     * post has reported, and it takes priority over a 403.
     */
    private boolean errorFlag = false;
    private Community community;
    /**
     * Keeps the binding, header text and question loading to a single run even if the notice
     * observer fires again.
     */
    private boolean displayed = false;
    /**
     * Starts as the COMMUNITY_ID extra, with -1 meaning none, and is later replaced by the
     * notice's own community id.
     */
    private long communityId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean enable;
    /**
     * Starts true and becomes false as soon as loadResponse adds any response fragment;
     * onPrepareOptionsMenu shows send only when it is false.
     */
    private boolean allText = true;
    private boolean return403 = false;
    private TempGoogleSPM tempGoogleSPM;
    /**
     * True when ads are not hidden by the HIDE_ADS preference; getCommunity requests an ad
     * placement only while it is set.
     */
    private boolean loadAdyoAd = false;
    /**
     * True when the notice has at least one question; read by onPrepareOptionsMenu for notices
     * without an RSVP date.
     */
    private boolean show;
    private SharedPreferencesManager spm;
    /**
     * Rebuilt by loadResponse in the same order the questions arrive; validation, submission and
     * input enabling all iterate it.
     */
    private ArrayList<ResponseFragment> responseFragments;
    /**
     * callsMade counts posts started and callsReceived counts posts finished; the outcome is
     * handled only once the two are equal.
     */
    private int callsMade = 0;
    private int callsReceived = 0;
    /**
     * Allows only one refresh-and-retry when the notice is missing locally; a second miss shows a
     * toast and closes the screen.
     */
    private boolean retryCallMade = false;
    /**
     * True from the moment send is pressed until validation fails or a post errors; while set,
     * onPrepareOptionsMenu disables send and all inputs.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNoticeBinding binding;
        spm = SharedPreferencesManager.getInstance(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_notice, null, false);
        setContentView(binding.getRoot());
        model = ViewModelProviders.of(this).get(NoticeViewModel.class);

        // The filter item comes from the intent as a Serializable and is handed to the view model
        // before any lookup.
        model.setFilterItem((FilterItem) getIntent().getSerializableExtra("FILTER_ITEM"));
        adyoZoneView = findViewById(R.id.adyo_zone);

        tempGoogleSPM = TempGoogleSPM.getInstance(this);

        loader = findViewById(R.id.loader);

        // Called before anything has loaded, so the loader starts out hidden.
        onLoadingStop();

        responseFragments = new ArrayList<>();

        // -1 means no notice id was passed; in that case nothing is fetched and only the scroll
        // reset below runs.
        long noticeId = getIntent().getLongExtra("NOTICE_ID", -1);
        communityId = getIntent().getLongExtra("COMMUNITY_ID", -1);
        // FROM_GCM marks a launch from a push message; only then is the notice marked read and
        // possibly forwarded to a linked screen.
        boolean fromGCM = getIntent().getBooleanExtra("FROM_GCM", false);

        //get notice object
        if (noticeId != -1) {
            onLoadingStart();
            model.getNoticeById(noticeId).observe(this, new Observer<Notice>() {
                @Override
                public void onChanged(Notice noticeResource) {
                    onLoadingStop();

                    if (noticeResource != null) {
                        LinearLayout adHolder = findViewById(R.id.ad_holder);

                        // Both branches call getCommunity; they differ only in whether the ad
                        // holder is hidden and whether an ad may be requested.
                        if (spm.getBoolean("HIDE_ADS")) {
                            adHolder.setVisibility(View.GONE);
                            loadAdyoAd = false;
                            // getCommunity runs before communityId is replaced from the notice
                            // below, so it uses the id from the intent extra.
                            getCommunity();
                        } else {
                            loadAdyoAd = true;
                            getCommunity();
                        }

                        communityId = noticeResource.getCommunityId();

                        // Detaches this observer from the LiveData returned for the notice's id;
                        // the displayed flag guards the one-time setup as well.
                        model.getNoticeById(noticeResource.getId()).removeObserver(this);

                        // OPEN_FAILED suppresses the read marking and the redirect even for push
                        // launches.
                        if (fromGCM && !getIntent().getBooleanExtra("OPEN_FAILED", false)) {
                            if (!noticeResource.isRead() && !isDestroyed()) {
                                model.setNoticeRead(noticeResource, true);
                            }

                            // 0 means no linked event and 0 no linked resource, while the payment
                            // id uses -1 for none; the first link found wins, in the order event,
                            // resource, payment.
                            if (noticeResource.getEventId() != 0) {
                                Intent intent = new Intent(ViewNoticeActivity.this, ViewEventActivity.class);
                                intent.putExtra("EVENT_ID", noticeResource.getEventId());
                                intent.putExtra("NOTICE_ID", noticeResource.getId());
                                intent.putExtra("COMMUNITY_ID", noticeResource.getCommunityId());
                                startActivity(intent);

                                // finish() only schedules closing, so the rest of this callback
                                // still runs after the redirect.
                                finish();
                            } else if (noticeResource.getResourceId() != 0) {
                                Intent intent = new Intent(ViewNoticeActivity.this, ViewResourceActivity.class);
                                intent.putExtra("RESOURCE_ID", noticeResource.getResourceId());
                                intent.putExtra("NOTICE_ID", noticeResource.getId());
                                intent.putExtra("COMMUNITY_ID", noticeResource.getCommunityId());
                                startActivity(intent);

                                finish();
                            } else if (noticeResource.getPaymentId() != -1) {
                                Intent intent = new Intent(ViewNoticeActivity.this, ViewPaymentActivity.class);
                                intent.putExtra("PAYMENT_ID", noticeResource.getPaymentId());
                                intent.putExtra("PAYMENT_TYPE", noticeResource.getPaymentType());
                                intent.putExtra("NOTICE_ID", noticeResource.getId());
                                intent.putExtra("DATE", noticeResource.getUpdatedAt());
                                intent.putExtra("COMMUNITY_ID", noticeResource.getCommunityId());
                                startActivity(intent);

                                finish();
                            }
                        }

                        notice = noticeResource;

                        onLoadingStop();

                        // Any non-null EXTRA value opens the share sheet at once, with a null
                        // community argument.
                        if (getIntent().getStringExtra("EXTRA") != null) {
                            ShareHelper.shareItem(ViewNoticeActivity.this, notice, null);
                        }

                        // Logs a view_item analytics event with the notice's id and title each
                        // time this callback gets a non-null notice.
                        Bundle analyticsBundle = new Bundle();
                        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Notice");
                        analyticsBundle.putLong(FirebaseAnalytics.Param.ITEM_ID, noticeResource.getId());
                        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, noticeResource.getTitle());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, analyticsBundle);

                        if (!displayed) {
                            displayed = true;

                            binding.setNotice(noticeResource);

                            TextView dateText = findViewById(R.id.date_text);
                            TextView titleText = findViewById(R.id.title_text);

                            String lang = spm.getString("LANGUAGE");
                            Locale locale = new Locale(lang);
                            // The pattern gives a short day name, a two-digit day, a short month
                            // name, an apostrophe with a two-digit year, "@", then 24-hour hours,
                            // "h" and minutes, with names in the language from the LANGUAGE
                            // preference.
                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM ''yy '@' HH'h'mm", locale);
                            // The zone is fixed at a GMT+2 offset, so the time shown does not
                            // follow the device's time zone.
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));

                            dateText.setText(sdf.format(noticeResource.getUpdatedAt()));
                            titleText.setText(noticeResource.getTitle());

                            //adjusts layout according to content
                            model.getFeedResponses(noticeResource.getId())
                                    .observe(ViewNoticeActivity.this, new Observer<List<FeedResponse>>() {
                                        @Override
                                        public void onChanged(List<FeedResponse> feedResponses) {
                                            // Detaches after the first delivery, so the question
                                            // fragments are built once and are not rebuilt by
                                            // later updates.
                                            model.getFeedResponses(noticeResource.getId()).removeObserver(this);

                                            if (feedResponses != null) {
                                                loadResponse(feedResponses);
                                            }
                                        }
                                    });
                        }
                    } else {
                        //Notice not found locally: refresh the notices once and look it up again
                        if (!retryCallMade) {
                            // A missing notice triggers a full notice refresh through
                            // MainViewModel, whose loading state also drives this screen's loader.
                            MainViewModel mainViewModel = ViewModelProviders.of(ViewNoticeActivity.this).get(MainViewModel.class);
                            mainViewModel.refreshNotices(getApplication(), true, "", -1, -1);

                            mainViewModel.getNotices().observe(ViewNoticeActivity.this, new Observer<List<Notice>>() {
                                @Override
                                public void onChanged(List<Notice> notices) {
                                    // Marked on the first notices update, so a later null notice
                                    // takes the not-found branch instead of refreshing again.
                                    retryCallMade = true;

                                    model.getNoticeById(noticeId);
                                }
                            });

                            mainViewModel.getLoading().observe(ViewNoticeActivity.this, new Observer<Boolean>() {
                                @Override
                                public void onChanged(Boolean loading) {

                                    if (loading != null) {
                                        if (loading) {
                                            onLoadingStart();
                                        } else {
                                            onLoadingStop();
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(ViewNoticeActivity.this, getString(R.string.message_not_found), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
            });

            fragmentResponseContainer = findViewById(R.id.fragment_response_container);
            // Clears any views left in the container before fragments are added to it.
            fragmentResponseContainer.removeAllViews();
        }

        // Starts the message at the top and moves focus to its container, whether or not a notice
        // id was given.
        ScrollView scrollView = findViewById(R.id.message_scroll);
        scrollView.scrollTo(0, 0);
        LinearLayout linearLayout = findViewById(R.id.message_container);
        linearLayout.requestFocus();
    }

    /**
     * Builds one response fragment per question and adds them all to the container in a single
     * transaction committed at the end. Each fragment gets the notice id, its question and the
     * current canStillReply result. Types outside 1 to 4 are skipped and get no fragment. It reads
     * the notice field, so it must run after the notice has been stored.
     */
    private void loadResponse(List<FeedResponse> responses) {
        fragmentResponseContainer.removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        try {
            // The back-stack pop may throw, and the exception is swallowed so the rebuild goes on.
            fm.popBackStackImmediate();
        } catch (Exception e) {
            //nothing to pop back to
        }

        // Refreshing the menu here lets onPrepareOptionsMenu decide whether send appears, based on
        // the new question count.
        if (responses.size() != 0) {
            show = true;
            invalidateOptionsMenu();
        } else {
            show = false;
            invalidateOptionsMenu();
        }

        // Clearing the list keeps it in step with the fragments added by this transaction only.
        responseFragments.clear();

        for (FeedResponse response : responses) {

            // 1 = text, 2 = boolean, 3 = multiple selection, 4 = image
            switch (response.getType()) {
                case 1:
                    ResponseTextFragment responseFragment = ResponseTextFragment.newInstance(
                            notice.getId(),
                            response,
                            canStillReply(notice.getRsvpDate())
                    );
                    responseFragments.add(responseFragment);
                    fragmentTransaction.add(R.id.fragment_response_container, responseFragment);
                    allText = false;
                    break;
                case 2:
                    canStillReply(notice.getRsvpDate());
                    ResponseBooleanFragment responseBooleanFragment = ResponseBooleanFragment.newInstance(
                            notice.getId(),
                            response,
                            canStillReply(notice.getRsvpDate())
                    );
                    responseFragments.add(responseBooleanFragment);
                    fragmentTransaction.add(R.id.fragment_response_container, responseBooleanFragment);
                    allText = false;
                    break;
                case 3:
                    ResponseMultipleSelectionFragment responseMultipleSelectionFragment = ResponseMultipleSelectionFragment.newInstance(
                            notice.getId(),
                            response,
                            canStillReply(notice.getRsvpDate())
                    );
                    responseFragments.add(responseMultipleSelectionFragment);
                    fragmentTransaction.add(R.id.fragment_response_container, responseMultipleSelectionFragment);
                    allText = false;
                    break;
                case 4:
                    ResponseImageFragment responseImageFragment = ResponseImageFragment.newInstance(
                            notice.getId(),
                            response,
                            canStillReply(notice.getRsvpDate())
                    );
                    responseFragments.add(responseImageFragment);
                    fragmentTransaction.add(R.id.fragment_response_container, responseImageFragment);
                    allText = false;
                    break;
            }
        }


        // A single commit adds every fragment together.
        fragmentTransaction.commit();
    }

    /**
     * Validates each fragment in list order and stops at the first failure, showing a dialog whose
     * OK button re-enables the inputs, clears submitting and hides the loader. If every fragment
     * passes, one post is made per non-null answer, all sharing one submission id, and a single
     * observer counts the replies. When the last reply arrives, an error re-enables the form, a
     * 403 shows a dialog that closes the screen, and otherwise a "sent" toast is shown and the
     * screen closes.
     */
    private void addResponseItems() {
        ArrayList<FeedResponse> responses = new ArrayList<>();
        Boolean isResponseEmpty = true;

        for (ResponseFragment fragment : responseFragments) {
            FeedResponse currentObject = fragment.getResponseObject();

            // A required question left empty blocks the whole submission before anything is
            // posted.
            if (fragment.isRequired() && fragment.isEmpty()) {
                new AlertDialog.Builder(ViewNoticeActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setView(getLayoutInflater().inflate(R.layout.alert_dialog_incomplete_submission, null))
                        .setPositiveButton(
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (ResponseFragment responseFragment : responseFragments) {
                                            responseFragment.enableInput();
                                        }
                                        submitting = false;
                                        invalidateOptionsMenu();
                                        onLoadingStop();
                                    }
                                }
                        )
                        .show();
                return;
            } else if (currentObject != null && currentObject.getType() == 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewNoticeActivity.this, R.style.AppCompatAlertDialogStyle);
                builder.setPositiveButton(
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (ResponseFragment responseFragment : responseFragments) {
                                    responseFragment.enableInput();
                                }
                                submitting = false;
                                invalidateOptionsMenu();
                                onLoadingStop();
                            }
                        }
                );

                // With no answer given, only a minimum above zero fails; a min of 2 gives the
                // min_options_error message with "2" and the question text.
                if (currentObject.getResponse() == null) {
                    if (currentObject.getMultichoiceMin() != null &&
                            currentObject.getMultichoiceMin() != 0) {
                        builder.setMessage(
                                Html.fromHtml(String.format(
                                        getString(R.string.min_options_error),
                                        currentObject.getMultichoiceMin().toString(),
                                        currentObject.getQuestionText())
                                ));
                        builder.show();
                        return;
                    }
                } else if (currentObject.getMultichoiceMin() != null &&
                        currentObject.getMultichoiceMax() != null &&
                        (currentObject.getMultichoiceMin() != 0 ||
                                currentObject.getMultichoiceMax() != 0)) {
                    if (currentObject.getResponse().getOptions().length < currentObject.getMultichoiceMin()) {
                        builder.setMessage(
                                Html.fromHtml(String.format(
                                        getString(R.string.min_options_error),
                                        currentObject.getMultichoiceMin().toString(),
                                        currentObject.getQuestionText())
                                ));
                        builder.show();
                        return;
                    } else if (currentObject.getResponse().getOptions().length > currentObject.getMultichoiceMax()) {
                        builder.setMessage(
                                Html.fromHtml(String.format(
                                        getString(R.string.max_options_error),
                                        currentObject.getMultichoiceMax().toString(),
                                        currentObject.getQuestionText())
                                ));
                        builder.show();
                        return;
                    }
                }
            }

            if (fragment.getResponseObject() != null) {
                isResponseEmpty = false;
            }

            // Both branches add the same value, so nulls are kept in the list; the send loop below
            // skips them.
            if (fragment.getResponseObject() != null) {
                responses.add(fragment.getResponseObject());
            } else {
                responses.add(fragment.getResponseObject());
            }
        }

        // When no fragment produced an answer, the form is reset to editable; execution still
        // continues to the send loop, where every entry is null.
        if (isResponseEmpty) {
            submitting = false;
            invalidateOptionsMenu();
            onLoadingStop();

            for (ResponseFragment fragment : responseFragments) {
                fragment.enableInput();
            }
        }

        // One random UUID is shared by every post in this submission.
        String submissionId = UUID.randomUUID().toString();

        Observer<ServerResponse> observer = new Observer<ServerResponse>() {
            @Override
            public void onChanged(ServerResponse serverResponse) {
                // -1 means the call has not finished; returning early keeps it out of
                // callsReceived until a real code arrives.
                switch (serverResponse.getResponseCode()) {
                    case -1:
                        //not a finished call yet
                        return;
                    case 200:
                        //success, do nothing
                        break;
                    case 403:
                        return403 = true;
                        break;
                    default:
                        errorFlag = true;
                }

                callsReceived++;

                // Example: three posts answer 200, 403 and 200; after the third, callsReceived
                // equals callsMade, errorFlag is false and return403 is true, so the no_more_reply
                // dialog appears and OK closes the screen. Had any code been 500, the error branch
                // would have run instead.
                if (callsMade == callsReceived) {
                    if (errorFlag) {
                        errorFlag = false;
                        submitting = false;
                        for (ResponseFragment fragment : responseFragments) {
                            fragment.enableInput();
                        }
                        invalidateOptionsMenu();
                        onLoadingStop();

                        //Show error message because post failed
                        new AlertDialog.Builder(ViewNoticeActivity.this, R.style.AppCompatAlertDialogStyle)
                                .setMessage(R.string.notice_submit_failed)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                        //Re-enable inputs
                        for (ResponseFragment fragment : responseFragments) {
                            fragment.enableInput();
                        }

                        enable = true;
                        invalidateOptionsMenu();
                    } else {
                        if (return403) {

                            return403 = false;
                            new AlertDialog.Builder(ViewNoticeActivity.this, R.style.AppCompatAlertDialogStyle)
                                    .setMessage(R.string.no_more_reply)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.sent), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            }
        };

        // Cleared before the posts start, so a stale error from an earlier attempt cannot affect
        // this submission.
        errorFlag = false;

        for (FeedResponse response : responses) {//here have a unique id for the spree of posts
            if (response != null) {
                // The type number selects the type string sent to the server: 1 text, 2 boolean, 3
                // radio, 4 file; any other type is not posted.
                if (response.getType() == 1) {
                    onLoadingStart();
                    model.sendNoticeResponse(submissionId, response, "text").observe(ViewNoticeActivity.this, observer);
                    // Counted only after the observer is attached, one per post started.
                    callsMade++;
                } else if (response.getType() == 2) {
                    onLoadingStart();
                    model.sendNoticeResponse(submissionId, response, "boolean").observe(ViewNoticeActivity.this, observer);
                    callsMade++;
                } else if (response.getType() == 3) {
                    onLoadingStart();
                    model.sendNoticeResponse(submissionId, response, "radio").observe(ViewNoticeActivity.this, observer);
                    callsMade++;
                } else if (response.getType() == 4) {
                    onLoadingStart();
                    model.sendNoticeResponse(submissionId, response, "file").observe(ViewNoticeActivity.this, observer);
                    callsMade++;
                }
            }
        }
    }

    /**
     * Returns true when there is no deadline or the current time is not after it. Only the null
     * check uses the argument; the comparison itself reads the notice's RSVP date, so the notice
     * field must already be set.
     */
    public boolean canStillReply(Date deadlineDate) {
        Date currentDate = Calendar.getInstance().getTime();

        if (deadlineDate == null) {
            return true;
        } else {

            Calendar deadline = Calendar.getInstance();
            deadline.setTime(notice.getRsvpDate());

            // compareTo is positive only when now is strictly later, so a reply at the exact
            // deadline instant is still allowed.
            if (currentDate.compareTo(deadline.getTime()) > 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Disables every input and sets submitting before validation, so the refreshed menu also
        // greys out send while the answers are checked and posted.
        if (id == R.id.action_send) {

            for (ResponseFragment fragment : responseFragments) {
                fragment.disableInput();
            }

            onLoadingStart();
            submitting = true;
            invalidateOptionsMenu();

            addResponseItems();

            // Runs after addResponseItems returns, which is before any asynchronous post reply has
            // arrived.
            errorFlag = false;

            return true;
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_share) {
            // Sharing needs a loaded community and notice, with sharing allowed by both; otherwise
            // a disabled-sharing message is shown.
            if (community != null && notice != null && community.isSharingEnabled() && notice.allowSharing()) {
                ShareHelper.shareItem(this, notice, community);
            } else {
                ShareHelper.displayDisabledMessage(this);
            }
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    /**
     * Recomputed on every invalidateOptionsMenu call; it sets send visibility and enables or
     * disables every fragment's inputs. Items are taken by position, so the notice menu must keep
     * two items with send at index 1. Nothing changes until a notice is loaded.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Date currentDate = Calendar.getInstance().getTime();

        if (notice != null) {
            MenuItem save = menu.getItem(0);
            MenuItem send = menu.getItem(1);

            if (notice.getRsvpDate() != null) {
                Calendar deadline = Calendar.getInstance();
                deadline.setTime(notice.getRsvpDate());
                // A past RSVP date hides send, shows item 0 and locks all inputs, even if
                // questions remain.
                if (currentDate.compareTo(deadline.getTime()) > 0 ) {
                    //hide send menu item
                    send.setVisible(false);
                    send.setEnabled(false);

                    save.setVisible(true);

                    for (ResponseFragment fragment : responseFragments) {
                        fragment.disableInput();
                    }
                } else {
                    send.setVisible(true);
                    send.setEnabled(true);

                    menu.getItem(0).setVisible(false);

                    for (ResponseFragment fragment : responseFragments) {
                        fragment.enableInput();
                    }
                }
            } else if (show && !allText) {
                send.setVisible(true);
                send.setEnabled(true);

                save.setVisible(false);

                for (ResponseFragment fragment : responseFragments) {
                    fragment.enableInput();
                }
            } else {
                send.setVisible(false);
                send.setEnabled(false);
                save.setVisible(true);

                for (ResponseFragment fragment : responseFragments) {
                    fragment.disableInput();
                }
            }

            // Checked last so an active submission overrides any earlier enabling of send or of
            // the inputs.
            if (submitting) {
                send.setEnabled(false);

                for (ResponseFragment fragment : responseFragments) {
                    fragment.disableInput();
                }
            }

            // Item 0's enabled state follows the same sharing conditions as the share action, so
            // it changes once the community has loaded.
            if (save.isVisible()) {
                if (community != null && notice != null && community.isSharingEnabled() && notice.allowSharing()) {
                    ShareHelper.setMenuItemEnabled(menu.getItem(0));
                } else {
                    ShareHelper.setMenuItemDisabled(save);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Loads the community for the current communityId, then styles the app bar, refreshes the menu
     * and decides whether an ad is shown. An id of -1 hides the ad holder straight away.
     */
    private void getCommunity() {
        if (communityId != -1) {
            model.getCommunityById(communityId).observe(this, new Observer<Community>() {
                @Override
                public void onChanged(Community community) {
                    customiseAppBar(community, getString(R.string.notice));
                    ViewNoticeActivity.this.community = community;

                    // The menu depends on the community's sharing flag, so it is refreshed once
                    // the community arrives.
                    invalidateOptionsMenu();

                    // A null community or one without adverts hides the ad holder; with adverts on
                    // but loadAdyoAd false, the holder is left as it is.
                    if (community != null && community.isShowAdvert()) {
                        if (loadAdyoAd) {
                            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(ViewNoticeActivity.this);

                            int zoneId;

                            // IS_STAGING selects the staging zone and network ids over the
                            // production ones; the same zone id is also passed to the keyword
                            // helper.
                            if (spm.getBoolean("IS_STAGING")) {
                                zoneId = getResources().getInteger(R.integer.staging_news_item_zone_id);
                            } else {
                                zoneId = getResources().getInteger(R.integer.prod_news_item_zone_id);
                            }

                            adyoZoneView.requestPlacement(ViewNoticeActivity.this, new PlacementRequestParams(
                                    ViewNoticeActivity.this,
                                    spm.getBoolean("IS_STAGING") ? getResources().getInteger(R.integer.staging_network_id) : getResources().getInteger(R.integer.prod_network_id),
                                    zoneId,
                                    SharedPreferencesManager.getInstance(ViewNoticeActivity.this).getString("USER_ID"),
                                    AdHelper.getKeywords(ViewNoticeActivity.this, zoneId, community),
                                    null,
                                    null,
                                    AdHelper.getCustomKeywords(ViewNoticeActivity.this, community)
                            ), null);
                        }
                    } else {
                        findViewById(R.id.ad_holder).setVisibility(View.GONE);
                    }
                }
            });
        } else {
            findViewById(R.id.ad_holder).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to each attached fragment, so the one that started the
        // request can handle it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
