package analytics

/**
 * The analytics handle that InverterDashboardViewModel (and its demo subclass) take in their constructors.
 * No member of it is called anywhere in the app, so it has none.
 */
class Analytics
