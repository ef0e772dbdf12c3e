/*
 * Builds plain-text share messages for trips and rider requests and opens the system chooser so
 * the user can pick an app. Each method fills a format string resource with names, a to/from word,
 * the destination, dates and a link carrying the record's or organisation's id. Dates are always
 * rendered in the fixed GMT+2 zone, whatever the device's time zone is.
 */
package za.co.zenlarel.zenlarel.utils

import android.content.Context
import android.content.Intent
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.UUID
import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.models.RiderRequest
import za.co.zenlarel.zenlarel.models.Trip

object ShareHelper {
    fun shareDrivingTrip(context: Context, trip: DrivingTrip) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        // The pattern gives weekday, two-digit day, month abbreviation, a literal @ (quoted so it
        // is not read as a pattern letter) and 24-hour time. Day and month names follow the
        // default locale.
        val df = SimpleDateFormat("E, dd MMM '@' HH:mm")
        df.timeZone = TimeZone.getTimeZone("GMT+2")
        // The argument order must match the placeholders in zp_share_driving_trip_message: driver
        // name, direction word, destination, date text, link. The other overload fills the same
        // resource in the same order.
        val shareMessage = context.getString(R.string.zp_share_driving_trip_message).format(
            trip.driverFirstName + " " + trip.driverLastName,
            if (trip.direction == Globals.TO) context.getString(R.string.zp__to) else context.getString(
                R.string.zp__from
            ),
            trip.destinationAddress,
            df.format(DateTypeAdapter.toDate(trip.startDate)),
            "https://rides-app.example/education/rides?type=book_trip&trip_id=${trip.id}"
        )

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, trip.description)
        context.startActivity(Intent.createChooser(shareIntent, ""))
    }

    /**
     * For a trip on several dates, it lists every date and then appends the time of the first date
     * only. For example, three dates give "d1, d2, d3 @ HH:mm". dates must not be empty, because
     * dates[0] throws otherwise.
     */
    fun shareDrivingTrip(context: Context, trip: Trip, orgId: UUID, dates: List<String>) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        val df = SimpleDateFormat("dd MMM")
        df.timeZone = TimeZone.getTimeZone("GMT+2")
        val tf = SimpleDateFormat("HH:mm")
        tf.timeZone = TimeZone.getTimeZone("GMT+2")

        var dateString = ""

        // The separator is added after every date except the last, so there is no trailing comma.
        dates.forEachIndexed { index, date ->
            dateString += df.format(DateTypeAdapter.toDate(date))
            if (index < dates.size - 1) dateString += ", "
        }

        dateString += " @ " + tf.format(DateTypeAdapter.toDate(dates[0]))

        val shareMessage = context.getString(R.string.zp_share_driving_trip_message).format(
            trip.driverFirstName + " " + trip.driverLastName,
            if (trip.direction == Globals.TO) context.getString(R.string.zp__to) else context.getString(
                R.string.zp__from
            ),
            trip.destinationAddress,
            dateString,
            "https://rides-app.example/education/rides?type=book_trip&org_id=$orgId"
        )

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, trip.description)
        context.startActivity(Intent.createChooser(shareIntent, ""))
    }

    /**
     * Fills zp_share_rider_request_message with the rider name, description and link, in that
     * order. Unlike the trip shares, no subject extra is set.
     */
    fun shareRiderRequest(context: Context, riderRequest: RiderRequest) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"

        val shareMessage = context.getString(R.string.zp_share_rider_request_message).format(
            riderRequest.riderFirstName + " " + riderRequest.riderLastName,
            riderRequest.description,
            "https://rides-app.example/education/rides?type=trip_request&request_id=${riderRequest.id}"
        )

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        // The chooser gets an empty title, so the system shows its own default heading.
        context.startActivity(Intent.createChooser(shareIntent, ""))
    }
}
