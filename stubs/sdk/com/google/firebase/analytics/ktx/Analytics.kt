/*
 * Stand-in for firebase-analytics-ktx, which no registry here serves: Firebase.analytics is the
 * served FirebaseAnalytics of the default app's context.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
