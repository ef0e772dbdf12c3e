/*
 * Handles Firebase Cloud Messaging callbacks. On a new token it stores the token, passes it to the
 * live-chat and Zenlarel SDKs and, if the user holds an access token, starts the device
 * registration service. Every incoming message goes first to the live-chat handler, then either to
 * the Zenlarel SDK or into a system notification. A message with both a category and a feed_id
 * triggers a notice fetch; on a 200 reply the notices are rewritten into the Room database on a
 * background task and a notification is posted that opens MainActivity with that notice id. Any
 * other message posts a plain notification at once.
 */
package com.torrivex.principalplus.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.torrivex.principalplus.R;
import com.torrivex.principalplus.activities.MainActivity;
import com.torrivex.principalplus.activities.d6RidesActivity;
import com.torrivex.principalplus.dao.AccountStatementDao;
import com.torrivex.principalplus.dao.EventDao;
import com.torrivex.principalplus.dao.FeedResponseDao;
import com.torrivex.principalplus.dao.NoticeDao;
import com.torrivex.principalplus.dao.ResourceDao;
import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.models.Event;
import com.torrivex.principalplus.models.FeedResponse;
import com.torrivex.principalplus.models.Notice;
import com.torrivex.principalplus.models.Resource;
import com.torrivex.principalplus.repositories.NoticeRepository;
import com.torrivex.principalplus.rooms.d6RoomDatabase;
import com.torrivex.principalplus.services.ApiClient;
import com.torrivex.principalplus.services.AppRegisterIDService;
import com.torrivex.principalplus.services.Webservice;
import com.torrivex.principalplus.utils.SharedPreferencesManager;
import com.zoho.livechat.android.ZohoLiveChat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import za.co.zenlarel.zenlarel.sdk.Zenlarel;

@AndroidEntryPoint
public class GCMBroadcastReceiver extends Hilt_GCMBroadcastReceiver {

    /**
     * Fetched again at the start of each callback, so it is never used before it is set.
     */
    private SharedPreferencesManager spm;
    /**
     * Overwritten by every message, so code that runs later must not rely on it; the Retrofit
     * callback captures its own copy.
     */
    private Bundle data;
    /**
     * Set to the low 64 bits of a random UUID for each message that has a category and a feed_id.
     */
    private long notificationNoticeFeedId;
    private String category;
    /**
     * The four category values the payload's "category" key is compared against; only
     * PAYMENT_NOTICE changes which extras are added.
     */
    public static final String PAYMENT_NOTICE = "PAYMENT_NOTICE";
    public static final String FEED_NOTICE = "FEED_NOTICE";
    public static final String RESOURCE_NOTICE = "RESOURCE_NOTICE";
    public static final String EVENT_NOTICE = "EVENT_NOTICE";

    /**
     * Both notification paths use this one channel id, so they share the channel's sound, lights
     * and vibration settings.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10003";

    /**
     * Hilt fills this through the members injector before any callback runs; it is the client the
     * notice-fetch Retrofit instance uses.
     */
    @ApiClient.AuthClient
    @Inject
    OkHttpClient client;

    /**
     * Called when the FCM registration token is generated or updated.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is kept under "GCM" so other code can read it later.
        spm = SharedPreferencesManager.getInstance(getApplicationContext());
        spm.set("GCM", s);
        ZohoLiveChat.Notification.enablePush(s, false); // Subscribe the token for notifications

        Zenlarel.Companion.setFCMToken(getApplicationContext(), s);

        // A null access token means no signed-in session, so registration with the backend is
        // skipped until one exists.
        String token = spm.getString("ACCESS_TOKEN", null);

        if (token != null) {
            Intent intent = new Intent(getApplicationContext(), AppRegisterIDService.class);

            // From API 26 a background app may not start a plain service, so the
            // foreground-service start is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getApplicationContext(), intent);
            } else {
                startService(intent);
            }
        }
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The payload map is copied into a Bundle because the Zenlarel check and handler and the
        // rest of this method read a Bundle.
        data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }

        spm = SharedPreferencesManager.getInstance(getApplicationContext());

        // Live chat sees every message, whichever branch below then runs.
        ZohoLiveChat.Notification.handle(getApplicationContext(), bundleToMap(data),
                R.drawable.ic_notification);

        if (Zenlarel.Companion.isZenlarelNotificationGCM(data)) {
            Intent intent = new Intent(this, d6RidesActivity.class);
            Zenlarel.Companion.handleFcmMessageGCM(getApplicationContext(), data, intent);
        } else {
            Bundle bundle = data;
            // Both keys must be present. For example, category "FEED_NOTICE" with feed_id "42"
            // takes the fetch path, while a message with only a title and body goes to the else
            // branch.
            if (bundle.get("category") != null && bundle.getString("feed_id") != null) {
                category = bundle.getString("category");
                notificationNoticeFeedId = UUID.randomUUID().getLeastSignificantBits();
                // These finals shadow the fields so the async callback keeps this message's values
                // even if another message arrives before the reply and overwrites the fields.
                final Bundle data = bundle;
                final String category = this.category;

                String url = "https://api.example/";
                // The staging base URL is chosen when the "IS_STAGING" preference is true;
                // otherwise the production URL is used.
                if (spm.getBoolean("IS_STAGING", false))
                    url = "https://api-staging.example/";

                Retrofit retrofit = ApiClient.getRetrofit(url, client);

                Webservice apiService =
                        retrofit.create(Webservice.class);

                // Fetches the notice list with the stored access token as a Bearer header; the
                // reply is handled asynchronously in the callback below.
                apiService.getNotices("Bearer " + spm.getString("ACCESS_TOKEN"), "", "")
                        .enqueue(new Callback<NoticeRepository.NoticeResponse>() {
                            @Override
                            public void onResponse(Call<NoticeRepository.NoticeResponse> call, Response<NoticeRepository.NoticeResponse> response) {

                                // Only a 200 reply with a body stores notices and posts a
                                // notification.
                                if (response.code() == 200) {
                                    NoticeRepository.NoticeResponse noticeResponse = response.body();
                                    if (noticeResponse != null) {
                                        d6RoomDatabase db = d6RoomDatabase.getDatabase(getApplicationContext());
                                        NoticeDao mNoticeDao = db.noticeDao();
                                        ResourceDao mResourceDao = db.resourceDao();
                                        EventDao mEventDao = db.eventDao();
                                        AccountStatementDao accountStatementDao = db.accountStatementDao();
                                        FeedResponseDao feedResponseDao = db.feedResponseDao();

                                        // The chained task is null, so onPostExecute does nothing
                                        // further here.
                                        InsertNoticesAsyncTask insertNoticesAsyncTask =
                                                new InsertNoticesAsyncTask(noticeResponse.notices,
                                                        mNoticeDao, mResourceDao, mEventDao, feedResponseDao,
                                                        accountStatementDao, null);

                                        // The table wipe and inserts run on an AsyncTask
                                        // background thread, not on the callback's thread.
                                        insertNoticesAsyncTask.execute();

                                        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                                R.drawable.d6_logo_white);

                                        String message = data.getString("message");

                                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GCMBroadcastReceiver.this)
                                                .setSmallIcon(R.drawable.ic_notification)
                                                .setLargeIcon(icon)
                                                .setContentTitle(data.getString("title"))
                                                .setContentText(data.getString("body"))
                                                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue))
                                                .setAutoCancel(true)
                                                .setVibrate(new long[]{1000L, 1000L, 1000L, 1000L, 1000L});
                                        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                                        NotificationManager notificationManager =
                                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                        // From API 26 a notification needs a channel. Re-creating
                                        // a channel with an existing id does not change its lights
                                        // or vibration after the first creation, so these settings
                                        // only apply the first time.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            String CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                                            int importance = NotificationManager.IMPORTANCE_HIGH;

                                            NotificationChannel mChannel = new NotificationChannel(
                                                    NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, importance);
                                            mChannel.enableLights(true);
                                            mChannel.setLightColor(Color.RED);
                                            mChannel.enableVibration(true);
                                            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                                            notificationManager.createNotificationChannel(mChannel);
                                        }

                                        switch (category) {
                                            case PAYMENT_NOTICE:
                                                break;

                                            case FEED_NOTICE:
                                                break;

                                            case RESOURCE_NOTICE:
                                                break;

                                            case EVENT_NOTICE:
                                                break;
                                        }

                                        Intent resultIntent = new Intent(GCMBroadcastReceiver.this, MainActivity.class);
                                        // The feed id string is parsed as a long for the NOTICE_ID
                                        // extra.
                                        resultIntent.putExtra("NOTICE_ID", Long.valueOf(data.getString("feed_id")));

                                        // If payment_record_id is missing or not numeric,
                                        // Long.valueOf throws and the catch lets the notification
                                        // still post, without PAYMENT_ID or PAYMENT_TYPE.
                                        if (category.equals(PAYMENT_NOTICE)) {
                                            try {
                                                resultIntent.putExtra("PAYMENT_ID", Long.valueOf(data.getString("payment_record_id")));
                                                resultIntent.putExtra("PAYMENT_TYPE", data.getString("payment_record_type"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        resultIntent.putExtra("FROM_GCM", true);
                                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // The truncated current time is used as the request code,
                                        // so each notification gets its own PendingIntent instead
                                        // of having FLAG_UPDATE_CURRENT overwrite the extras of an
                                        // earlier one.
                                        PendingIntent resultPendingIntent = PendingIntent.getActivity(GCMBroadcastReceiver.this,
                                                (int) System.currentTimeMillis(),
                                                resultIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                        notificationBuilder.setContentIntent(resultPendingIntent);
                                        // The feed id is the notification id, so a later message
                                        // for the same feed replaces the notification already
                                        // shown.
                                        int feedId = Integer.valueOf(data.getString("feed_id"));
                                        notificationManager.notify(feedId, notificationBuilder.build());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<NoticeRepository.NoticeResponse> call, Throwable t) {

                            }
                        });
            } else {
                // This path posts at once with no network call, using only the title and body from
                // the payload.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.d6_logo_white);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GCMBroadcastReceiver.this)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(icon)
                        .setContentTitle(data.getString("title"))
                        .setContentText(data.getString("body"))
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue))
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000L, 1000L, 1000L, 1000L, 1000L});
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK is required when starting an activity from a non-activity context; with
                // CLEAR_TASK, MainActivity opens in a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.setContentIntent(pendingIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    NotificationChannel mChannel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, importance);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    notificationManager.createNotificationChannel(mChannel);
                }

                int noticeId;
                String feedId = data.getString("feed_id");
                if (feedId == null) {
                    // Fall back to a time-based id when no feed id was sent
                    Date now = new Date();
                    // The day, hour, minute and second fit in an int. For example, the 15th at
                    // 09:30:45 gives "15093045", which becomes 15093045; the largest value,
                    // 31235959, is below Integer.MAX_VALUE.
                    noticeId = Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.getDefault()).format(now));
                } else {
                    noticeId = Integer.valueOf(feedId);
                }

                notificationManager.notify(noticeId, notificationBuilder.build());
            }
        }
    }

    /**
     * Replaces the stored notice list with the fetched one. It copies nested resources, events and
     * payment fields into their tables or columns, then optionally runs a follow-up task when it
     * finishes.
     */
    private static class InsertNoticesAsyncTask extends AsyncTask<Void, Void, Void> {

        private NoticeDao noticeDao;
        private ResourceDao resourceDao;
        private EventDao eventDao;
        private AccountStatementDao accountStatementDao;
        private FeedResponseDao feedResponseDao;
        private List<Notice> notices;
        private NoticeRepository.GetNoticesAsyncTask task;

        public InsertNoticesAsyncTask(List<Notice> notices, NoticeDao noticeDao,
                                      ResourceDao resourceDao, EventDao eventDao,
                                      FeedResponseDao feedResponseDao,
                                      AccountStatementDao accountStatementDao, NoticeRepository.GetNoticesAsyncTask task) {
            this.notices = notices;
            this.noticeDao = noticeDao;
            this.resourceDao = resourceDao;
            this.eventDao = eventDao;
            this.feedResponseDao = feedResponseDao;
            this.accountStatementDao = accountStatementDao;
            this.task = task;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The notice table is cleared before the loop, so after the run it holds only the
            // notices from this response, minus any whose insert threw.
            noticeDao.nukeTable();

            for (int i = 0; i < notices.size(); i++) {
                Notice notice = notices.get(i);

                if (notice.getResource() != null) {
                    Resource resource = notice.getResource();

                    for (Attachment attachment : resource.getAttachments()) {
                        // Each attachment's location is set to its URL, so it points at the remote
                        // file.
                        attachment.setLocation(attachment.getUrl());
                    }

                    // The notice keeps the resource's id as a link, and the resource's row id is
                    // set to that same value.
                    notice.setResourceId(resource.getResourceId());
                    resource.setId(resource.getResourceId());

                    try {
                        resourceDao.insert(resource);
                    } catch (Exception ignored) {

                    }
                }

                if (notice.getEvent() != null) {
                    Event event = notice.getEvent();
                    notice.setEventId(event.getEventId());
                    event.setId(event.getEventId());

                    try {
                        eventDao.insert(event);
                    } catch (Exception ignored) {

                    }
                }

                // Project, fee and payment ids default to -1 so a notice without a payment keeps
                // -1. For example, a notice with a payment whose id is 7 ends with paymentId 7 and
                // projectId -1.
                notice.setProjectId(-1L);
                notice.setFeeId(-1L);
                notice.setPaymentId(-1L);

                if (notice.getPayment() != null) {
                    Notice.Payment payment = notice.getPayment();

                    notice.setAmount(payment.getAmount());
                    notice.setPaymentId(payment.getId());
                    notice.setPaymentType(payment.getPaymentRecordType());
                }

                // The notice and its feed responses share one try, so if the notice insert throws,
                // its responses are not saved either.
                try {
                    noticeDao.insert(notice);
                    for (FeedResponse feedResponse: notice.getFeedResponses()) {
                        // The notice id is read after the insert and stamped on each response so
                        // it links back to its notice.
                        feedResponse.setNoticeId(notice.getId());
                    }
                    feedResponseDao.insertAll(notice.getFeedResponses());
                } catch (Exception ignored) {

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // A follow-up task runs only after all inserts finish, so it sees the new rows.
            if (task != null) {
                task.execute();
            }
        }
    }

    /**
     * Copies each key of the bundle into a new map, reading the value with getString. For example,
     * a bundle with "title" → "Hi" gives a map with "title" → "Hi"; a non-string value would come
     * out as null.
     */
    public static Map<String, String> bundleToMap(Bundle extras) {
        Map<String, String> map = new HashMap<String, String>();

        Set<String> ks = extras.keySet();
        Iterator<String> iterator = ks.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, extras.getString(key));
        }
        return map;
    }
}
