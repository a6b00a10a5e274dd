/*
 * Works out each participant tile's pixel size for a grid of one or two columns. The adapter
 * stores the total with itemCount(), sets width and height with setDimensions, then calls
 * calculateDimension with each 1-based position. Width is split among the tiles in that position's
 * row, and height is split evenly among the rows.
 */
package com.selmetro.signalmessenger.callV2.ui.group

import android.content.res.Resources

class GridCellCalculator{
    companion object {
        private const val GridCellCalculator_TAG = "GridCellCalculator"
    }

    private var screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels
    var defaultCellHeight: Int = 0
    private var cellHeight: Int = defaultCellHeight

    // 1. Define max columns (e.g., can be based on number of participants)
    private var maxColumns: Int = 2

    // 2. Calculate rows based on total items and maxColumns
    private var rowCount: Int = 0
    var itemCount: Int = 0
        private set

    data class GridCellDimension(var width: Double, var height: Double)

    fun setDimensions(screenWidth: Int, cellHeight: Int){
        this.screenWidth  = screenWidth
        this.cellHeight  = cellHeight
    }

    fun calculateDimension(itemCount: Int): GridCellDimension{
        // Two participants are stacked in one column and every other count uses two. This reads
        // the stored total, not the argument, so itemCount() must be called first.
        maxColumns = if(this.itemCount == 2) 1 else 2
        val rowsFor = rowsFor(itemCount)
        val columnsFor = spanForRow(rowsFor)
        rowCount = computeRowCount()
        val cellW = (screenWidth / columnsFor.toDouble())
        val cellH = (cellHeight / rowCount.toDouble())
        return GridCellDimension(cellW, cellH)
    }

    private fun rowsFor(pos: Int) : Int{
        // Ceiling division: position 3 with 2 columns is row 2.
        return if(pos % maxColumns == 0) pos / maxColumns else pos / maxColumns + 1
    }

    private fun spanForRow(row: Int) : Int{
        if(row * maxColumns <= itemCount)
            return maxColumns
        // Tiles in a short last row share the width. For example, with a total of 3, row 2 gives 2
        // - (4 - 3) = 1 column, which is full width.
        return maxColumns - (row * maxColumns - itemCount)
    }

    /**
     * This matches the ceiling only because there are 1 or 2 columns. For example, 5 items give 2
     * + 1 = 3 rows.
     */
    private fun computeRowCount() = (itemCount / maxColumns) + (itemCount % maxColumns)

    internal fun itemCount(itemCount: Int){
        this.itemCount = itemCount
    }
}
