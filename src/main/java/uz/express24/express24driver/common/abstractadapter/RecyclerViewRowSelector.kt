/*
 * Keeps an ordered list of row kinds and finds the one that handles a given list item or view
 * type, scanning from the first row added. The first match wins, so rows that overlap resolve by
 * insertion order.
 */
package uz.express24.express24driver.common.abstractadapter

/**
 * Default class for manipulating with Rows implementation
 */
class RecyclerViewRowSelector {

    private val rowList = mutableListOf<RecyclerViewRow>()

    fun addRow(row: RecyclerViewRow) {
        rowList.add(row)
    }

    fun removeRow(row: RecyclerViewRow) {
        rowList.remove(row)
    }

    fun getRow(item: Any): RecyclerViewRow {
        rowList.forEach { row ->
            if (row.`is`(item)) {
                return row
            }
        }

        // Also reached when no row has been added yet, so rows must be registered before the
        // adapter asks about any item.
        throw NoSuchRecyclerRowException()
    }

    fun getRow(viewType: Int): RecyclerViewRow {
        rowList.forEach { row ->
            if (row.type() == viewType) {
                return row
            }
        }

        throw NoSuchRecyclerRowException()
    }

    class NoSuchRecyclerRowException(override val message: String? = "No such row have been added") : IllegalStateException(message)
}
