package za.co.zenlarel.zenlarel.responseObjects

class DeleteZiplaongResponse {
    var id: String? = null
}
