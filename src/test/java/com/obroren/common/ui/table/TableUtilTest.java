/*
 * Tests two column utilities with no frame: TableColumnSorter, which orders a JTable's columns by
 * the values in one row, and BColumnResizer, which sets column widths from cell contents.
 */
package com.obroren.common.ui.table;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import com.obroren.common.ui.util.TableColumnSorter;

class TableUtilTest {

    static String order(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.getColumnCount(); i++) {
            sb.append(t.getColumnName(i));
        }
        return sb.toString();
    }

    @Test
    void columnSorterReordersByRowAndFlips() {
        // Row 0 holds 3, an empty string and 1; row 1 holds b, c and a.
        JTable t = new JTable(new DefaultTableModel(new Object[][] {
            { 3, "", 1 }, { "b", "c", "a" } }, new Object[] { "A", "B", "C" }));
        TableColumnSorter s = new TableColumnSorter(t);
        // Sorting by row 1 orders a, b, c, so the columns become C A B.
        s.sort(1);
        assertEquals("CAB", order(t));
        assertTrue(s.isSorted(1) && s.isAscending());
        // Sorting the same row again reverses it to descending: B A C.
        s.sort(1);
        assertEquals("BAC", order(t));
        assertFalse(s.isAscending());
        // A new row is sorted ascending with the empty cell first: B (empty), C (1), A (3).
        s.sort(0);
        assertEquals("BCA", order(t));
        JTable empties = new JTable(new DefaultTableModel(new Object[][] { { 2, "", null, 1 } },
            new Object[] { "A", "B", "C", "D" }));
        // Empty and null cells come before the numbers, in their original order, then 1 and 2: B C
        // D A.
        new TableColumnSorter(empties).sort();
        assertEquals("BCDA", order(empties));
    }

    @Test
    void resizerFitsWidestCell() {
        JTable t = new JTable(new DefaultTableModel(new Object[][] {
            { "x", "a much longer cell value than the header" } }, new Object[] { "A", "B" }));
        BColumnResizer.adjustColumnPreferredWidths(t);
        int a = t.getColumnModel().getColumn(0).getPreferredWidth();
        int b = t.getColumnModel().getColumn(1).getPreferredWidth();
        // B's long cell text must make it more than three times as wide as A, whose widest content
        // is one letter.
        assertTrue(b > 3 * a, a + " " + b);
    }

    @Test
    void stretchingATableWithNoColumnsLeavesIt() {
        javax.swing.JScrollPane pane = new javax.swing.JScrollPane(new JTable());
        pane.getViewport().setSize(300, 100);
        // A table with no columns in a 300-pixel viewport; the test passes if adjectColumns
        // returns without throwing.
        BColumnResizer.adjectColumns((JTable) pane.getViewport().getView());
    }
}
