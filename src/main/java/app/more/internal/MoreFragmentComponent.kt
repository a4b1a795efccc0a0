package app.more.internal

import com.lorriro.smart.view.home.more.MoreFragment

/** Injects MoreFragment; the fragment component implements it. */
interface MoreFragmentComponent {
    fun inject(moreFragment: MoreFragment)
}
