/*
 * Fixed timeout choices, each holding its length in minutes, from 30 to 240.
 */
package app.inverter2

enum class TimeoutOption(val minutes: Int) {
    MIN_30(30),
    MIN_60(60),
    MIN_120(120),
    MIN_180(180),
    MIN_240(240)
}
