/*
 * Selects the table row whose cell text matches a typed search string. changed picks a start row
 * from the lead selection and the search direction, getNextMatch walks the rows from there with
 * wraparound, getMatch tests every column of one row, and changeSelection selects and scrolls to
 * the hit. The inherited ignoreCase and controlDown flags shape the matching and the selection.
 */
package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.Position;

public class TableSearchAction extends SearchAction
{
   public TableSearchAction()
   {
      super();
      isRightAligned = true;
   }

   /**
    * Installs the search on the table it will search.
    */
   public TableSearchAction(JTable table)
   {
      super(table);
      isRightAligned = true;
   }

   protected boolean changed(JComponent src, String text, Position.Bias bias)
   {
      JTable table = (JTable)src;
      int startSearchIndex = 1;
      int numRows = table.getRowCount();

      if (numRows == 0)
         return false;

      // A null bias leaves the direction at 0, so the search starts on the selected row itself;
      // Forward gives 1 and any other bias gives -1.
      int searchTextDirection = 0;

      if (bias != null)
         searchTextDirection = bias == Position.Bias.Forward ? 1 : -1;

      int startIndex = 0;
      int selectedIndex = table.getSelectionModel().getLeadSelectionIndex();
      if (selectedIndex == -1)
      {
         startIndex = 0;
         startSearchIndex = 0;  
      }
      else
         startIndex = (selectedIndex + searchTextDirection + numRows) % numRows;

      if (startIndex < 0 || startIndex >= table.getRowCount())
      {
         startSearchIndex = 0;
         startIndex = 0;
      }
      
      int index = getNextMatch(table, text, startIndex, bias);
      if (index != -1)
      {
         changeSelection(table, index);
         return true;
      }

      // A second pass from row 0 runs only when a row was selected before the search.
      if (startSearchIndex != 0)
      {
         index = getNextMatch(table, text, 0, bias);
         if (index != -1)
         {
            changeSelection(table, index);
            return true;
         }
      }

      return false;
   }

   protected void changeSelection(JTable table, int index)
   {
      // With controlDown set the hit joins the current selection; otherwise it replaces it.
      if (controlDown)
         table.addRowSelectionInterval(index, index);
      else
         table.setRowSelectionInterval(index, index);
      int selectColumn = table.getSelectedColumn();
      if (selectColumn == -1)
         selectColumn = 0;
      table.scrollRectToVisible(table.getCellRect(index, selectColumn, true));
   }


   public int getNextMatch(JTable table, String text, int start, Position.Bias bias) 
   {
      int selectColumn = table.getSelectedColumn();
      if (selectColumn == -1)
         selectColumn = 0;
      int numRows = table.getRowCount();

      if (text == null)
         throw new IllegalArgumentException();
      else if (start < 0 || start >= numRows)
         throw new IllegalArgumentException();

      // Both the search text and the cell text are upper-cased when ignoreCase is set, so they
      // compare in the same case.
      if (ignoreCase)
         text = text.toUpperCase();

      text = getRegExPattern(text);

      // Unlike changed, a null bias here searches forward.
      int searchTextDirection = 1;
      if (bias != null && bias != Position.Bias.Forward)
         searchTextDirection = -1;

      int currentIndex = start;

      // Each row is tried at most once, stepping in the chosen direction and wrapping, until the
      // walk returns to start.
      do 
      {
         int index = getMatch(currentIndex, table, text);
         if (index != -1)
            return index;
         else
            currentIndex = (currentIndex + searchTextDirection + numRows) % numRows;
      } while  (currentIndex != start);

      return -1;
   }

   protected int getMatch(int index, JTable table, String text)
   {
      int numColumns = table.getColumnCount();
      for (int i = 0; i < numColumns; ++i)
      {
         Object item = table.getValueAt(index, i);
         if (item != null)
         {
            String temp = item.toString();
            // For a DefaultTableCellRenderer, the displayed text is matched rather than toString.
            Component comp = table.prepareRenderer(table.getCellRenderer(index, i), index, i);
            if (comp instanceof DefaultTableCellRenderer)
               temp = ((DefaultTableCellRenderer)comp).getText();
            if (ignoreCase)
               temp = temp.toUpperCase();
            // Pattern.matches requires the whole cell text to match, not just part of it.
            if (temp != null && Pattern.matches(text, temp))
               return index;
         }
      }

      return -1;
   }
}
