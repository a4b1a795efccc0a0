package app.addproduct.ui

import android.os.Bundle
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity

class AddProductNavigationListener(val activity: AddProductActivity) : w1.j_2.b {
    override fun a(controller: w1.j_2, destination: w1.f0_2, arguments: Bundle?) {
        // The arguments are ignored; each I() result is asserted with !!, so a null throws.
        activity.I()!!.m(true)
        activity.I()!!.p()
    }
}
