package za.co.evberia.pay.sdk

import za.co.evberia.pay.common.presentation.EvberiaEnvironment

/**
 * The environment a host app picks per call; each maps to the SDK's own EvberiaEnvironment.
 */
enum class EvberiaSdkEnvironment(internal val environment: EvberiaEnvironment) {
    TEST(EvberiaEnvironment.TEST),
    PROD(EvberiaEnvironment.PROD)
}
