// Stand-in for the one extension of navigation-fragment-ktx 2.3.5 the SDK uses (the artifact is not
// in the offline repository): delegates to NavHostFragment.findNavController of navigation-fragment.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
