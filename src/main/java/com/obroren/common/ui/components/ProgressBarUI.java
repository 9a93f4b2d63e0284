package com.obroren.common.ui.components;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * The progress window's bar: one continuous blue fill, with no cells.
 */
public class ProgressBarUI extends BasicProgressBarUI {

  protected void installDefaults() {
    super.installDefaults();
    setCellLength(1);
    setCellSpacing(0);
    progressBar.setForeground(new Color(49, 106, 197));
    progressBar.setBorderPainted(true);
  }
}
