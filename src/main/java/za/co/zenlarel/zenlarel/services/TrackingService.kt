/*
 * Runs a started foreground service for a driving trip. It shows an ongoing notification and, when
 * the start intent asks for tracking, signs in to Firebase and writes the device's location to the
 * realtime database. onStartCommand reads the trip and the tracking flag, registers two
 * non-exported receivers, then shows either the tracking or the end-trip notification; both use
 * foreground id 101, so one replaces the other. loginToFirebase must succeed before
 * requestLocationUpdates runs, because the database path needs userId. The "stop" broadcast tears
 * everything down, while "endTripReminder" swaps in the end-trip notification.
 */
package za.co.zenlarel.zenlarel.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Looper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.activities.DrivingTripActivity
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.LiveLocation
import za.co.zenlarel.zenlarel.utils.Globals
import java.util.Calendar

/**
 * TrackingService tracks a users progress during a trip, and feeds location to firebase for it
 * to be tracked externally.
 */
class TrackingService : Service() {

    companion object {
        /**
         * Log tag, the class's simple name "TrackingService".
         */
        private val TAG = TrackingService::class.java.simpleName
    }

    /** Receiver for end trip reminder  */
    protected var endTripReminderReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Clears every notification this app shows, then posts the end-trip notification again
        // through startForeground, so the service stays in the foreground.
        override fun onReceive(context: Context, intent: Intent) {
            val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()

            buildEndTripNotification()
        }
    }
    /** Trip object  */
    private lateinit var trip: DrivingTrip
    /** Trip id  */
    private lateinit var tripId: String
    /** User id  */
    private var userId: String? = null
    /** Indicates if the user tracks or not  */
    private var track: Boolean = false
    /** Receiver for stop notifications  */
    protected var stopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles the "stop" broadcast. It unregisters both receivers, stops location updates,
        // clears notifications and ends the service.
        override fun onReceive(context: Context, intent: Intent) {
            unregisterReceiver(this)
            unregisterReceiver(endTripReminderReceiver)
            // Updates only exist if tracking was on, sign-in succeeded and fine location
            // permission was granted, so the callback may never have been assigned.
            if (client != null && ::locationCallback.isInitialized) {
                client?.removeLocationUpdates(locationCallback)
            }
            val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()
            stopSelf()
        }
    }
    /** Client for retreiving location updates  */
    private var client: FusedLocationProviderClient? = null
    /** Location callback  */
    private lateinit var locationCallback: LocationCallback

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.hasExtra("TRIP")) {
            // The trip is deserialized from the start intent. Its id is needed by the
            // notifications and by the database path, so it must be set before either is built.
            trip = intent.getSerializableExtra("TRIP") as DrivingTrip
            track = intent.getBooleanExtra("TRACK", false)
            tripId = trip.id.toString()

            // Both receivers are registered on each start that carries a trip. stopReceiver later
            // unregisters both.
            ContextCompat.registerReceiver(this, endTripReminderReceiver,
                    IntentFilter("endTripReminder"), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(this, stopReceiver,
                    IntentFilter("stop"), ContextCompat.RECEIVER_NOT_EXPORTED)

            // When CURRENT_STEP equals 3, the end-trip notification is shown at once. Any other
            // value, or a missing extra (default 1), shows the tracking notification.
            if (intent.getIntExtra("CURRENT_STEP", 1) == 3) {
                buildEndTripNotification()
            } else {
                buildNotification()
            }

            if (track) {
                loginToFirebase()
            }
        }

        // The base Service supplies the restart mode. A restarted service may get a null intent,
        // which the check above skips.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Only the base setup runs here; all trip work starts in onStartCommand.
     */
    override fun onCreate() {
        super.onCreate()

    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Login to firebase, this will be used by services to save live location
     */
    private fun loginToFirebase() {
        // Signs in with the account held in string resources, so the uid used in the database path
        // belongs to that account.
        val email = getString(R.string.firebase_auth_email)
        val password = getString(R.string.firebase_auth_password)

        // Authenticate with Firebase, then request location updates
        FirebaseAuth.getInstance().signInWithEmailAndPassword(
                email, password)
                .addOnCompleteListener(object : OnCompleteListener<AuthResult> {
                    override fun onComplete(task: Task<AuthResult>) {
                        // Location updates are requested only after sign-in succeeds. On failure
                        // the service keeps its notification but writes nothing.
                        if (task.isSuccessful) {
                            userId = task.result?.user?.uid

                            requestLocationUpdates()
                        } else {
                            Log.d(TAG, "Firebase authentication failed")
                        }
                    }
                })
    }

    /**
     * Handle location requests
     */
    private fun requestLocationUpdates() {
        val request = LocationRequest()
        // Updates come at most about every 10,000 ms (10 s), and only after the device has moved
        // at least 250 m.
        request.interval = 10000
        val cal = Calendar.getInstance()
        cal.add(Calendar.HOUR, 2)
        // Converts "two hours from now" into the elapsed-realtime base that expirationTime uses.
        // With elapsedRealtime at 1,000,000 ms, the difference is about 7,200,000 ms, so updates
        // expire near 8,200,000 ms.
        request.expirationTime = SystemClock.elapsedRealtime() + (cal.timeInMillis - System.currentTimeMillis())
        request.smallestDisplacement = 250f // 250 meters
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        client = LocationServices.getFusedLocationProviderClient(this)
        // Database node for this trip and user, for example trip 42 and uid "abc" gives "42/abc".
        val path = tripId + "/" + userId

        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // setValue overwrites the same node on each result, so the database holds only
                    // the latest position, not a history.
                    val firebase = FirebaseDatabase.getInstance().getReference(path)

                    val location = locationResult.lastLocation
                    if (location != null) {
                        firebase.setValue(LiveLocation(
                                location.latitude,
                                location.longitude,
                                location.time
                        ))
                    }
                }
            }

            // This runs inside the sign-in completion listener, which runs on the main thread when
            // no executor is given, so callbacks arrive on the main looper.
            client?.requestLocationUpdates(request, locationCallback, Looper.myLooper()!!)
        }
    }

    /**
     * Shows the ongoing trip notification and runs the service in the foreground.
     */
    private fun buildNotification() {
        // Channels exist only from Android O. Older versions create none and ignore the channel
        // id.
        val CHANNEL_ID = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = "zp_trip_tracking"
            val channelName = "Zenlarel Trip Tracking"
            createNotificationChannel(channelId, channelName)
        } else {
            ""
        }

        val intent = Intent(applicationContext, DrivingTripActivity::class.java)
        intent.putExtra("TRIP_ID", tripId)
        intent.putExtra("PUSH_TYPE", Globals.PUSH_DRIVER_START_TRIP_REMINDER)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 keeps this PendingIntent apart from the end-trip action's code 1. Extras
        // alone don't make two PendingIntents differ, so sharing a code would merge them.
        val contentIntent = PendingIntent.getActivity(applicationContext, 0,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle(getString(R.string.zp_zenlarel))
                .setContentText(if (track) getString(R.string.zp_location_notification_tracking) else getString(R.string.zp_location_notification))
                .setOngoing(true)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(if (track) getString(R.string.zp_location_notification_tracking) else getString(R.string.zp_location_notification)))
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.zp_ic_notification)
                .setCategory(Notification.CATEGORY_SERVICE)

        // Promotes the service to the foreground under id 101, the same id the end-trip
        // notification uses.
        startForeground(101, builder.build())
    }

    /**
     * create a notification channel for android oreo and up
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // Low importance posts without sound. The channel call is repeated on each notification
        // build.
        val chan = NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW)
        chan.lightColor = Color.BLUE
        // On the lock screen, the notification's content stays hidden.
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    /**
     * Adds an End trip notification, with an end trip action.
     */
    private fun buildEndTripNotification() {
        // The end-trip notification uses its own channel, separate from the tracking channel.
        val CHANNEL_ID = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelId = "zp_trip"
            val channelName = "Zenlarel Trip"
            createNotificationChannel(channelId, channelName)
        } else {
            ""
        }

        val intent = Intent(applicationContext, DrivingTripActivity::class.java)
        intent.putExtra("TRIP_ID", tripId)
        intent.putExtra("PUSH_TYPE", Globals.PUSH_DRIVER_START_TRIP_REMINDER)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val contentIntent = PendingIntent.getActivity(applicationContext, 0,
                intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The action button opens DrivingTripActivity with the end-trip push type, while tapping
        // the body opens the same screen with the start reminder type.
        val endTripIntent = Intent(applicationContext, DrivingTripActivity::class.java)
        endTripIntent.putExtra("TRIP_ID", tripId)
        endTripIntent.putExtra("PUSH_TYPE", Globals.PUSH_DRIVER_END_TRIP)
        endTripIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val endTripContentIntent = PendingIntent.getActivity(applicationContext, 1,
                endTripIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle(getString(R.string.zp_end_trip))
                .setContentText(getString(R.string.zp_end_trip_reminder))
                .setOngoing(true)
                .setStyle(NotificationCompat.BigTextStyle()
                        .bigText(getString(R.string.zp_end_trip_reminder)))
                .setContentIntent(contentIntent)
                .addAction(R.drawable.zp_ic_stop_trip, getString(R.string.zp_end_trip), endTripContentIntent)
                .setSmallIcon(R.drawable.zp_ic_notification)
                .setCategory(Notification.CATEGORY_SERVICE)

        // Replaces the tracking notification, since both use id 101.
        startForeground(101, builder.build())
    }
}
