/*
 * Passes the product at the position fixed at construction to the adapter's onInfoClick.
 */
package app.ui.adapter

import android.view.View

class ItemClickListener2(val adapter: ProductAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        with(adapter) {
            onInfoClick.invoke(adapter.products[position])
        }
    }
}
