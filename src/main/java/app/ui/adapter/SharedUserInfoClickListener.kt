/*
 * Reports a tap on one shared-user row by passing the adapter's entry at a fixed position to
 * infoClickListener.
 */
package app.ui.adapter

import android.view.View

class SharedUserInfoClickListener(private val adapter: SharedUsersAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val listener = adapter.infoClickListener
        val device = adapter.list[position]
        listener(device)
    }
}
