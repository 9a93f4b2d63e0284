package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The message label fills the left of the bar, and components added through addRightComponent
 * follow it. A three-line top edge is drawn over the children.
 */
public class BStatusBar extends JPanel {

  private static final Color THREE_D_EFFECT_COLOR = new Color(255, 255, 255);
  private static final Color SQUARE_COLOR_LEFT = new Color(184, 180, 163);
  private static final Color SQUARE_COLOR_TOP_RIGHT = new Color(184, 180, 161);
  private static final Color SQUARE_COLOR_BOTTOM_RIGHT = new Color(184, 181, 161);
  
  private static final int WIDTH = 12;
  private static final int HEIGHT = 12;
  
  private JLabel messageLabel;
  private JPanel mainPanel;
  
  private JLabel resizeHandle;
  
  public BStatusBar() {
    super();

    // set layout manager
    setLayout(new BorderLayout(5, 0));
    // A height of 23 px is what layout managers see. The 10 px width is nominal.
    setPreferredSize(new Dimension(10, 23));

    // create left component
    messageLabel = new JLabel();
    messageLabel.setVerticalAlignment(SwingConstants.CENTER);
    messageLabel.setVerticalTextPosition(SwingConstants.CENTER);
    messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    
    // create main panel
    initializeComponents();

    // create resize handle
    resizeHandle = new JLabel();    
    
    TriangleSquareWindowsCornerIcon cornerIcon = new TriangleSquareWindowsCornerIcon();
    resizeHandle.setIcon(cornerIcon);
    resizeHandle.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
    
    
    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.add("South", resizeHandle);
    
    // add main panel
    add(mainPanel, "Center");
  }
  
  public JLabel getMessageLabel() {
    return messageLabel;
  }
  
  public void paint( Graphics g ) {
    // The top lines are drawn after the children so they stay visible over them. They run at y =
    // 0, 1 and 2, from dark to light.
    super.paint( g );
   
    g.setColor(UIManager.getColor("Panel.background"));
    int y = 0;
    g.setColor(new Color(156, 154, 140));
    g.drawLine(0, y, this.getWidth(), y);
    y++;
    g.setColor(new Color(196, 194, 183));
    g.drawLine(0, y, this.getWidth(), y);
    y++;
    g.setColor(new Color(218, 215, 201));
    g.drawLine(0, y, this.getWidth(), y);
  }
  
  public Frame getParentFrame() {
    return getParentFrame(this);
  }
  
  /**
   * Walks up the parents until it reaches a Frame. Call this only while the bar is inside a Frame;
   * otherwise the walk reaches a null parent and throws NullPointerException.
   */
  public Frame getParentFrame(Component c) {
    Container p = c.getParent();
    if (p instanceof Frame) {
      return (Frame)p;
    } else {
      return getParentFrame(p);
    }
  }
  
  public void displayMessage(String message) {
    // Blue marks ordinary messages and red marks errors. The colour stays until the next message
    // sets another.
    updateLabel(messageLabel, Color.BLUE, message);
  }

  public void displayErrorMessage(String message) {
    updateLabel(messageLabel, Color.RED, message);
  }
  
  public void clearMessage() {
    // This sets the text directly instead of going through updateLabel, so call it on the event
    // dispatch thread. The colour and tooltip are left unchanged.
    messageLabel.setText("");
  }

  /**
   * addRightComponent method is used to configure and add a component at the
   * tail panel for a fixed width of gap This method will return the original
   * added component.
   * 
   * @param comp
   *          gap Component to the tail panel
   */
  public JComponent addRightComponent(JComponent comp) {
    // wrap the component with gaps and a separator and add it to the main panel
    JPanel compContainer = new JPanel();
    compContainer.setLayout(new BoxLayout(compContainer, BoxLayout.LINE_AXIS));

    // Labels are centred vertically to line up with the message label.
    if (comp instanceof JLabel) {
      JLabel compLabel = (JLabel) comp;
      compLabel.setVerticalAlignment(SwingConstants.CENTER);
      compLabel.setVerticalTextPosition(SwingConstants.CENTER);
    }

    compContainer.add(Box.createHorizontalStrut(5));
    
    JSeparator sep = new JSeparator(SwingConstants.VERTICAL);
    sep.setPreferredSize(new Dimension(5, 20));
    compContainer.add(sep);
    
    compContainer.add(Box.createHorizontalStrut(5));
    compContainer.add(comp);
    compContainer.add(Box.createHorizontalStrut(5));

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // weightx 0 keeps each right component at its preferred width, while the message label
    // (weightx 1) takes the rest. Components appear left to right in the order they are added.
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 1.0;
    mainPanel.add(compContainer, gridBagConstraints);

    return comp;
  }

  // Private methods
  private void initializeComponents() {
    // create main panel which hold all kinds of loading display
    mainPanel = new JPanel(new GridBagLayout());

    // set up main panel layout
    GridBagConstraints gc = new GridBagConstraints();
    // The message label gets all the spare space in both directions.
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    mainPanel.add(messageLabel, gc);
  }
  
  /**
   * This setLabelProperties method is expected to be called from the event
   * dispatch thread. It configures the label with the specified color and
   * text and repaints it immediately.
   * 
   * @param lbl
   *          the label to be updated
   * @param newText
   *          the new text shown the updated label
   * @param newColor
   *          the new color to be applied to the label
   */
  private void setLabelProperties(JLabel lbl, Color newColor, String newText) {
    if (newColor != null) {
      lbl.setForeground(newColor);
    }

    lbl.setText(newText);

    // The tooltip repeats the text so a message cut off by the bar's width can still be read.
    lbl.setToolTipText(newText);

    repaintLabelImmediately(lbl);
  }

  /**
   * updateLabel method can be called from any thread. If it is not the event
   * dispatch, a deferred runnable object will be submitted to the event
   * dispatch thread to handle everything asynchronously.
   * 
   * @param lbl
   *          the label to be updated
   * @param newText
   *          the new text shown the updated label
   * @param newColor
   *          the new color to be applied to the label
   */
  private void updateLabel(final JLabel lbl, final Color newColor,
      final String newText) {
    if (SwingUtilities.isEventDispatchThread()) {
      setLabelProperties(lbl, newColor, newText);
    } else {
      Runnable runnable = new Runnable() {
        public void run() {
          setLabelProperties(lbl, newColor, newText);
        }
      };

      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * repaintLabelImmediately method is used to immediately repaint a
   * component of the status bar panel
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
    c.paintImmediately(clearRect);
  }

  /**
   * A 12x12 grip made of 2x2 squares on a 4 px grid. Their (x, y) positions are (0,8), (4,4),
   * (4,8), (8,0), (8,4) and (8,8), forming a staircase toward the bottom-right corner.
   */
  class TriangleSquareWindowsCornerIcon 
    implements Icon
  {
    public TriangleSquareWindowsCornerIcon()
    {
    }
    public int getIconHeight()
    {
        return HEIGHT;
    }

    public int getIconWidth()
    {
        return WIDTH;
    }

    public void paintIcon(Component comp, Graphics g, int iconX, int iconY)
    {
        // squares are drawn from the origin, independent of the paint position
        int x = 0;
        int y = 0;
        int x2 = x + 4;
        int x3 = x2 + 4;
        int y2 = y + 4;
        int y3 = y2 + 4;
        // The white squares, offset 1 px, are drawn first. The dark squares then cover all but
        // their right and bottom edges, which show as a highlight. The first argument is passed
        // into the x parameter.
        draw3dSquare(g, y + 1, x3 + 1);
        draw3dSquare(g, y2 + 1, x2 + 1);
        draw3dSquare(g, y2 + 1, x3 + 1);
        draw3dSquare(g, y3 + 1, x + 1);
        draw3dSquare(g, y3 + 1, x2 + 1);
        draw3dSquare(g, y3 + 1, x3 + 1);
        drawSquare(g, y, x3);
        drawSquare(g, y2, x2);
        drawSquare(g, y2, x3);
        drawSquare(g, y3, x);
        drawSquare(g, y3, x2);
        drawSquare(g, y3, x3);
    }

    private void draw3dSquare(Graphics g, int x, int y)
    {
        // The caller's colour is restored so later painting on the same Graphics is unaffected.
        Color oldColor = g.getColor();
        g.setColor(THREE_D_EFFECT_COLOR);
        g.fillRect(x, y, 2, 2);
        g.setColor(oldColor);
    }

    private void drawSquare(Graphics g, int x, int y)
    {
        Color oldColor = g.getColor();
        g.setColor(SQUARE_COLOR_LEFT);
        // The left column uses one colour, and the two right pixels use slightly different shades.
        g.drawLine(x, y, x, y + 1);
        g.setColor(SQUARE_COLOR_TOP_RIGHT);
        g.drawLine(x + 1, y, x + 1, y);
        g.setColor(SQUARE_COLOR_BOTTOM_RIGHT);
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.setColor(oldColor);
    }
}

}
