package za.co.zenlarel.zenlarel.responseObjects

class TripInPorgressResponse {
    var success: Boolean? = null
}
