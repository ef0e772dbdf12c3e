package za.co.evberia.pay.common.presentation.extensions

import androidx.fragment.app.Fragment

/** Child fragments (pager pages) are built by the same factory as this fragment; call before super.onCreate. */
fun Fragment.useParentFragmentFactory() {
    childFragmentManager.fragmentFactory = parentFragmentManager.fragmentFactory
}
