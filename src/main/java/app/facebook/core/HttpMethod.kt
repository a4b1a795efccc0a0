package app.facebook.core

/**
 * The HTTP verbs a request can use.
 */
enum class HttpMethod {
    /**
     * Only these three verbs exist; no other HTTP method can be expressed.
     */
    GET,
    POST,
    DELETE
}
