/*
 * Immutable row and column pair that can be used as a hash key.
 */
package app.menu;

public final class GridPosition {
	public final int row;
	public final int column;

	public GridPosition(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object instanceof GridPosition) {
			GridPosition other = (GridPosition) object;
			return (row == other.row) && (column == other.column);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Row goes into the upper bits, so row 1, column 2 gives 65536 ^ 2 = 65538.
		return (row << 16) ^ column;
	}
}
