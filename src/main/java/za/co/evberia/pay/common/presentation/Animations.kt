package za.co.evberia.pay.common.presentation

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/** A full turn per second around the view's centre, repeated until cleared. */
fun getInfiniteRotationAnimation(): Animation =
    RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
    }

val infiniteRotationAnimation: Animation
    @JvmName("infiniteRotationAnimation")
    get() = getInfiniteRotationAnimation()
