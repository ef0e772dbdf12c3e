package za.co.evberia.pay.common.presentation

import android.os.Bundle
import androidx.navigation.NavDirections

/** Navigation by action id, with the destination's arguments filled in by args. */
fun directions(actionId: Int, args: Bundle.() -> Unit = {}): NavDirections = object : NavDirections {
    private val arguments = Bundle().apply(args)
    override fun getActionId() = actionId
    override fun getArguments() = arguments
}
