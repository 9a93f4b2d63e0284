package com.obroren.common.ui.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;

/**
 * Fills the panel with a left-to-right gradient; every row has the same colors.
 */
public class GradientPanel extends BPanel {
   public static final Color END_COLOR = new Color(201, 201, 218);
   public static final Color FIRST_COLOR = new Color(220, 220, 231);

   private Color start;
   private Color end;

   public GradientPanel(LayoutManager layout) {
      this(layout, GradientPanel.FIRST_COLOR);
   }

   public GradientPanel(LayoutManager layout, Color start) {
      this(layout, start, GradientPanel.END_COLOR);
   }

   public GradientPanel(LayoutManager layout, Color start, Color end) {
      super(layout);
      this.start = start;
      this.end = end;
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      // A non-opaque panel keeps only the normal painting and skips the gradient.
      if (!this.isOpaque())
         return;
      int w = this.getWidth();
      int h = this.getHeight();
      Graphics2D g2d = (Graphics2D)g;
      // The old paint is restored afterwards so later border and child painting is not drawn with
      // the gradient.
      Paint oldPaint = g2d.getPaint();
      GradientPaint gp = new GradientPaint(0, 0, start, w, 0, end);
      g2d.setPaint(gp);
      g2d.fillRect(0, 0, w, h);
      g2d.setPaint(oldPaint);
   }
}
