/*
 * Turns an incoming push message bundle into a posted system notification and then vibrates the
 * device. The type inside the "zenlarel" JSON picks which activity a tap opens, and the relevant
 * ids are copied into that intent's extras. When the key is absent or empty, or the type matches
 * no branch, the caller's defaultIntent is used. The intent is then wrapped in a PendingIntent
 * keyed by a time-based id. On Android O and later the channel is created before posting.
 * jsonArrayToStringArray converts the id arrays carried by some types into list extras.
 */
package za.co.zenlarel.zenlarel.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.BookedTripActivity
import za.co.zenlarel.zenlarel.activities.DrivingTripActivity
import za.co.zenlarel.zenlarel.activities.RiderRequestsActivity
import za.co.zenlarel.zenlarel.activities.SearchTripsActivity

object NotificationHandler {
    /**
     * Builds the tap target from the JSON string under "zenlarel", then posts the notification and
     * vibrates.
     */
    fun handleFcmMessage(applicationContext: Context, bundle: Bundle, defaultIntent: Intent) {
        // Setup the intent
        var intent = defaultIntent

        // Both the empty-string and the null case leave defaultIntent untouched, so PUSH_TYPE is
        // only added when a payload exists.
        if (bundle.get("zenlarel") != "" && bundle.get("zenlarel") != null) {

            // A malformed payload, or a missing "type" key read by getString below, throws
            // JSONException out of this method, and no notification is posted.
            val extras = JSONObject(bundle.getString("zenlarel"))

            // The branches are tested top to bottom. A type that matches none of them keeps
            // defaultIntent, which still receives PUSH_TYPE below.
            when {
                extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_ACCEPTED
                        || extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_REJECTED
                        || extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_PICKED_UP
                        || extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_CANCELLED
                        || extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_NOT_PICKED_UP
                        || extras.getString("type") == Globals.PUSH_RIDER_ALLOCATION_DROPPED_OFF -> {
                    intent = Intent(applicationContext, BookedTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                    intent.putExtra("ALLOCATION_ID", extras.getString("allocation_id"))
                }

                extras.getString("type") == Globals.PUSH_RIDER_TRIP_CANCELLED
                        || extras.getString("type") == Globals.PUSH_RIDER_TRIP_STARTED
                        || extras.getString("type") == Globals.PUSH_RIDER_TRIP_UPDATED -> {
                    intent = Intent(applicationContext, BookedTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                }

                extras.getString("type") == Globals.PUSH_RIDER_TRIP_ENDED -> {
                    // The broadcast carrying only the "endTracking" action goes out as soon as the
                    // message arrives, before the user taps anything.
                    applicationContext.sendBroadcast(Intent("endTracking"))
                    intent = Intent(applicationContext, BookedTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                }

                extras.getString("type") == Globals.PUSH_RIDER_PENDING_BOOKING -> {
                    intent = Intent(applicationContext, BookedTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                    intent.putExtra("BOOKING_ID", extras.getString("booking_id"))
                    // getJSONArray throws when "pending_allocation_ids" is absent, so this type
                    // requires the array in its payload.
                    val pendingAllocationsIds = extras.getJSONArray("pending_allocation_ids")
                    intent.putStringArrayListExtra("PENDING_ALLOCATION_IDS", jsonArrayToStringArray(pendingAllocationsIds))
                }

                extras.getString("type") == Globals.PUSH_RIDER_REQUEST_FULFILLED -> {
                    intent = Intent(applicationContext, SearchTripsActivity::class.java)
                    intent.putExtra("ORGANISATION_ID", extras.getString("organisation_id"))
                }

                // A new booking and pending allocations open the same driver screen with identical
                // extras, including the pending allocation id list.
                extras.getString("type") == Globals.PUSH_DRIVER_NEW_BOOKING
                        || extras.getString("type") == Globals.PUSH_DRIVER_PENDING_ALLOCATIONS -> {
                    intent = Intent(applicationContext, DrivingTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                    intent.putExtra("BOOKING_ID", extras.getString("booking_id"))
                    val pendingAllocationsIds = extras.getJSONArray("pending_allocation_ids")
                    intent.putStringArrayListExtra("PENDING_ALLOCATION_IDS", jsonArrayToStringArray(pendingAllocationsIds))
                }

                extras.getString("type") == Globals.PUSH_DRIVER_ALLOCATION_CANCELLED -> {
                    intent = Intent(applicationContext, DrivingTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                    intent.putExtra("ALLOCATION_ID", extras.getString("allocation_id"))
                }

                extras.getString("type") == Globals.PUSH_DRIVER_START_TRIP_REMINDER -> {
                    intent = Intent(applicationContext, DrivingTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                }

                extras.getString("type") == Globals.PUSH_DRIVER_END_TRIP_REMINDER -> {
                    intent = Intent(applicationContext, DrivingTripActivity::class.java)
                    intent.putExtra("TRIP_ID", extras.getString("trip_id"))
                }

                extras.getString("type") == Globals.PUSH_DRIVER_NEW_RIDER_REQUEST -> {
                    intent = Intent(applicationContext, RiderRequestsActivity::class.java)
                    intent.putExtra("ORGANISATION_ID", extras.getString("organisation_id"))
                }
            }
            // When no branch matched, this writes into the caller's defaultIntent object itself,
            // because intent still refers to it.
            intent.putExtra("PUSH_TYPE", extras.getString("type"))
        }

        // The id is the day of the month followed by the time, for example 25th 14:03:07 gives
        // 25140307. The largest possible value, 31235959, fits in an Int. Two messages in the same
        // second share an id, so the second replaces the first notification and its PendingIntent.
        val id = SimpleDateFormat("ddHHmmss", Locale.getDefault()).format(Date()).toInt()

        // The request code is the notification id, so each notification keeps its own
        // PendingIntent and extras, and FLAG_ONE_SHOT lets each one fire once.
        val resultPendingIntent =
                PendingIntent.getActivity(applicationContext, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The builder and the channel created below use the same id, so the notification lands in
        // that channel on O and later.
        val channelId = applicationContext.getString(R.string.zp_default_notification_channel_id) ?: ""
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.zp_ic_notification)
                .setContentText(bundle.getString("body"))
                .setContentTitle(bundle.getString("title"))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(bundle.getString("body")))
                .setContentIntent(resultPendingIntent)

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists creates no duplicate, so this runs on every
        // message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, "Zenlarel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(id, notificationBuilder.build())

        // In both APIs the first pattern value is an off period. The device therefore waits 1000
        // ms, vibrates 100 ms, pauses 100 ms and vibrates 100 ms again. A repeat index of -1 plays
        // it once.
        val vibrator = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator!!.vibrate(VibrationEffect.createWaveform(longArrayOf(1000, 100, 100, 100), -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator!!.vibrate(longArrayOf(1000, 100, 100, 100), -1)
        }
    }

    /**
     * Returns an ArrayList because putStringArrayListExtra requires one. An empty JSON array gives
     * an empty list, and element order is kept.
     */
    private fun jsonArrayToStringArray(jsonArray: JSONArray): ArrayList<String> {
        val result = ArrayList<String>()
        for (i in 0 until jsonArray.length()) {
            result.add(jsonArray.getString(i))
        }
        return result
    }
}
