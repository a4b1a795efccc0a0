package app.productedit

import com.lorriro.smart.view.home.myproducts.edit.EditProductActivity

/** Injects the EditProductActivity screen; the activity component implements it. */
interface ActivityInjector {
    fun injectEditProductActivity(editProductActivity: EditProductActivity)
}
