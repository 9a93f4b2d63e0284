/*
 * Renders every cell with one reused label whose foreground, background and border depend on
 * selection, focus and whether the cell is editable; the static helpers hold those choices so
 * other renderers can share them. When editability is shown, an unfocused editable cell gets a
 * border that fills a small green triangle in its bottom-right corner. Layout, repaint and most
 * property-change calls are no-ops so the label can be stamped into each cell cheaply.
 */
package com.obroren.common.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The default table renderer
 *
 */
public class BTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer, Serializable {
	

	/**
	 * Defaults to true; when false, unfocused editable cells get the plain one-pixel border
	 * instead of the triangle.
	 */
	private boolean editabilityVisible = true;

	
    public BTableCellRenderer () {
        this.setOpaque(true);
        this.setBorder(noFocusBorder);
    }
    
	
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        super.setForeground(getCellForeground(table, isSelected, hasFocus, row, column));
        super.setBackground(getCellBackground(table, isSelected, hasFocus, row, column));
        // A focused cell keeps its focus highlight even when editability is hidden; only the
        // triangle is dropped.
        setBorder(editabilityVisible || hasFocus ? getCellBorder(table, hasFocus, row, column)
                : noFocusBorder);
        setFont(table.getFont());
        setValue(value);
        // Integer values are right-aligned. The same label serves every cell, so other values
        // are set back to the leading side.
        if (value instanceof Integer) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            setHorizontalTextPosition(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEADING);
            setHorizontalTextPosition(SwingConstants.TRAILING);
        }
        return this;
    }
    
    /**
     * Focus on an editable cell wins over selection. A selected cell in a table without keyboard
     * focus uses the table's "unfocussedHighlight" client property, then the UIManager value of
     * the same key. The row >= 0 test skips isCellEditable when the row is negative.
     */
    public static Color getCellBackground(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
    	Color bg = null;
		if (isSelected) {
			bg = table.getSelectionBackground();

            if (!table.isFocusOwner()) {
                bg = (Color) table.getClientProperty("unfocussedHighlight");
                if (bg == null) {
                    bg = UIManager.getColor("unfocussedHighlight");
                }
            }
        } else {
            bg = table.getBackground();
        }

        // a focused editable cell gets the focus cell coloring
        if (hasFocus && row >= 0 && table.isCellEditable(row, column))   {
            bg = UIManager.getColor("Table.focusCellBackground");
        }
    	
        return bg;
    }
    
  /**
   * Same precedence as the background, but selection has no separate colour for an unfocused
   * table.
   */
  public static Color getCellForeground(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
	  Color fg = null;
        if (isSelected) {
            fg = table.getSelectionForeground();
        } else {
            fg = table.getForeground();
        }
        
        if (hasFocus && row >= 0 && table.isCellEditable(row, column)) {
            fg = UIManager.getColor("Table.focusCellForeground");
        }
    	
        return fg;
    }
  
  /**
   * Precedence is focus highlight, then the editable triangle, then a one-pixel empty border, so
   * the editable marker only shows on cells without focus.
   */
  public static Border getCellBorder(JTable table, boolean hasFocus, int row, int column) {
	  Border border = null;
        if (hasFocus) {
            border = UIManager.getBorder("Table.focusCellHighlightBorder");
        } else if (row >= 0 && table.isCellEditable(row, column)) {
            border = noFocusEditableBorder;
        } else {
            border = noFocusBorder;
        }
        
      
    	
        return border;
    }
    
    /**
	 * Sets whether the editability of cells should be shown.
	 * @param editabilityVisible
	 */
	public void setEditabilityVisible(boolean editabilityVisible) {
		this.editabilityVisible = editabilityVisible;
	}
	
	
	public boolean isEditabilityVisible(){
		return editabilityVisible;
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		// Cleared so colours set under the previous look and feel are not kept; each render sets
		// them again.
		setForeground(null);
		setBackground(null);
	}
	
		   
    public static class UIResource extends DefaultTableCellRenderer  implements javax.swing.plaf.UIResource { }
    
    public static final Border noFocusBorder = new EmptyBorder(1,1,1,1);
    /**
     * Size 5 gives a right inset of 5 pixels and a triangle with 5-pixel legs.
     */
    static final Border noFocusEditableBorder = new EditableBorder(5,Color.green);

    
    /**
     * Returns false when the background matches the grandparent's and that component is opaque, so
     * the cell skips filling a colour already painted beneath it.
     */
    @Override
    public boolean isOpaque() {
        Color back = getBackground();
        Component p = getParent(); 
        if (p != null) {
            p = p.getParent(); 
        }
        // p should now be the JTable. 
        boolean colorMatch = (back != null) && (p != null) && back.equals(p.getBackground()) && p.isOpaque();
        return !colorMatch && super.isOpaque();
    }
    /***********************************************
     * Overridden as no-ops.
     */

    @Override
	public void validate() {}
    @Override
	public void revalidate() {}
    @Override
	public void repaint(long tm, int x, int y, int width, int height) {}
    @Override
	public void repaint(Rectangle r) { }

    
    @Override
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) { 
        // Only text changes are passed on; every other property change is dropped.
        if (propertyName == "text") {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
    
  
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
    
    /**
     * Sets the String object for the cell being rendered to <code>value</code>.
     *
     * @param value  the string value for this cell; if value is
     *          <code>null</code> it sets the text value to an empty string
     * @see JLabel#setText
     *
     */
    protected void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    static class EditableBorder implements Border{
        
        Polygon polygon = null;

        private Insets insets = null;

        private Color color = Color.BLACK;
        
        public EditableBorder(int size,Color color){
            this.color = color;
            // Only the right side is reserved, so text stops short of the triangle.
            this.insets = new Insets(0,0,0,size); 
            int[] xs = {0,0,-size};
            int[] ys = {-size,0,0};
            
            polygon = new Polygon(xs,ys,3);
        }

        
        public void paintBorder(Component c, Graphics g, int x, int y, int width,
                int height) {
            
            Color oldColor = g.getColor();
            
            // Moving the origin to the bottom-right corner lets the triangle's points be written
            // relative to that corner: (0,-size), (0,0) and (-size,0).
            g.translate(width, height);
            
            g.setColor(color);
            g.drawPolygon(polygon);
            g.fillPolygon(polygon);
            
            // Restores the caller's colour so later painting with this Graphics is not green.
            g.setColor(oldColor);
            
        }

        
        public Insets getBorderInsets(Component c) {
            return insets;
        }

       
        public boolean isBorderOpaque() {
            return true;
        }
        
    }
    
}
