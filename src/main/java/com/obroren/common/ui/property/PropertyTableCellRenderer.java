package com.obroren.common.ui.property;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;

import java.awt.Component;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for a property table.
 * Value cells are delegated to the renderer registered for the property's type,
 * name cells to the list name renderer or the default renderer.
 * 
 */
public class PropertyTableCellRenderer implements TableCellRenderer {
	private Hashtable<Class, PropertyRenderer> rendererMap;
	private DefaultPropertyRenderer defaultRenderer;
	private ListNamePropertyRenderer listNameRenderer;
	
	public PropertyTableCellRenderer(Hashtable<Class, PropertyRenderer> renderMap) {
		this.rendererMap = renderMap;
		defaultRenderer = new DefaultPropertyRenderer();
		listNameRenderer = new ListNamePropertyRenderer();
	}
	
	
	//
	// implements javax.swing.table.TableCellRenderer
	//
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// BSortedTable+ModelSorter means indexes for rows, 
		// as seen in the BSortedTable won't match indexes as seen in the model 
		// in case of a sort
		BSortedTable sortedTable = (BSortedTable)table;
		int position = ((BTableSorter)sortedTable.getModel()).modelIndex(row);
		PropertyTableModel model = (PropertyTableModel)sortedTable.getOriginalModel();
		// getProperty returns null for an index out of range, and getType would then throw.
		Class clazz = model.getProperty(position).getType();
		JComponent component = null;
		
		// Column 1 is the value column; every other column is treated as the name column.
		if(column == 1) {
			// Pass the value of the property to the associated renderer 
			// for its rendering
			PropertyRenderer renderer = null;
			if(rendererMap != null) {
				// Lookup is by exact class, so a subclass of a registered type falls back to the
				// default renderer.
				renderer = rendererMap.get(clazz);
			}	
			if(renderer == null) {
				renderer = defaultRenderer;
			}
			// Renderers must return a JComponent or this cast fails; they receive the view row,
			// not position.
			component = (JComponent)renderer.getRendererComponent(table, value, 
				isSelected, hasFocus, row, column);
		} else {
			// Only a declared type of exactly List gets the list name renderer; implementations
			// such as ArrayList do not.
			if( clazz.equals(List.class) ) {
				component = (JComponent)listNameRenderer.getRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			} else {
				component = 
					(JComponent)defaultRenderer.getRendererComponent(table, value, 
					isSelected, hasFocus, row, column);
			}
		}
		
		return component;
	}
}
