package com.obroren.common.ui.table;

/**
 * One sorted column of a BTableSorter: its model index and its direction (1 ascending, -1
 * descending).
 */
public class Directive {

    private final int column;
    private final int direction;

    public Directive(int column, int direction) {
        this.column = column;
        this.direction = direction;
    }

    public int getColumn() {
        return column;
    }

    public int getDirection() {
        return direction;
    }
}
