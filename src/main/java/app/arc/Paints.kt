/*
 * Bundles the two anti-aliased Paint objects that each ArcView keeps in paints.
 */
package app.arc

import android.graphics.Paint

data class Paints(
    val shaderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG),
    val indicatorPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
)
