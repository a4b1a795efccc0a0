/*
 * Declares suspending operations to list, count and insert battery brands.
 */
package app.data

interface BatteryBrandDao {
    suspend fun getAllBrands(): List<BatteryBrand>

    suspend fun countBrands(): Int?

    suspend fun insertBrand(brand: BatteryBrand)
}
