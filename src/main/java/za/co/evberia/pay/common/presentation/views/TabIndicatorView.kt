/*
 * Inflates a layout whose first child holds the indicator images, then reads colours, the starting
 * active tab and the tab count from XML attributes. Tabs are numbered from 1, with 0 meaning none
 * is active. tabCount hides images past the count, and setActiveTab restyles the previously active
 * image before enlarging and tinting the new one. activateNextTab and activatePrevTab step through
 * setActiveTab within 1..tabCount.
 */
package za.co.evberia.pay.common.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import za.co.evberia.pay.common.R

/**
 * Row of tab indicator dots; the active tab is enlarged and tinted with the active colour.
 */
class TabIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val enlargedSize: Int =
        resources.getDimensionPixelSize(R.dimen.evberia_tab_indicator_enlarged_size)
    private val standardSize: Int =
        resources.getDimensionPixelSize(R.dimen.evberia_tab_indicator_size)

    /**
     * These stay 0 unless XML attributes are supplied, since they are read only when attrs is
     * non-null.
     */
    private var activeColor: Int = 0
    private var standardColor: Int = 0
    private var disabledColor: Int = 0

    private var activeTab: Int = 0
    private var _tabCount = 0
    /**
     * Setting the count shows children 0 until value and hides the rest with GONE; a count larger
     * than the number of images simply shows them all.
     */
    var tabCount: Int
        get() = _tabCount
        set(value) {
            _tabCount = value
            val container = getChildAt(0) as ViewGroup
            val tabs = container.childCount
            for (i in 0 until tabs) {
                if (i < _tabCount) {
                    container.getChildAt(i).visibility = View.VISIBLE
                } else {
                    container.getChildAt(i).visibility = View.GONE
                }
            }
        }

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.evberia_view__tab_indicator, this, true)
        // Load attributes
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.EvberiaTabIndicator, defStyleAttr, 0
            )

            try {
                activeColor = a.getColor(
                    R.styleable.EvberiaTabIndicator_evberia_active_color,
                    ContextCompat.getColor(context, R.color.evberia_accent_standard)
                )

                disabledColor = a.getColor(
                    R.styleable.EvberiaTabIndicator_evberia_disabled_color,
                    ContextCompat.getColor(context, R.color.evberia_background_grey)
                )

                standardColor = a.getColor(
                    R.styleable.EvberiaTabIndicator_evberia_standard_color,
                    ContextCompat.getColor(context, R.color.evberia_accent_light)
                )

                activeTab = a.getInt(
                    R.styleable.EvberiaTabIndicator_evberia_active_tab,
                    0
                )

                // Assigned through the setter, which needs the inflated container, so this must
                // come after inflate.
                tabCount = a.getInt(
                    R.styleable.EvberiaTabIndicator_evberia_tab_count,
                    0
                )

                // activeTab already equals the target here, so the reset step tints that image
                // disabled and shrinks it, then the enlarge step restores it as active.
                setActiveTab(activeTab)

            } finally {
                a.recycle()
            }
        }

    }

    fun setActiveTab(value: Int) {
        val container = getChildAt(0) as ViewGroup

        //reset prev tab
        if (activeTab > 0) {
            val prevView = container.getChildAt(activeTab - 1) as ImageView
            ImageViewCompat.setImageTintList(
                prevView, ColorStateList.valueOf(
                    when (activeTab < value) {
                        true -> {
                            standardColor
                        }
                        else -> {
                            disabledColor
                        }
                    }
                )
            )
            // Margins equal the dot size on each side, so spacing grows along with the enlarged
            // dot.
            val params = LayoutParams(standardSize, standardSize)
            params.marginStart = standardSize
            params.marginEnd = standardSize
            prevView.layoutParams = params
            prevView.layoutParams
        }

        // Out-of-range values still reset the previous image but leave activeTab unchanged, so no
        // image ends up enlarged.
        if (value >= 1 && value <= tabCount) {
            val view = container.getChildAt(value - 1) as ImageView

            ImageViewCompat.setImageTintList(
                view, ColorStateList.valueOf(activeColor)
            )

            val params = LayoutParams(enlargedSize, enlargedSize)
            params.marginStart = enlargedSize
            params.marginEnd = enlargedSize
            view.layoutParams = params
            activeTab = value
        }
    }

    fun activateNextTab() {
        if(activeTab < _tabCount){
            setActiveTab(activeTab + 1)
        }
    }

    fun activatePrevTab(){
        if(activeTab > 1){
            setActiveTab(activeTab - 1)
        }
    }
}
