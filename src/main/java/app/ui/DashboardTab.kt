package app.ui

/** The smart plug dashboard's tabs, each with its own read list (app.commands). */
enum class DashboardTab { Main, First, Second, Third }
