@file:JvmName("DirectionsExtension")

package za.co.evberia.pay.common.presentation

import android.os.Bundle
import androidx.navigation.NavDirections

/** The receiver form of directions: R.id.some_action.directions { putString(...) }. */
fun Int.directions(args: Bundle.() -> Unit = {}): NavDirections = directions(this, args)
