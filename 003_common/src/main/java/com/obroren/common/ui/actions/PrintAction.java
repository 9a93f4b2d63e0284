package com.obroren.common.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Prints the given Printable in landscape after the user confirms the print dialog.
 */
public class PrintAction extends AbstractAction
{
    private Printable printable;

    public PrintAction(Printable printable)
    {
        super();
        putValue(AbstractAction.NAME, "Print");
        putValue(Action.SHORT_DESCRIPTION, "Print Content");
        this.printable = printable;
    }

    public void print()
    {
        try
        {
            PrinterJob printJob = PrinterJob.getPrinterJob();
            printJob.setPrintable(printable);
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(OrientationRequested.LANDSCAPE);
            // The same attribute set goes to the dialog and to the job, so choices made in the
            // dialog apply. A cancelled dialog prints nothing.
            if (printJob.printDialog(aset))
            {
                printJob.print(aset);
            }
        }
        catch (PrinterException ex)
        {
            // Printer errors are reported only on stderr; no dialog is shown.
            ex.printStackTrace();
            System.err.println("Printing error: " + ex.toString());
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        print();
    }
}
