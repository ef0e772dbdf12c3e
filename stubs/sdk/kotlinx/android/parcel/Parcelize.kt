// Stand-in for the annotation of kotlin-android-extensions-runtime (not in the offline repository).
// The kotlin-android-extensions compiler plugin recognises it by name and writes the Parcelable code.
package kotlinx.android.parcel

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Parcelize
