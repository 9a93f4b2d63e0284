package com.obroren.common.ui.components;

import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * BProgressWindow
 * 
 * This progress panel support the following two kinds of progress bar
 * <ul>
 * <li>regular progress bar with specified maximum and current value</li>
 * <li>indeterminate progress bar</li>
 * </ul>
 * 
 */

public class BProgressWindow extends JWindow {

  private JProgressBar progressBar;
  private String message;
  private JLabel messageLabel;
  private JLabel moduleLabel;
  private Window parent;

  public BProgressWindow(String message) {
    this(message, "");
  }

  public BProgressWindow(String message, String topMessage) {
    this(message, topMessage, null);
  }

  public BProgressWindow(String message, String topMessage, Window parent) {
    // A null parent is allowed. JWindow then uses Swing's shared owner frame, and updateLocation
    // centres the window on the screen.
    super(parent);

    this.message = message;
    this.parent = parent;

    messageLabel = new JLabel(this.message);
    progressBar = new JProgressBar();
    progressBar.setUI(new ProgressBarUI());
    moduleLabel = new JLabel(topMessage);

    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add("Center", createMainPanel());
  }

  /**
   * The range is 0 to maximum. The window is sized, placed and shown here, not in the constructor.
   */
  public void start(int maximum) {
    progressBar.setMinimum(0);
    progressBar.setMaximum(maximum);
    pack();

    Dimension size = getSize();
    // The width is doubled after pack so longer activity texts fit. For example, a packed width of
    // 180 becomes 360.
    setSize(size.width * 2, size.height);
    updateLocation();
  }

  public void setMaximum(int maximum) {
    progressBar.setMaximum(maximum);
  }

  public void increaseProgress() {
    // Values past the maximum are clamped by the progress bar's range model, so extra calls leave
    // the bar full.
    int value = progressBar.getValue() + 1;
    setProgress(value);
  }

  public void setProgress(int value) {
    progressBar.setValue(value);
  }

  /**
   * The window is hidden first, then the indeterminate animation is turned off.
   */
  public void stop() {
    setVisible(false);
    progressBar.setIndeterminate(false);
  }

  public void setActivity(String activity) {
    // May be called from any thread; see updateLabel.
    updateLabel(messageLabel, activity);
  }

  public void startIndeterminate() {
    progressBar.setIndeterminate(true);
    pack();

    Dimension size = getSize();
    setSize(size.width * 2, size.height);
    updateLocation();
  }

  public void setIndeterminate(boolean newValue) {
    progressBar.setIndeterminate(newValue);
  }

  /**
   * Placement uses the final size, so it must follow pack and the width change. This method also
   * makes the window visible.
   */
  private void updateLocation() {
    if (parent != null) {
      setLocationRelativeTo(parent);
    }
    else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension labelSize = getSize();

      int leftToEscape = 0;
      int topToEscape = 0;

      if (screenSize != null) {
        // The window is centred on the screen. For example, a 1280 px screen and a 360 px window
        // give 460. A window wider than the screen is pinned at 0.
        leftToEscape = (screenSize.width - labelSize.width) / 2;
        topToEscape = (screenSize.height - labelSize.height) / 2;

        leftToEscape = leftToEscape < 0 ? 0 : leftToEscape;
        topToEscape = topToEscape < 0 ? 0 : topToEscape;
      }

      setLocation(leftToEscape, topToEscape);
    }

    setVisible(true);
  }

  // Private methods

  private JPanel createMainPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
    mainPanel.add("Center", progressBar);
    mainPanel.add("South", createMessagePanel());

    // create compound border
    mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
        BorderFactory.createEmptyBorder(10, 10, 10, 10)));

    return mainPanel;
  }

  private JPanel createMessagePanel() {
    JPanel messagePanel = new BPanel();
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The message label and the glue share the spare width. moduleLabel has weightx 0 and ends the
    // row through REMAINDER, so it keeps its preferred width at the right.
    gc.weightx = 1;
    gc.weighty = 1;
    messagePanel.add(messageLabel, gc);

    gc.weightx = 1;
    messagePanel.add(Box.createHorizontalStrut(50), gc);
    messagePanel.add(Box.createHorizontalGlue(), gc);

    gc.weightx = 0;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    messagePanel.add(moduleLabel, gc);

    return messagePanel;
  }

  /**
   * This setLabelProperties method is expected to be called from the event
   * dispatch thread. It updates the named label with the new text and
   * repaints it immediately.
   * 
   * @param lbl
   *          the label to be updated
   * @param newText
   *          the new text shown the updated label
   */
  private void setLabelProperties(JLabel lbl, String newText) {
    lbl.setText(newText);

    repaintLabelImmediately(lbl);
  }

  /**
   * updateLabel method can be called from any thread. If it is not the event
   * dispatch thread, a deferred runnable object will be submitted to the event
   * dispatch thread to handle everything asynchronously.
   * 
   * @param lbl
   *          the label to be updated
   * @param newText
   *          the new text shown the updated label
   */
  private void updateLabel(final JLabel lbl, final String newText) {
    if (SwingUtilities.isEventDispatchThread()) {
      setLabelProperties(lbl, newText);
    }
    else {
      Runnable runnable = new Runnable() {
        public void run() {
          setLabelProperties(lbl, newText);
        }
      };

      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * repaintLabelImmediately method simply repaints the whole component with
   * an immediate paint operation
   * 
   * @param c
   *          component to be repainted
   */
  private void repaintLabelImmediately(JComponent c) {
    if (c == null) {
      return;
    }

    int width = c.getWidth();
    int height = c.getHeight();

    Rectangle clearRect = new Rectangle(0, 0, width, height);
    // paintImmediately draws now instead of waiting for a queued repaint, so new text appears even
    // while the event dispatch thread is busy.
    c.paintImmediately(clearRect);
  }
}
