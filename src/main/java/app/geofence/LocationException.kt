/*
 * Signals that location updates cannot start, such as when permission is missing or providers are
 * disabled.
 */
package app.geofence

class LocationException(message: String) : Exception(message)
