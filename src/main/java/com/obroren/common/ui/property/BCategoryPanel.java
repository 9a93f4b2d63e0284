/*
 * Shows one category of properties as a single-selection, sorted two-column table under a title
 * bar that can hide the table. Picking a row sends a PropertySelectionEvent carrying that property
 * to the registered listeners; collapsing sends one carrying null. propertyModelChanged reloads
 * the table model with this category's properties and recomputes row heights. Rows whose property
 * type is List are made taller when a ListPropertyRenderer is registered for List.class. The
 * constructor registers this panel as the table's selection listener, and collapse() and expand()
 * rebuild the layout from the collapsed flag.
 */
package com.obroren.common.ui.property;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.Collapsible;
import com.obroren.common.ui.property.event.PropertySelectionEvent;
import com.obroren.common.ui.property.event.PropertySelectionListener;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Box;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class BCategoryPanel extends BPanel implements Collapsible,
      ListSelectionListener {
   private BSortedTable table;

   private BCategoryTitlePanel titlePanel;

   private boolean collapsed = false;

   private EventListenerList listenerList;

   private String category;

   private PropertyTableModel model;

   private Hashtable<Class, PropertyRenderer> map;

   public BCategoryPanel(String category, List<Property> properties,
         Hashtable<Class, PropertyRenderer> renderers) {
      // A null or blank category is stored as "", which layoutComponents treats as "no title bar".
      if (category != null && category.trim().length() > 0)
         this.category = category;
      else
         this.category = "";
      model = new PropertyTableModel(properties);
      table = new BSortedTable(model);
      table.setToolTipAlwaysOn(true);
      table.getTableSorter().setSortingStatus(0, 0);
      table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
      table.getSelectionModel().addListSelectionListener(this);
      // One renderer instance serves both columns and is backed by the caller's renderer table.
      PropertyTableCellRenderer renderer = new PropertyTableCellRenderer(
            renderers);
      table.getColumnModel().getColumn(0).setCellRenderer(renderer);
      table.getColumnModel().getColumn(1).setCellRenderer(renderer);
      // The map must be assigned before setRowHeight, which reads it.
      map = renderers;
      setRowHeight();
      table.sizeColumnsToFit(-1);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      titlePanel = new BCategoryTitlePanel(this, this.category, !collapsed);
      listenerList = new EventListenerList();
      this.setLayout(new BorderLayout());
      layoutComponents();
   }

   /**
    * Runs only when the List.class renderer is a ListPropertyRenderer. Each view row is mapped
    * through the sorter to its model row. A List property holding n items, with n above 1, gets
    * the default height times n plus n for borders; with a default of 16 and 3 items that is 51.
    * Every other row, including lists of 0 or 1 items, keeps the default height.
    */
   private void setRowHeight() {
      PropertyRenderer renderer = map
            .get(List.class);
      if (renderer != null && renderer instanceof ListPropertyRenderer) {
         // The table's model is the sorter wrapping the PropertyTableModel; the original model
         // holds the Property objects.
         BTableSorter sorter = (BTableSorter) table.getModel();
         PropertyTableModel originalModel = (PropertyTableModel) table
               .getOriginalModel();

         int count = sorter.getRowCount();
         int defaultRowHeight = table.getRowHeight();
         for (int i = 0; i < count; i++) {
            int rowheight = table.getRowHeight();
            int originalIndex = sorter.modelIndex(i);
            Property property = originalModel.getProperty(originalIndex);
            if (property.getType().equals(List.class)) {
               Object value = property.getValue();
               try {
                  if (value != null) {
                     List list = (List) value;
                     int maxRow = 1;
                     int size = list.size();
                     if (size > maxRow) {
                        rowheight *= size;
                        rowheight += size;//border height
                     }
                  } else {
                     // A null List value is replaced by an empty list, and the row keeps the
                     // default height.
                     property.setValue(new ArrayList());
                  }
               } catch (ClassCastException e) {
                  // A value that is not a List leaves the row at the default height.
                  e = null;
               }
            }
            table.setRowHeight(i, rowheight);
         }
      }
   }

   /**
    * Callers clear the panel before calling this. When collapsed, only the title bar remains;
    * otherwise the table is indented 13 pixels by a strut on the left.
    */
   private void layoutComponents() {
      if (!category.equals("")) {
         this.add(titlePanel, BorderLayout.NORTH);
      }
      if (!collapsed) {
         this.add(Box.createHorizontalStrut(13), BorderLayout.WEST);
         add(table, BorderLayout.CENTER);
      }
   }

   /**
    * Clears the selection and notifies listeners with a null property, so they drop any property
    * chosen from the now-hidden table. The panel is then rebuilt and revalidated so the table
    * disappears.
    */
   public void collapse() {
      titlePanel.setExpanded(false);
      collapsed = true;
      table.clearSelection();
      firePropertySelectionChanged(new PropertySelectionEvent(this, null));
      removeAll();
      layoutComponents();
      this.revalidate();
      this.repaint();
   }

   public void expand() {
      titlePanel.setExpanded(true);
      collapsed = false;
      removeAll();
      layoutComponents();
      this.revalidate();
      this.repaint();
   }

   public boolean isCollapsed() {
      return collapsed;
   }

   public boolean isCollapsible() {
      return true;
   }

   // ---------- event stuff ----------
   public void addPropertySelectionListener(PropertySelectionListener listener) {
      listenerList.add(PropertySelectionListener.class, listener);
   }

   public void removePropertySelectionListener(
         PropertySelectionListener listener) {
      listenerList.remove(PropertySelectionListener.class, listener);
   }

   public void addTableModelListener(TableModelListener listener) {
      this.table.getModel().addTableModelListener(listener);
   }

   public void removeTableModelListener(TableModelListener listener) {
      table.getModel().removeTableModelListener(listener);
   }

   // -----------------------------------

   public void clearSelection() {
      table.clearSelection();
   }

   /**
    * A cleared selection (-1) fires nothing; only collapse() reports a null property. The selected
    * index is looked up directly in the original model.
    */
   public void valueChanged(ListSelectionEvent e) {
      int selectedRow = table.getSelectedRow();
      if (selectedRow != -1) {
         Property p = ((PropertyTableModel) table.getOriginalModel())
               .getProperty(selectedRow);
         this.firePropertySelectionChanged(new PropertySelectionEvent(this, p));
      }
   }

   // -----------------------------------

   private void firePropertySelectionChanged(PropertySelectionEvent evt) {
      // EventListenerList stores alternating class and listener entries, so the loop steps by two,
      // and the most recently added listener is notified first.
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == PropertySelectionListener.class) {
            ((PropertySelectionListener) listeners[i + 1])
                  .propertySelectionChanged(evt);
         }
      }
   }

   /**
    * Returns the widest rendered entry in the column, then adds 20 percent; a widest string of 100
    * pixels gives 120. Text width is measured with Table.font, or the table's font if that is
    * unset, after appending three spaces; null values use the renderer component's preferred
    * width. An empty table gives 0.
    */
   public int getWidthofColumn(int column) {
      int width = 0;
      int gap = 0;
      Font f = (Font) UIManager.getDefaults().get("Table.font");
      if (f == null)
         f = table.getFont();
      for (int i = 0; i < table.getRowCount(); i++) {
         TableCellRenderer r = table.getCellRenderer(i, column);
         Object value = table.getValueAt(i, column);
         Component component = r.getTableCellRendererComponent(table,
               value, false, false, i, column);
         int curr;
         if (value != null) {
            String s = value.toString();
            s = s + "   ";
            curr = SwingUtilities.computeStringWidth(component.getFontMetrics(f), s);
         } else {
            curr = component.getPreferredSize().width;
         }
         width = Math.max(curr, width);
      }
      return (int) ((double) width * 1.2);
   }

   /**
    * With maintain false, the minimum and maximum are pinned to the width, so the user cannot
    * resize the column. The two-argument overload keeps it resizable.
    */
   public void setWidthOfColumn(int width, int column, boolean maintain) {
      TableColumn col = table.getColumnModel().getColumn(column);
      col.setPreferredWidth(width);
      if (!maintain) {
         col.setMaxWidth(width);
         col.setMinWidth(width);
      }
   }

   public void setWidthOfColumn(int width, int column) {
      setWidthOfColumn(width, column, true);
   }

   public void propertyModelChanged(PropertyModel modelArg) {
      // Uses the stored category, so an untitled panel asks for category "".
      List data = modelArg.getPropertiesByCategory(category);
      model.replace(data);
      setRowHeight();
   }

   public String getCategory() {
      return this.category;
   }
}
