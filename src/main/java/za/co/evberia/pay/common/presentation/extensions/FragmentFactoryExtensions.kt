package za.co.evberia.pay.common.presentation.extensions

import androidx.fragment.app.Fragment

/**
 * Child fragments (pages) are built by the same factory as this fragment, which knows their
 * constructor parameters. Call before super.onCreate, which restores the children.
 */
fun Fragment.useParentFragmentFactory() {
    childFragmentManager.fragmentFactory = parentFragmentManager.fragmentFactory
}
