/*
 * Declares the contract for fragments that can submit an add-product request.
 */
package app.base

import com.lorriro.smart.webservice.addproduct.AddProductRequest

abstract class AddProductFragment : BaseFragment() {

    abstract fun addProduct(request: AddProductRequest): Boolean

}
