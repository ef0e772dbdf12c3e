/*
 * Body of POST events. Gson's policy sends startDate as start_date and organisationId as
 * organisation_id.
 */
package za.co.zenlarel.zenlarel.requestObjects

import java.util.UUID

class CreateEventRequest {
    var name: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var organisationId: UUID? = null
    var address: String? = null
    var googlePlaceId: String? = null
}
