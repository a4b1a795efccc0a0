package app.facebook.core

/**
 * The types of information to include in logging.
 */
enum class LoggingBehavior {
    REQUESTS,

    /**
     * Include access tokens in the output logs.
     */
    INCLUDE_ACCESS_TOKENS,

    /**
     * Distinct from REQUESTS; each constant is its own behavior value.
     */
    INCLUDE_RAW_RESPONSES,

    CACHE,

    /**
     * Include app event.
     */
    APP_EVENTS,

    /**
     * Receive notifications about Facebook developer errors.
     */
    DEVELOPER_ERRORS,

    GRAPH_API_DEBUG_WARNING,

    GRAPH_API_DEBUG_INFO
}
