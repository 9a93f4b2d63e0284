package com.obroren.common.ui.resource;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An Icon which can add another icon in the corner
 *
 */
public class CornerOverlayIcon implements Icon {

    public final static int LEFT_CORNER = 1;
    public final static int RIGHT_CORNER = 2;

    private final Icon base;
    private final Icon cornerIcon;

    int corner = RIGHT_CORNER;

    /**
     * Creates a new Icon with the corner icon in upper right of the
     * base icon.
     */
    public CornerOverlayIcon(Icon base, Icon cornerIcon) {
        this.base = base;
        this.cornerIcon = cornerIcon;
        corner = RIGHT_CORNER;
    }

    
    
    /**
     * Creates a new Icon with the corner icon in the given upper corner
     * (LEFT_CORNER or RIGHT_CORNER) of the base icon.
     */
    public CornerOverlayIcon(Icon base, Icon cornerIcon,int corner) {
        this.base = base;
        this.cornerIcon = cornerIcon;
        this.corner = corner;
    }



	/**
     * Paints the corner overlay icon and its base icon.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The base is painted first so the overlay draws on top of it. A corner value other than
        // LEFT_CORNER or RIGHT_CORNER paints no overlay.
        base.paintIcon(c, g, x, y);
        if(corner == RIGHT_CORNER){
        	// The overlay's right edge lines up with the base's right edge. For example, with a
        	// base 16 wide, an overlay 6 wide and x = 0, the overlay is drawn at x = 10.
        	cornerIcon.paintIcon(c, g, x + getIconWidth() - cornerIcon.getIconWidth(), y);
        }else if(corner == LEFT_CORNER){
        	cornerIcon.paintIcon(c, g, x , y);
        }
        
    }

    @Override
    public int getIconWidth() {
        return base.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return base.getIconHeight();
    }

    
}
