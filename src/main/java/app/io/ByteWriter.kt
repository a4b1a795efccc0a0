package app.io

import app.data.ProductCategory
import com.lorriro.smartv2.R

/**
 * Gives each product type of the add-product grid its icon, by category id as the product list
 * shows it (1 heater, 2 inverter, 3 fan, 4 pump, 5 stabilizer, 6 plug, 7 switch).
 */
object ByteWriter {
    fun writeList(products: List<ProductCategory>) {
        products.forEach {
            it.imageResId = when (it.id) {
                1 -> R.drawable.vg_product_heater
                2 -> R.drawable.vg_product_inverter
                3 -> R.drawable.vg_product_fan
                4 -> R.drawable.vg_product_pump
                5 -> R.drawable.vg_product_stabilizer
                6 -> R.drawable.vg_product_plug
                7 -> R.drawable.vg_product_switch
                else -> null
            }
        }
    }
}
