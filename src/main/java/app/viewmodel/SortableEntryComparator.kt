/*
 * Orders ManufactureInfo entries by name, and compareValues puts null names first.
 */
package app.viewmodel

import stabilizer2.ManufactureInfo

class SortableEntryComparator<T> : Comparator<ManufactureInfo> {
    override fun compare(o1: ManufactureInfo, o2: ManufactureInfo): Int {
        return compareValues(o1.name, o2.name)
    }
}
