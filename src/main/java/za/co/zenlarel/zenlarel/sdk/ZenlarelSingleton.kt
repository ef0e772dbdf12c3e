package za.co.zenlarel.zenlarel.sdk

import java.util.UUID

/**
 * Holds the host's set-up listener, told once a profile set-up has gone through.
 */
object ZenlarelSingleton {
    interface OnSetupListener {
        fun onSetup(phoneNumber: String, userId: UUID, callback: (Boolean) -> Unit)
    }

    private var listener: OnSetupListener? = null
    val onSetupListener: OnSetupListener?
        get() = listener

    fun setOnSetupListener(l: OnSetupListener) {
        listener = l
    }
}
