package com.obroren.common.ui.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;

/**
 * A subclass of JPanel that can display a two-color gradient background.
 * If you specify two colors for this panel, then those are used for the gradient. If you specify only one color,
 * then that color and END_COLOR are used for the gradient.
 * </p>
 * The gradient is drawn horizontally, starting with the first color at the left edge and ending with the second
 * color at the right edge.
 */
public class GradientPanel extends BPanel {
	
	public static final Color END_COLOR = new Color(201, 201, 218);
	public static final Color FIRST_COLOR = new Color(220, 220, 231);

    /**
     * Color at the left edge
     */
    private Color start;

    /**
     * Color at the right edge
     */
    private Color end;

    /**
     * Creates a new GradientPanel using the light FIRST_COLOR
     * as the first color and END_COLOR as the second color.
     * 
     * @param aLayout a valid LayoutManager.
     */
    public GradientPanel(LayoutManager aLayout) {
        this(aLayout, GradientPanel.FIRST_COLOR);
    }

    /**
     * Creates a new GradientPanel using the given first color and
     * END_COLOR as the second color.
     * 
     * @param aLayout a valid LayoutManager.
     * @param firstColor the first color for the gradient panel.
     */
    public GradientPanel(LayoutManager aLayout, Color firstColor) {
        this(aLayout, firstColor, GradientPanel.END_COLOR);
    }

    /**
     * Colors are stored as given. Both must be non-null whenever an opaque panel paints, because
     * GradientPaint rejects null colors.
     */
    public GradientPanel(LayoutManager aLayout, Color firstColor, Color secondColor) {
        super(aLayout);
        this.start = firstColor;
        this.end = secondColor;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    public void paintComponent(Graphics aGraphics) {
        // Lets the UI delegate paint the usual background first. The gradient then covers it.
        super.paintComponent(aGraphics);

        // Easy exit: Don't do anything if the panel is transparent
        if (!this.isOpaque()) {
            return;
        }

        int w = this.getWidth();
        int h = this.getHeight();

        // Store the original paint so that it can be restored at the end of
        // painting.
        Graphics2D g2 = (Graphics2D) aGraphics;
        // The Graphics is shared with border and child painting, so the paint is put back after
        // the fill.
        Paint oldPaint = g2.getPaint();

        // Create the gradient
        GradientPaint p = new GradientPaint(0, 0, this.start, w, 0, this.end);
        // Both points have y = 0, so the color changes only across the width. With w = 200, x =
        // 100 gets the midway color. The paint is acyclic, so pixels past either end take that
        // end's color.
        g2.setPaint(p);
        g2.fillRect(0, 0, w, h);

        // Restore the original paint
        g2.setPaint(oldPaint);
    }

}
