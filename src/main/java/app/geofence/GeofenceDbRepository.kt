package app.geofence

import app.data.GeofenceDao

/**
 * Holds the DAO of geofence_table, the last power status published per product.
 */
class GeofenceDbRepository(val dao: GeofenceDao)
