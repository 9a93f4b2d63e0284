package com.obroren.common.ui.panel;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;

/**
 * Shows the top component with a link button; clicking it shows or hides the bottom component.
 */
public class MoreInfoPanel extends BPanel {
   public Component topComponent;

   public Component bottomComponent;

   protected SpinWidget spinWidget;

   public static final int SPIN_WIDGET_HEIGHT = 12;

   public MoreInfoPanel(Component top, Component bottom) {
      topComponent = top;
      // While the widget is being constructed, its setOpen(false) reaches resetBottomVisibility.
      // At that point spinWidget and bottomComponent are still null, so the guard there returns
      // early.
      spinWidget = new SpinWidget();
      bottomComponent = bottom;
      doSpecialLayout();
   }

   /**
    * Order is top, widget, glue, bottom. The reset at the end hides the bottom, since the widget
    * starts closed.
    */
   protected void doSpecialLayout() {
      this.add(topComponent, BPanel.H_FILLER_CONSTRAINTS);
      this.add(spinWidget, BPanel.LABEL_CONSTRAINTS);
      this.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      this.add(bottomComponent, BPanel.H_FILLER_CONSTRAINTS);
      resetBottomVisibility();
   }

   protected void resetBottomVisibility() {
      if (bottomComponent == null || spinWidget == null)
         return;
      // Packing the top-level window lets it grow or shrink with the bottom component; this
      // happens only while showing.
      bottomComponent.setVisible(spinWidget.isOpen());
      this.revalidate();
      if (this.isShowing()) {
         // this is kind of gross --go straight to top, etc.
         Container c = this.getTopLevelAncestor();
         if (c != null && c instanceof Window)
            ((Window)c).pack();
         this.repaint();
      }
   }

   public void showBottom(boolean bShow) {
      spinWidget.setOpen(bShow);
   }

   public boolean isBottomShowing() {
      return spinWidget.isOpen();
   }

   /**
    * The open state lives in the icon's open field; a click toggles it through the icon's setOpen.
    */
   public class SpinWidget extends BButton implements ActionListener {
      boolean open;

      private MoreIcon icon;

      public SpinWidget() {
         super(ResourceManager.getString(CommonStrings.KEY_DETAILS));
         makeLinkable();
         icon = new MoreIcon();
         setIcon(icon);
         setOpen(false);
         this.addActionListener(this);
      }

      public void actionPerformed(ActionEvent e) {
         handleClick();
      }

      public void handleClick() {
         icon.setOpen(!icon.isOpen());
      }

      public boolean isOpen() {
         return icon.open;
      }

      public void setOpen(boolean flag) {
         // Writes the icon field directly, then relayouts; this has the same effect as
         // icon.setOpen(flag).
         icon.open = flag;
         resetBottomVisibility();
      }

   }

   public class MoreIcon implements Icon {
      // Draws a small black triangle pointing down when open, right when closed.
      final int HALF_HEIGHT = 6;

      int openXPoints[] = { 1, 6, 11 };

      /**
       * Open: (1,6), (6,11), (11,6). Closed: (1,1), (1,11), (6,6). Both fit inside the 12x12 size
       * returned below.
       */
      int openYPoints[] = { HALF_HEIGHT, HALF_HEIGHT + 5, HALF_HEIGHT };

      int closedXPoints[] = { 1, 1, 6 };

      int closedYPoints[] = { 1, HALF_HEIGHT + 5, HALF_HEIGHT };

      Polygon openTriangle = new Polygon(openXPoints, openYPoints, 3);

      Polygon closedTriangle = new Polygon(closedXPoints, closedYPoints, 3);

      boolean open;

      /**
       * The polygons use fixed coordinates and xoffset and yoffset are not applied, so the
       * triangle is drawn relative to g's origin.
       */
      public void paintIcon(Component c, Graphics g, int xoffset, int yoffset) {
         g.setColor(Color.BLACK);
         if (isOpen())
            g.fillPolygon(openTriangle);
         else
            g.fillPolygon(closedTriangle);

      }

      public boolean isOpen() {
         return open;
      }

      public void setOpen(boolean flag) {
         open = flag;
         resetBottomVisibility();
      }

      public int getIconWidth() {
         return SPIN_WIDGET_HEIGHT;
      }

      public int getIconHeight() {
         return SPIN_WIDGET_HEIGHT;
      }
   }

}
