/*
 * Paints a fixed 10-by-5 pixel solid triangle pointing down or up. It uses a given color or, when
 * none is given, the Metal control color for an enabled component and the shadow color for a
 * disabled one.
 */
package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BArrowIcon implements Icon
{
    private boolean down;
    private Color color;
    
    public BArrowIcon(boolean down)
    {
        // A null color selects the Metal colors, which follow the component's enabled state at
        // paint time.
        this(down, null);
    }
    
    /**
     * Constructor
     * 
     * @param down true if the arrow icon should point down
     */
    public BArrowIcon(boolean down, Color color)
    {
        this.down = down;
        this.color = color;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) 
    {
        // The cast requires c to be a JComponent.
        JComponent component = (JComponent) c;
        int width = getIconWidth();
        // Drawing uses icon-local coordinates; the translation is undone at the end so the
        // caller's origin is restored.
        g.translate(x,y);
        if (this.color == null)
        {
        	g.setColor(component.isEnabled() ? MetalLookAndFeel.getControlInfo() : MetalLookAndFeel.getControlShadow());
        }
        else
        {
        	g.setColor(color);
        }
        // Each row is one pixel narrower on both sides than the last. With width 10 the rows span
        // x 0–9, 1–8, 2–7, 3–6 and 4–5, widest at the top when pointing down.
        if(down) 
        {
            g.drawLine(0,0,width-1,0);    
            g.drawLine(1,1,1 + (width-3),1);                   
            g.drawLine(2,2,2 + (width-5),2);        
            g.drawLine(3,3,3 + (width-7),3);           
            g.drawLine(4,4,4 + (width-9),4);
        } 
        else 
        {
            g.drawLine(0,4,width-1,4);
            g.drawLine(1,3,1 + (width-3),3);
            g.drawLine(2,2,2 + (width-5),2);
            g.drawLine(3,1,3 + (width-7),1);
            g.drawLine(4,0,4 + (width-9),0);
        }
        g.translate(-x,-y);
    }
    
    public int getIconWidth() 
    { 
        return 10; 
    }
    
    public int getIconHeight() 
    { 
        return 5; 
    }    
}
