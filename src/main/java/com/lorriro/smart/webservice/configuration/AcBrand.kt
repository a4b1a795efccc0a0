/*
 * Holds an integer id together with a list of integer model values.
 */
package com.lorriro.smart.webservice.configuration

data class AcBrand(val id: Int, val model: List<Int>)
