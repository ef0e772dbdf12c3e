/*
 * A latitude, longitude and Long time, each defaulting to zero.
 */
package za.co.zenlarel.zenlarel.models

class LiveLocation(var latitude: Double = 0.0, var longitude: Double = 0.0, var time: Long = 0)
