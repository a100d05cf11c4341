package com.solvanor.android.view;

/**
 * One cell of the 3x3 gesture grid. Instances are shared, so of(row, column) always returns the
 * same object and pattern lists compare with equals.
 */
public class GestureCell {
    private static final GestureCell[][] cells = new GestureCell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new GestureCell(i, j);
            }
        }
    }

    private final int row;
    private final int column;

    private GestureCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Rows and columns run from 0 to 2.
     */
    public static GestureCell of(int row, int column) {
        return cells[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",column=" + column + ")";
    }
}
