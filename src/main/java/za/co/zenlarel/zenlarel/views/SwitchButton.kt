/*
 * An image button that, when tapped, passes the click to a supplied listener, spins itself half a
 * turn and swaps the on-screen positions of two other views. setUp must supply the listener and
 * both views before the first tap, because the click handler reads those lateinit fields. A flag
 * in the handler, cleared by a timer, ignores new swaps while one is running, though the listener
 * is still told of every tap.
 */
package za.co.zenlarel.zenlarel.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

@SuppressLint("AppCompatCustomView")
class SwitchButton(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    private lateinit var listener:View.OnClickListener

    private lateinit var homeView:View
    private lateinit var locationView:View

    fun setUp(listener: View.OnClickListener,homeView: View, locationView: View) {
        this.listener = listener
        this.homeView = homeView
        this.locationView = locationView
    }

    init {
        setOnClickListener(object: View.OnClickListener {

            // True from the start of a swap until the timer finishes, so a tap during a move
            // cannot read positions mid-move and start an overlapping swap.
            var isAnimating:Boolean = false

            override fun onClick(v: View?) {
                listener.onClick(v)

                if (isAnimating) {
                    return
                }
                isAnimating = true

                val duration:Long = 300
                // Spins 0 to 180 degrees about the view's own centre, linearly over 300 ms.
                val animation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                animation.duration = duration
                animation.interpolator = LinearInterpolator()
                v?.startAnimation(animation)


                val home = homeView
                val location = locationView

                val homeX = getRelativeX(home)
                val homeY = getRelativeY(home)

                val locationX = getRelativeX(location)
                val locationY = getRelativeY(location)

                // Swap the two views by moving each onto the other's position
                val switchX = locationX - homeX
                val switchY = locationY - homeY

                // Example: home at (10, 100) and location at (10, 300) give switchY = 200, so home
                // moves down 200 and location up 200; because xBy and yBy are relative, the next
                // tap swaps them back.
                home.animate().xBy(switchX).yBy(switchY)
                location.animate().xBy(-switchX).yBy(-switchY)

                var animationDuration = home.animate().duration

                // Fires once, 10 ms after the move's duration, to clear the flag.
                val t = object: CountDownTimer(animationDuration + 10, animationDuration + 10) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        isAnimating = false
                    }

                }
                t.start()
            }

            // Adds the x of the view and each ancestor up to the child of the root view, giving
            // root-view coordinates so that views in different parents can be compared.
            private fun getRelativeX(myView: View):Float {

                if(myView.parent == myView.rootView) {
                    return myView.x
                }
                else {
                    return myView.x + getRelativeX(myView.parent as View)
                }
            }

            private fun getRelativeY(myView: View): Float {
                return if(myView.parent == myView.rootView)
                    myView.y
                else
                    myView.y + getRelativeY(myView.parent as View)
            }

        })
    }

}
