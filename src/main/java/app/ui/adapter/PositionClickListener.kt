package app.ui.adapter

import android.view.View

/**
 * The position is fixed at construction; the item is looked up from owner.products at click time.
 */
class PositionClickListener(
    private val owner: ProductAdapter, private val position: Int
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        owner.onItemClick.invoke(owner.products[position])
    }
}
