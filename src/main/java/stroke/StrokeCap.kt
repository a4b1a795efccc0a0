/*
 * Two stroke end styles: rounded, or cut flat at the endpoint.
 */
package stroke

enum class StrokeCap {
    ROUND, BUTT
}
