/* Stand-in for firebase-common-ktx's Firebase object, the receiver of the KTX extensions. */
package com.google.firebase.ktx

object Firebase
