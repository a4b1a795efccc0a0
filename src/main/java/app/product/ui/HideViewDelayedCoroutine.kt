/*
 * Suspends for three seconds, then hides the image view so it takes no layout space.
 */
package app.product.ui

import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.delay

suspend fun hideViewDelayed(imageView: ImageView) {
     delay(3000)
     imageView.visibility = View.GONE
 }
