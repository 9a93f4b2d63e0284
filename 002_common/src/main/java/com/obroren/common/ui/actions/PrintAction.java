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
  
   public void print()
   {
      try
      {
         PrinterJob job = PrinterJob.getPrinterJob();
         job.setPrintable(printable);
         PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
         // Landscape is only preselected in the dialog; the user can still change it there.
         aset.add(OrientationRequested.LANDSCAPE);
         // Nothing prints if the dialog is cancelled, and printer failures are only logged.
         if (job.printDialog(aset))
            job.print(aset);
      }
      catch (PrinterException error)
      {
         error.printStackTrace();
         System.err.println("Printing error: " + error.toString());
      }
   }

   public void actionPerformed(ActionEvent event)
   {
      print();
   }
}
