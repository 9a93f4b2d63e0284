package com.obroren.common.ui.components;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button class extending from the JButton that has and, only,
 *  a few additional methods.
 */
public class BButton extends JButton {

  /**
   * Pure blue, RGB 0,0,255, used as the link text color.
   */
  private static final Color HYPERLINK_COLOR = new Color(0,0,255);

  /**
   * A property that controls whether or not this button paints
   *  an underline when the mouse rolls over the link.
   */
  public static final String STR_PAINT_UNDERLINE_ON_ROLLOVER =
                               "hyperlinkOnRollover";

  public BButton() {
    super();
  }

  public BButton(Action a) {
    super(a);
  }

  public BButton(Icon icon) {
    super(icon);
  }

  public BButton(String text, Icon icon) {
    super(text, icon);
  }

  public BButton(String text) {
    super(text);
  }

  /**
   * Turns this button into a hyperlink like button that does not
   *  display an underline when the mouse rolls over it.
   */
  public void makeLinkable() {
    makeLinkable(false);
  }

  /**
   * Turns this button into a hyperlink like button.
   * Depending on the doUnderline parameter, the hyperlink
   *  UI can display an underline when the mouse rolls over it.
   */
  public void makeLinkable(boolean doUnderline) {
    // Only the non-underlining form is recolored. With doUnderline true the current foreground is
    // kept.
    if (!doUnderline) {
      setForeground(HYPERLINK_COLOR);
    }

    // The flag is stored on the button under the documented property name before the hyperlink UI
    // is installed.
    putClientProperty(STR_PAINT_UNDERLINE_ON_ROLLOVER, new Boolean(doUnderline));
    setFocusPainted(false);
    setUI(new BHyperlinkUI());
  }
}
