/*
 * Draws a category header with a plus/minus icon button on the left and a bold label filling the
 * rest. Clicking the button asks the Collapsible passed to the constructor for its current state
 * and calls expand() or collapse() on it. setExpanded only swaps the icons, so the owner must call
 * it whenever its state changes. The icons are loaded from an images folder relative to this
 * class, and each rollover icon uses the same image as its normal icon.
 */
package com.obroren.common.ui.property;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.Collapsible;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class BCategoryTitlePanel extends BPanel implements ActionListener {
   private final Icon EXPANDED_ICON = new ImageIcon(getClass().getResource(
         "images/minus.gif"));

   private final Icon COLLAPSED_ICON = new ImageIcon(getClass().getResource(
         "images/plus.gif"));

   private final Icon EXPANDED_ROLL_OVER_ICON = new ImageIcon(getClass()
         .getResource("images/minus.gif"));

   private final Icon COLLAPSED_ROLL_OVER_ICON = new ImageIcon(getClass()
         .getResource("images/plus.gif"));

   private JLabel categoryLabel;

   private JButton iconButton;

   private Collapsible collapsible;

   public BCategoryTitlePanel(Collapsible collapsibleArg, String category,
         boolean expanded) {
      collapsible = collapsibleArg;
      initComponents(category, expanded);
   }

   private void initComponents(String category, boolean expanded) {
      this.setLayout(new BorderLayout());

      categoryLabel = new JLabel(category);
      categoryLabel.setOpaque(true);
      categoryLabel.setBorder(null);
      categoryLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      categoryLabel.setHorizontalAlignment(SwingConstants.LEFT);
      categoryLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
      categoryLabel.setForeground(UIManager.getColor("TitledBorder.titleColor"));
      // The bold font is derived from a fresh JLabel's default font rather than the UIManager.
      categoryLabel.setFont(new JLabel().getFont().deriveFont(Font.BOLD));

      iconButton = new JButton();
      iconButton.setContentAreaFilled(false);
      iconButton.setRolloverEnabled(true);
      iconButton.setFocusPainted(false);
      iconButton.setDefaultCapable(false);
      iconButton.setBorderPainted(false);
      iconButton.setMargin(new Insets(0, 0, 0, 0));
      iconButton.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
      iconButton.setToolTipText("Click to collapse or expand");
      iconButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      iconButton.addActionListener(this);

      // The button must already exist here, because setExpanded sets its icons.
      setExpanded(expanded);
      this.add(iconButton, BorderLayout.WEST);
      this.add(categoryLabel, BorderLayout.CENTER);
   }

   /**
    * The button holds no state of its own; each click toggles based on what the Collapsible
    * currently reports.
    */
   public void actionPerformed(ActionEvent evt) {
      if (collapsible.isCollapsed()) {
         collapsible.expand();
      } else {
         collapsible.collapse();
      }
   }

   /**
    * Minus means expanded and plus means collapsed.
    */
   public void setExpanded(boolean expanded) {
      if (expanded) {
         iconButton.setIcon(EXPANDED_ICON);
         iconButton.setRolloverIcon(EXPANDED_ROLL_OVER_ICON);
      } else {
         iconButton.setIcon(COLLAPSED_ICON);
         iconButton.setRolloverIcon(COLLAPSED_ROLL_OVER_ICON);
      }
   }

   public void setText(String text) {
      categoryLabel.setText(text);
   }
}
