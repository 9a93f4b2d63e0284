/*
 * A Swing action that opens the platform print dialog for a Printable and prints it in landscape.
 * Both constructors set the same name and short description; the JTable constructor chooses which
 * Printable to use.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

public class PrintAction extends AbstractAction
{
    private Printable printable;

    public PrintAction(Printable printable)
    {
        super();
        putValue(NAME, ResourceManager.getString(CommonStrings.PrintAction_KEY_PRINT));
        putValue(SHORT_DESCRIPTION, ResourceManager.getString(CommonStrings.PrintAction_KEY_PRINT_DESCRIPTION));
        this.printable = printable;
    }

    /**
     * Prints the table: through its own pages when it is Printable, else as Swing prints it.
     */
    public PrintAction(JTable table)
    {
        // A table that is not itself Printable is printed by JTable's own Printable, scaled to the
        // page width, with no header or footer text.
        this(table instanceof Printable ? (Printable) table
                : table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null));
    }

    public void print()
    {
        try
        {
            PrinterJob printJob = PrinterJob.getPrinterJob();
            printJob.setPrintable(printable);
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            // The same attribute set goes to the dialog and to print, so the orientation and any
            // choices made in the dialog apply to the job.
            aset.add(OrientationRequested.LANDSCAPE);
            // printDialog returns false when the user cancels, and then nothing is printed.
            if (printJob.printDialog(aset))
            {
                printJob.print(aset);
            }
        }
        catch (PrinterException ex)
        {
            // Printer failures go to standard error only; no dialog is shown.
            ex.printStackTrace();
            System.err.println("Printing error: " + ex.toString());
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        print();
    }
}
