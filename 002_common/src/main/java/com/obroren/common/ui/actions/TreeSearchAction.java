package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeSearchAction extends SearchAction
{
   protected boolean changed(JComponent src, String text, Position.Bias bias)
   {
      JTree tree = (JTree)src;
      // startSearchIndex stays 1 unless the start is reset below, and only then is a second pass
      // from row 0 made.
      int startSearchIndex = 1;
      int numRows = tree.getRowCount();

      if (numRows == 0)
         return false;

      int searchTextDirection = 0;

      if (bias != null)
         searchTextDirection = bias == Position.Bias.Forward ? 1 : -1;

      // With no selection, getLeadSelectionRow is -1. Searching forward starts at row 0, and
      // typing (direction 0) wraps to the last row, e.g. (-1 + 5) % 5 = 4.
      int startIndex = tree.getLeadSelectionRow() + searchTextDirection;
      startIndex = (startIndex + numRows) % numRows;
      if (startIndex < 0 || startIndex >= tree.getRowCount())
      {
         startSearchIndex = 0;
         startIndex = 0;
      }

      TreePath index = getNextMatch(tree, text, startIndex, bias);
      if (index != null)
      {
         changeSelection(tree, index);
         return true;
      }

      if (startSearchIndex != 0)
      {
         index = getNextMatch(tree, text, 0, bias);
         if (index != null)
         {
            changeSelection(tree, index);
            return true;
         }
      }

      return false;
   }

   protected void changeSelection(JTree tree, TreePath index)
   {
      if (controlDown)
         tree.addSelectionPath(index);
      else
         tree.setSelectionPath(index);

      // Scrolling to and expanding the path reveals matches found inside collapsed nodes.
      tree.scrollPathToVisible(index);
      tree.expandPath(index);
   }

   /**
    * This walks a collapsed subtree's model children depth first and returns the first node whose
    * rendered text matches. Hidden nodes have no row, so the renderer gets the row value from
    * getRowForPath for them.
    */
   protected TreePath searchCollapsedNodes(JTree tree, TreePath path, String text)
   {
      int row;

      TreeNode node = (TreeNode)path.getLastPathComponent();

      row = tree.getRowForPath(path);

      Component comp = tree.getCellRenderer().getTreeCellRendererComponent(tree, 
                                                                           path.getLastPathComponent(),
                                                                           tree.isRowSelected(row),
                                                                           tree.isExpanded(row),
                                                                           true,
                                                                           row,
                                                                           false);
      String data = null;
      if (comp instanceof JLabel)
         data = ((JLabel)comp).getText();
      else
         data = tree.convertValueToText(path.getLastPathComponent(), 
                                        tree.isRowSelected(row),
                                        tree.isExpanded(row),
                                        true,
                                        row,
                                        false);

      // The pattern is already uppercased by getNextMatch when case is ignored, so the data must
      // be uppercased too.
      if (ignoreCase)
         data = data.toUpperCase();

      if (Pattern.matches(text, data))
         return path;

      if (node.getChildCount() >= 0)
      {
         for (Enumeration en = node.children(); en.hasMoreElements(); )
         {
            TreeNode n = (TreeNode)en.nextElement();

            TreePath newPath = path.pathByAddingChild(n);

            TreePath found = searchCollapsedNodes(tree, newPath, text);
            if (found != null)
               return found;
         }
      }

      return null;
   }

   public TreePath getNextMatch(JTree tree, String text, int start, Position.Bias bias) 
   {
      int numRows = tree.getRowCount();

      // A null text, or a start outside the visible rows, throws an IllegalArgumentException.
      if (text == null)
         throw new IllegalArgumentException();
      else if (start < 0 || start >= numRows)
         throw new IllegalArgumentException();

      if (ignoreCase)
         text = text.toUpperCase();

      text = getRegExPattern(text);

      int searchTextDirection = 1;
      if (bias != null && bias != Position.Bias.Forward)
         searchTextDirection = -1;

      int currentIndex = start;

      // Each visible row is tried once, wrapping in the search direction until start comes round
      // again.
      do 
      {
         TreePath path = tree.getPathForRow(currentIndex);

         Component comp = tree.getCellRenderer().getTreeCellRendererComponent(tree, 
                                                                              path.getLastPathComponent(),
                                                                              tree.isRowSelected(currentIndex),
                                                                              tree.isExpanded(currentIndex),
                                                                              true,
                                                                              currentIndex,
                                                                              false);
         String data = null;
         if (comp instanceof JLabel)
            data = ((JLabel)comp).getText();
         else
            data = tree.convertValueToText(path.getLastPathComponent(), 
                                           tree.isRowSelected(currentIndex),
                                           tree.isExpanded(currentIndex),
                                           true,
                                           currentIndex,
                                           false);

         if (ignoreCase)
           data = data.toUpperCase();

         if (Pattern.matches(text, data))
            return path;

         // Only collapsed rows need a deeper search; children of expanded rows are visible rows of
         // their own and get checked by this loop.
         if (tree.isCollapsed(currentIndex))
         {
            path = searchCollapsedNodes(tree, path, text);
            if (path != null)
               return path;
         }

         currentIndex = (currentIndex + searchTextDirection + numRows) % numRows;
      } while  (currentIndex != start);

      return null;
   }
}
