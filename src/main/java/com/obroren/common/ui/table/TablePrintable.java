package com.obroren.common.ui.table;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * Prints a table with a header and a footer. Mode 0 prints the columns at their own width,
 * any other mode fits them to the page width.
 */
public class TablePrintable implements Printable {

    private final Printable printable;

    public TablePrintable(JTable table, int mode, MessageFormat header, MessageFormat footer) {
        printable = table.getPrintable(mode == 0 ? JTable.PrintMode.NORMAL : JTable.PrintMode.FIT_WIDTH,
                header, footer);
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return printable.print(graphics, pageFormat, pageIndex);
    }
}
