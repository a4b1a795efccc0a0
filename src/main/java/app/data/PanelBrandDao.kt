/*
 * Declares the suspend operations for storing, listing and counting VgPanelBrand rows.
 */
package app.data

interface PanelBrandDao {

    suspend fun insert(vgPanelBrand: VgPanelBrand)

    suspend fun getAll(): List<VgPanelBrand>

    suspend fun count(): Int?
}
