/*
 * A manufacturer's id, name and integer model list, printed as AcManufacture.
 */
package stabilizer2

data class ManufactureInfo(val id: Int, val name: String, val model: List<Int>) {
    override fun toString(): String {
        return "AcManufacture(id=$id, name=$name, model=$model)"
    }
}
