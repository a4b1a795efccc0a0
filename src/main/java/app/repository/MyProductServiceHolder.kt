/*
 * Holds one MyProductService, which the delete, share, shared-users and my-products calls read.
 */
package app.repository

import com.lorriro.smart.webservice.product.MyProductService

class MyProductServiceHolder(
    val myProductService: MyProductService
)
