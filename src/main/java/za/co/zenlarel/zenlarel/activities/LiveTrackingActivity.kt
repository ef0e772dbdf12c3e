/*
 * Signs in to Firebase with credentials from string resources, then shows a live map marker for
 * one trip read from the realtime database. Sign-in runs first. Its success handler stores the
 * user id and asks the map fragment for its map. onMapReady then listens at the trip's path for
 * that user and redraws the marker and last-update time. A local "endTracking" broadcast ends the
 * session with a dialog, and onDestroy detaches the listener from the same path.
 */
package za.co.zenlarel.zenlarel.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.utils.Globals

class LiveTrackingActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var mMap: GoogleMap
    private var marker: MarkerOptions? = null
    private var markerAdded = false
    /**
     * Set from the required "TRIP_ID" extra at the end of onCreate, and a missing extra throws
     * there. It is read only from callbacks, which run after onCreate returns.
     */
    private lateinit var tripId: String

    /**
     * Firebase uid of the signed-in account, filled in by the sign-in callback before the map is
     * requested. It is the child key under the trip that holds the location.
     */
    private var userId = ""
    /**
     * Kept so onDestroy can detach it. It stays null if sign-in failed or the map never became
     * ready.
     */
    private var trackingListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zp_activity_live_tracking)

        // Sign-in is asynchronous, so its result arrives only after onCreate has added the map
        // fragment below and set tripId.
        loginToFirebase()

        // commitNow attaches the fragment at once, so the sign-in callback can find it by the
        // "MAP_FRAGMENT" tag. A recreated screen finds the restored one there.
        if (savedInstanceState == null) {
            val mapFragment = SupportMapFragment()
            supportFragmentManager.beginTransaction().add(R.id.map, mapFragment, "MAP_FRAGMENT").commitNow()
        }

        // Not exported, so broadcasts from other apps with action "endTracking" do not reach the
        // receiver.
        ContextCompat.registerReceiver(this, endTrackingReceiver, IntentFilter("endTracking"), ContextCompat.RECEIVER_NOT_EXPORTED)

        tripId = intent.getStringExtra("TRIP_ID")!!
    }

    override fun onMapReady(googleMap: GoogleMap) {

        mMap = googleMap

        // Listens at tripId/userId and redraws on every change until the screen is destroyed.
        trackingListener = FirebaseDatabase.getInstance().reference.child(tripId).child(userId)
            .addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    showDataNotFoundMessage()
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.value != null) {
                        //update marker
                        val map = snapshot.value as HashMap<*, *>
                        val latitude = map["latitude"] as Double
                        val longitude = map["longitude"] as Double
                        val latLng = LatLng(latitude, longitude)

                        // Time of the fix shown as 24-hour HH:mm:ss in the device's default time
                        // zone, for example 14:05:09.
                        val sdf = SimpleDateFormat("HH:mm:ss")
                        findViewById<TextView>(R.id.text_last_updated).text =
                            String.format(
                                getString(R.string.zp_last_updated_at_s),
                                sdf.format(Date(map["time"] as Long))
                            )
                        findViewById<TextView>(R.id.text_last_updated).visibility = View.VISIBLE

                        // Clearing removes the previous marker, so only the latest position is
                        // drawn.
                        mMap.clear()

                        val icon = BitmapDescriptorFactory.fromResource(R.drawable.zp_ic_marker)
                        marker = MarkerOptions()
                            .position(latLng)
                            .title("Zenlarel")
                            .icon(icon)
                        mMap.addMarker(marker!!)
                        markerAdded = true

                        // Each update recentres the camera on the new position at zoom 14,
                        // overriding any pan or zoom by the user.
                        val cameraPosition = CameraPosition.Builder()
                            .target(latLng)
                            .zoom(14f)
                            .build()
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                    }
                }

            })
    }

    private fun loginToFirebase() {
        val email = getString(R.string.firebase_auth_email)
        val password = getString(R.string.firebase_auth_password)

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener { task: Task<AuthResult> ->
                if (task.isSuccessful) {
                    // The uid is stored before getMapAsync, so onMapReady builds its path with it.
                    userId = task.result?.user?.uid!!

                    // The fragment is found by tag. If none is attached, the call is skipped and
                    // no tracking starts.
                    val fragment =
                        supportFragmentManager.findFragmentByTag("MAP_FRAGMENT") as SupportMapFragment?
                    fragment?.getMapAsync(this)
                } else if (!isDestroyed && !isFinishing) {
                    // The guard keeps the dialog from being shown on a screen that is already
                    // closing.
                    showDataNotFoundMessage()
                }
            }
    }

    override fun onDestroy() {
        // Removes the listener from the same tripId/userId reference it was added to. Skipped when
        // no listener was attached.
        trackingListener?.let { FirebaseDatabase.getInstance().reference.child(tripId).child(userId).removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Unregisters itself at once, so a repeated broadcast is ignored. Then, if the screen is still
     * open, it shows a dialog whose OK sets RESULT_REFRESH for the caller and closes the screen.
     */
    protected var endTrackingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            unregisterReceiver(this)
            if (!isDestroyed && !isFinishing) {
                //show message to rider to say driver has ended ride
                val builder = AlertDialog.Builder(this@LiveTrackingActivity)
                builder.setTitle(getString(R.string.zp_trip_ended)).setMessage(
                    getString(
                        R.string.zp_trip_ended_rider_message
                    )
                )
                builder.setNeutralButton(R.string.zp_ok,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        setResult(Globals.RESULT_REFRESH)
                        finish()
                    }).show()
            }
        }
    }

    /**
     * Shown when the sign-in fails or the read is cancelled. Dismissing it closes the screen.
     */
    fun showDataNotFoundMessage() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.zp_tracking_unavailable)).setMessage(
            getString(R.string.zp_tracking_unavailable_message)
        )
        builder.setNeutralButton(R.string.zp_ok,
            DialogInterface.OnClickListener { dialogInterface, i ->
                finish()
            }).show()
    }

}
