package com.obroren.common.ui.components;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class BMultiLineUI extends BasicLabelUI {

  /**
   * All labels share this one instance, so rendererPane, tip and textArea hold the state of the
   * label most recently installed or measured.
   */
  static BMultiLineUI sharedInstance = new BMultiLineUI();
  static JLabel tip;
  protected CellRendererPane rendererPane;
  private static JTextArea textArea;
  
  public static ComponentUI createUI(JComponent c) {
    return sharedInstance;
  }

  public void uninstallUI(JComponent c) {
    c.remove(rendererPane); 
    rendererPane = null; 
  } 

  public void installUI(JComponent c) {
    tip = (JLabel) c;
    rendererPane = new CellRendererPane();
    c.add(rendererPane); 
  } 

  public void paint(Graphics g, JComponent c) {
    Dimension size = c.getSize();
    // textArea is only created in getPreferredSize, so painting relies on a prior size query.
    textArea.setBackground(c.getBackground());
    rendererPane.paintComponent(g, textArea, c, 2, 2,
                                size.width - 1, size.height - 1, true); 
  } 

  public Dimension getPreferredSize(JComponent c) {
    String text = ((JLabel)c).getText(); 
    // Null text gives a zero size and builds no text area.
    if (text == null) {
      return new Dimension(0, 0); 
    } 
    textArea = new JTextArea(text); 
    textArea.setFont(UIManager.getFont("ToolTip.font"));
    rendererPane.removeAll(); 
    rendererPane.add(textArea); 
    textArea.setWrapStyleWord(true); 
    // With width fixed at 200 and columns at 0, only the middle branch runs. The area is sized 200
    // wide so the next preferred-size query reports the wrapped height.
    int width = 200;
    int columns = 0;
    if (columns > 0) { 
      textArea.setColumns(columns); 
      textArea.setSize(0,0); 
      textArea.setLineWrap(true); 
      textArea.setSize(textArea.getPreferredSize()); 
    } else if (width > 0) {
      textArea.setLineWrap(true); 
      Dimension d = textArea.getPreferredSize(); 
      d.width = width; 
      d.height++; 
      textArea.setSize(d); 
    } else { 
      textArea.setLineWrap(false); 
    } 
    Dimension dim = textArea.getPreferredSize(); 
    // Adds 4 pixels in each direction to match the 2-pixel inset used in paint.
    dim.height += 4; 
    dim.width += 4; 
    return dim;
  } 

  public Dimension getMinimumSize(JComponent c) { 
    // Minimum and maximum equal the preferred size, so layouts cannot stretch or shrink the label.
    return this.getPreferredSize(c); 
  } 

  public Dimension getMaximumSize(JComponent c) { 
    return this.getPreferredSize(c); 
  } 

}
