/*
 * Describes which cells of one page's grid should be rendered: the grid size plus an inclusive
 * block of rows top to bottom and columns left to right. containsPart tests a PagePart against
 * this block. updateRange changes it in place and reports whether anything differed.
 */
package render;

import androidx.annotation.NonNull;

/**
 * 渲染范围
 */
public class RenderRange {

    private int page;
    private GridSize gridSize;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RenderRange(int page) {
        // Zero columns and rows; getInverseCols and getInverseRows then return float infinity
        // instead of throwing.
        this(page, 0, 0, 0, 0, 0, 0);
    }

    public RenderRange(int page, int cols, int rows, int left, int top, int right, int bottom) {
        this.page = page;
        this.gridSize = new GridSize(cols, rows);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RenderRange(RenderRange that) {
        this.page = that.page;
        // Copies the GridSize so that updateRange on the copy leaves the source's grid untouched.
        this.gridSize = new GridSize(that.gridSize.getCols(), that.gridSize.getRows());
        this.left = that.left;
        this.right = that.right;
        this.top = that.top;
        this.bottom = that.bottom;
    }

    public boolean containsCell(int row, int col) {
        // Bounds are inclusive on all four sides.
        return row >= this.top &&
                row <= this.bottom &&
                col >= this.left &&
                col <= this.right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getCellCount() {
        return gridSize.getCellCount();
    }

    public int getLeft() {
        return left;
    }

    public float getInverseCols() {
        return 1f / gridSize.getCols();
    }

    public float getInverseRows() {
        return 1f / gridSize.getRows();
    }

    public int getPage() {
        return page;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getArea() {
        // Counts cells inclusively, e.g. top 1, bottom 2, left 0 and right 3 give 2 × 4 = 8.
        return (bottom - top + 1) * (right - left + 1);
    }

    public boolean containsPart(PagePart part) {
        return part.page == this.page
                && part.cellCount == this.getCellCount()
                && containsCell(part.row, part.col);
    }

    public boolean updateRange(int cols, int rows, int left, int top, int right, int bottom) {
        boolean changed = cols != this.gridSize.getCols() ||
                rows != this.gridSize.getRows() ||
                left != this.left ||
                right != this.right ||
                top != this.top ||
                bottom != this.bottom;
        // The change flag is computed against the old values before these writes, and the writes
        // happen even when nothing differed.
        this.gridSize.setSize(cols, rows);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return changed;
    }

    @NonNull
    @Override
    public String toString() {
        return "RenderRange{" +
                "page=" + page +
                ", gridSize=" + gridSize +
                ", left=" + left +
                ", right=" + right +
                ", top=" + top +
                ", bottom=" + bottom +
                '}';
    }
}
