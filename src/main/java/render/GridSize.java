/*
 * Mutable grid dimensions; setSize lets RenderRange resize its grid in place.
 */
package render;

import androidx.annotation.NonNull;

/**
 * 网格布局大小
 */
public class GridSize {

    private int rows;
    private int cols;

    /**
     * Takes columns first, the reverse of the field order.
     */
    public GridSize(int cols, int rows) {
        this.rows = rows;
        this.cols = cols;
    }

    public int getCols() {
        return cols;
    }

    public int getRows() {
        return rows;
    }

    /**
     * E.g. 3 columns by 4 rows give 12 cells.
     */
    public int getCellCount() {
        return rows * cols;
    }

    public void setSize(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
    }

    @NonNull
    @Override
    public String toString() {
        return "GridSize{" +
                "rows=" + rows +
                ", cols=" + cols +
                '}';
    }
}
