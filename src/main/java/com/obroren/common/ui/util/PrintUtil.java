package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

/**
 * Utility class for printing.  Given a component printUtil scales it to the
 * page width and prints it over as many pages as its height needs.
 * 
 */
public class PrintUtil implements Printable {
  private Component componentToBePrinted;

  /** Create the print utility for the give component.
   * 
   * @param componentToBePrinted Component to print.
   */
  public PrintUtil(Component componentToBePrinted) {
    this.componentToBePrinted = componentToBePrinted;
  }

  /** Create the print utility for the give component and start printing. 
   * 
   * @param componentToBePrinted Component to print.
   */
  public static void printComponent(Component componentToBePrinted) {
    new PrintUtil(componentToBePrinted).print();
  }

  /** 
   * Display a print dialog and print component.  If there is an error
   * the printing will be cancelled and nothing is done.
   */
  public void print() {
    PrinterJob printJob;

    try {
      // If no printer job can be obtained, printing is silently skipped.
      printJob = PrinterJob.getPrinterJob();
    } catch (Exception e1) {
      return;
    }  
    
    printJob.setPrintable(this);

    // Returns without printing when the user cancels the dialog.
    if (!printJob.printDialog()) {
      return;
    }

    try {
      // Print failures are swallowed; the caller gets no signal.
      printJob.print();
    } catch (Exception PrintException) {
    }
  }

  /**
   * Called by the printer job once per page index, possibly more than once per index. Example: a
   * 600x2000 component on a 468x648 imageable area gives scale 0.78 and a scaled height of 1560,
   * so ceil(2.41) = 3 pages.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex) {
    int retVal = Printable.PAGE_EXISTS;
    Graphics2D g2 = (Graphics2D) g;

    // Painting straight into the printer graphics needs double buffering off. It is turned back on
    // afterwards whatever its earlier state was.
    disableDoubleBuffering(componentToBePrinted);
    Dimension dim = componentToBePrinted.getSize();
    double cHeight = dim.height;
    double cWidth = dim.width;
    double pageHeight = pf.getImageableHeight();
    double pageWidth = pf.getImageableWidth();
    double scale = pageWidth / cWidth;
    int totalNumPages = (int) Math.ceil(scale * cHeight / pageHeight);
    if (pageIndex >= totalNumPages) {
      // NO_SUCH_PAGE tells the job that printing is finished.
      retVal = Printable.NO_SUCH_PAGE;
    } else {
      g2.translate(pf.getImageableX(), pf.getImageableY());
      // This shift is in unscaled page units, so it must come before scale(); page N is moved up
      // by N page heights.
      g2.translate(0f, -pageIndex * pageHeight);

      g2.scale(scale, scale);

      componentToBePrinted.paint(g2);
    }
    enableDoubleBuffering(componentToBePrinted);
    return retVal;
  }

  public void disableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  public void enableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }
}
