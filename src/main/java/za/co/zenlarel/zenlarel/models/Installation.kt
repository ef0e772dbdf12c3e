/*
 * Carries only the id of one app installation.
 */
package za.co.zenlarel.zenlarel.models

import java.util.UUID

class Installation {
    var id: UUID? = null
}
