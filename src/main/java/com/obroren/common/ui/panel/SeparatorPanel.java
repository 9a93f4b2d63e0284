/*
 * Paints a component with a black line border, then draws two one-pixel vertical lines at its left
 * edge, each in its own fixed color.
 */
package com.obroren.common.ui.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A custom component that draws a two-colored vertical separator line,
 * to replace JSeparator element.
 */
public class SeparatorPanel extends JComponent {
	
	public SeparatorPanel(){
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	/* (non-Javadoc)
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		// The border and any children are painted first, so the lines below are drawn on top of
		// them.
		super.paint(g);
		Color lighterColor = Color.RED;
		Color darkerColor = Color.BLUE;
		
		g.setColor(lighterColor);
		g.drawLine(0,0,0,this.getHeight());
		g.setColor(darkerColor);
		// The second line is one pixel shorter at each end; for a height of 20 it spans y 1 to 19,
		// while the first spans 0 to 20.
		g.drawLine(1,1,1,this.getHeight()-1);
	}
	
    public Dimension getPreferredSize() {
    	System.out.println("super.getPreferredSize()" + super.getPreferredSize());
        return super.getPreferredSize();
    }
}
