package za.co.evberia.pay.common.presentation

/**
 * Base URLs of the identity server and of the pay API. The tree names no hosts, so these are
 * placeholders (reserved .example domain) to be set to the real or stand-in servers.
 */
enum class EvberiaEnvironment(val identityHost: String, val apiHost: String) {
    TEST("https://identity.test.evberia.example/", "https://api.test.evberia.example/"),
    PROD("https://identity.evberia.example/", "https://api.evberia.example/")
}
