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
 * Shows a top component, a Details toggle beneath it, and a bottom component that is visible only
 * while the toggle is open.
 */
public class MoreInfoPanel extends BPanel {

    public Component topComponent;
    
    /**
     * A spinner widget that opens/closes the Info
     */
    protected SpinWidget spinWidget;
    
    public Component bottomComponent;

    public static final int SPIN_WIDGET_HEIGHT = 12;
	
    /**
     * Uses the BPanel default constructor, so the layout is the GridBagLayout that doSpecialLayout
     * expects.
     */
    public MoreInfoPanel(Component topComponent, Component bottomComponent){
        this.topComponent = topComponent;
        // The SpinWidget constructor calls setOpen(false), which reaches resetBottomVisibility
        // while spinWidget and bottomComponent are still null. The null check there returns early,
        // and doSpecialLayout later applies the real initial state.
        this.spinWidget = new SpinWidget();
        this.bottomComponent = bottomComponent;
        doSpecialLayout();
    }

    /**
     * Pick a component and an Open/Close spin widget
     */
    protected void doSpecialLayout() {
        // Each H_FILLER add ends its row, which gives three rows: the top component, then the
        // Details button with glue filling the rest, then the bottom component.
        this.add(this.topComponent,BPanel.H_FILLER_CONSTRAINTS);
        this.add(this.spinWidget,BPanel.LABEL_CONSTRAINTS);
        this.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
        this.add(this.bottomComponent,BPanel.H_FILLER_CONSTRAINTS);
        this.resetBottomVisibility();
    }
    
    /**
     * Make the second part visible based on the
     * What Event happen
     */
    protected void resetBottomVisibility() {
        
        // This method is also reached during construction, before both fields are assigned.
        if ((this.bottomComponent == null) || (this.spinWidget == null)){
            return;
        }
        
        this.bottomComponent.setVisible(this.spinWidget.isOpen());
        this.revalidate();        
        // The top-level window is packed only while the panel is on screen, so the window grows or
        // shrinks with the bottom part.
        if(this.isShowing()){
            Container windowAncestor = this.getTopLevelAncestor();
            // Only a Window has pack. Any other top-level ancestor is just repainted.
            if(windowAncestor!=null && windowAncestor instanceof Window){
                ((Window)windowAncestor).pack();
            }
            this.repaint();
        }
    }
    
    /*
     * Handle show hid of the bottom part of the panel
     */
    public void showBottom(boolean aMode) {
        // Goes through the widget so the icon and the bottom part change together.
        this.spinWidget.setOpen(aMode);
    }
    
    /**
     * Returns if the show details is spinned open or not.
     *
     * @return true if the details line is open
     */
    public boolean isBottomShowing() {
        return this.spinWidget.isOpen();
    }

    /**
     * This is the button that displays to the user the "Details" text as
     * well as the arrow facing the right when minimized or facing down when
     * maximized.
     *
     */
    public class SpinWidget extends BButton implements ActionListener {

        /**
         * the open-closed state of the spin widget.
         */
        boolean open;

        private MoreIcon icon;
        
        /**
         * Constructs a SpinWidget with the button text of "Details" and the
         * closed arrow icon.
         */
        public SpinWidget() {
            super(ResourceManager.getString(CommonStrings.KEY_DETAILS));

            this.makeLinkable();
            
            // Create the base icon array.
            this.icon = new MoreIcon();
            this.setIcon(this.icon);
            this.setOpen(false);
            this.addActionListener(this);
        }
        
        /**
         * If the bottem part of the panel is visible then hide it vice verse
         */
        public void actionPerformed(ActionEvent anEvent) {
            this.handleClick();
        }
        
        /**
         * Handle the event
         */
        public void handleClick() {
            // Toggles through the icon, whose setOpen also updates the bottom part.
            this.icon.setOpen(!this.icon.isOpen());
        }
        /**
         * Returns the open/closed state of this spin widget.
         *
         * @return true if the spin widget is open.
         */
        public boolean isOpen() {
            // The state is kept in the icon, so both setOpen paths read and write the same flag.
            return this.icon.open;
        }

        /**
         * Sets open/closed state of this spin widget.
         *
         * @param open A boolean value, pass true to show spin widget as being open.
         */
        public void setOpen(boolean open) {
            // Writes the icon field directly and then refreshes, with the same effect as
            // MoreIcon.setOpen.
            this.icon.open = open;
            MoreInfoPanel.this.resetBottomVisibility();
        }

        
    }
    /**
     * Triangle icon showing the open or closed state of the details.
     */
    public class MoreIcon implements Icon {

        final int HALF_HEIGHT = 6;
        /**
         * Points fit in the 12 by 12 icon. Open is a downward triangle through (1,6), (6,11) and
         * (11,6). Closed points right, with its tip at (6,6).
         */
        int[] openXPoints = { 1, 6, 11 };
        int[] openYPoints = { 6, 11, 6 };
        int[] closedXPoints = { 1, 1, 6 };
        int[] closedYPoints = { 1, 11, 6 };
        Polygon openTriangle = new Polygon(this.openXPoints, this.openYPoints, 3);
        Polygon closedTriangle = new Polygon(this.closedXPoints, this.closedYPoints, 3);
        boolean open;        

        /**
         * Draws the appropriate triangle.
         *
         * @param c the component to paint on
         * @param g the graphics context
         * @param x the x position
         * @param y the y position
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The polygons use fixed coordinates, so g is moved to the icon position for them.
            g.setColor(Color.BLACK);
            g.translate(x, y);
            if (this.isOpen()) {
                g.fillPolygon(this.openTriangle);
            } else {
                g.fillPolygon(this.closedTriangle);
            }
            g.translate(-x, -y);
        }

        /**
         * Returns if the current state of the underlying plus-minus icon is
         * open.
         *
         * @return <code>true</code> if the state of the icon is open.
         */
        public boolean isOpen() {
            return this.open;
        }

        /**
         * The width of the icon as computed internally.
         *
         * @return 12
         */
        public int getIconWidth() {
            return 12;
        }

        /**
         * The height of the icon as computed internally.
         *
         * @return 12
         */
        public int getIconHeight() {
            return 12;
        }

        /**
         * Sets the state of the icon to the value specified by open.
         *
         * @param open Whether the icon should reflect being open or closed.
         */
        public void setOpen(boolean open) {
            this.open = open;
            MoreInfoPanel.this.resetBottomVisibility();
        }
    }
}
