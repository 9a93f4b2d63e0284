package com.obroren.common.ui.actions;

import com.obroren.common.ui.util.GuiUtility;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Searches a JTree for a pattern, starting from the visible rows and descending into each
 * collapsed row's subtree.
 */
public class TreeSearchAction extends SearchAction
{
    /**
     * Creates the action without installing it; the caller installs it on a tree.
     */
    public TreeSearchAction()
    {
        super();
    }

    public TreeSearchAction(JComponent owner)
    {
        super(owner);
    }

    /**
     * Returns true when a match was selected. The search starts next to the lead selection; with
     * no selection it starts at row 0 and does not retry from the top.
     */
    protected boolean changed(JComponent owner, String regEx, Position.Bias direction)
    {
        JTree tree = getTree(owner);
        boolean wrap = true;
        int rowCount = tree.getRowCount();
        
        // Handle degenerate case
        if(rowCount == 0)
            return false;

        // Determine the direction
        int dir = 0;
        // A null direction leaves dir at 0, so the search starts at the lead row itself.
        if (direction != null)
        {
            dir = direction == Position.Bias.Forward ? 1 : -1;
        }

        // Get the start row, user new starting point or start from 0 and don't wrap
        int startingRow = tree.getLeadSelectionRow();
        int row = 0;
        
        if (startingRow == -1)
        {
            wrap = false;
            row = 0;
        }
        else
        {
            // Adding rowCount keeps the operand non-negative before %. For example, lead row 0
            // searching backward in 5 rows gives (0 - 1 + 5) % 5 = 4.
            row = (startingRow + dir + rowCount) % rowCount;
            if (row < 0 || row >= tree.getRowCount())
            {
                wrap = false;
                row = 0;
            }
        }

        // Search
        TreePath match = getNextMatch(tree, regEx, row, direction);
        
        // If we found a match select it and return success
        if (match != null)
        {
            changeSelection(tree, match);
            return true;            
        }
        else if(wrap)
        {
            // Second attempt from row 0, made only when a selection existed.
            match = getNextMatch(tree, regEx, 0, direction);
            
            // If we found a match select it and return success
            if (match != null)
            {
                changeSelection(tree, match);
                return true;            
            }
        }
            
        return false;
    }

    /**
     * Gets the tree for the specified component
     * 
     * @param comp The component
     * @return The tree for the component
     */
    protected JTree getTree(Component comp)
    {
        return (JTree) comp;
    }

    
    /**
     * Changes the currently selected path
     * 
     * @param tree The tree
     * @param path The new path
     */
    protected void changeSelection(JTree tree, TreePath path)
    {
         // Scrolled and expanded before selecting. With control held the match is added to the
         // selection instead of replacing it.
         tree.scrollPathToVisible(path);
         tree.expandPath(path);
         if (controlDown)
         {
             tree.addSelectionPath(path);
         }
         else
         {
             tree.setSelectionPath(path);
         }
    }
    
    /**
     * Recursively searches all nodes at or below the specified path for the
     * specified prefix.
     */
    protected TreePath searchTreeNodes(JTree tree, TreePath path, String prefix) 
    {
        // Pre-order, depth-first: the path itself is tested before its children, and the first hit
        // wins. Children come from the TreeNode model, so collapsed descendants are searched too,
        // and nodes must be TreeNode instances.
        if (matches(tree, path, prefix))
            return path;

        TreeNode node = (TreeNode) path.getLastPathComponent();
        
        for (int i = 0; i < node.getChildCount(); i++) 
        {
            TreeNode child = node.getChildAt(i);            
            TreePath newPath = searchTreeNodes(tree, path.pathByAddingChild(child), prefix);
            if (newPath != null) 
            {
                return newPath;
            }
        }

        return null;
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

    /**
     * Returns the next path matching path. This will traverse through the
     * entire tree, searching for the first occurrence of <code>regEx</code>.
     * 
     * @throws IllegalArgumentException if regEx is null
     * @throws IllegalArgumentException if startingRow is not in valid range
     * @param tree The tree to search
     * @param regEx The regular expression to find
     * @param startingRow The starting row for the search
     * @param direction The direction to look, Position.Bias.Forward for forward, Position.Bias.Backward for backward
     * @return The next match for the <code>regEx</code>, or null if there is none
     */    
    public TreePath getNextMatch(
        JTree tree,
        String regEx,
        int startingRow,
        Position.Bias direction)
    {
        int rowCount = tree.getRowCount();
        if (regEx == null)
            throw new IllegalArgumentException();
        // startingRow must lie in [0, rowCount), so an empty tree always throws here.
        if (startingRow < 0 || startingRow >= rowCount)
            throw new IllegalArgumentException();

        // start search from the next/previous element froom the
        // selected element
        regEx = getRegExPattern(regEx);
        // A null direction counts as forward here, unlike in changed, where it gives a step of 0.
        int increment = (direction == null || direction == Position.Bias.Forward) ? 1 : -1;
        int row = startingRow;
        // Each row is visited once, wrapping around, until the loop returns to startingRow.
        do 
        {
            TreePath path = tree.getPathForRow(row);
            // An expanded row's children have rows of their own, so only a collapsed row's
            // subtree is searched.
            TreePath newPath = !tree.isExpanded(row) ? searchTreeNodes(tree, path, regEx)
                : matches(tree, path, regEx) ? path : null;
            if (newPath != null) 
            {
                return newPath;
            }
            // The same wrap as in changed. For example, row 4 forward in 5 rows gives (4 + 1 + 5)
            // % 5 = 0.
            row = (row + increment + rowCount) % rowCount;
        } while (row != startingRow);

        return null;        
    }    
    
    /**
     * Returns true if the path <code>path</code>was found to match
     * <code>prefix</code>
     */
    protected boolean matches(JTree tree, TreePath path, String prefix) 
    {
        // getRowForPath gives -1 for a path that is not visible, and that value is passed on
        // unchanged.
        int row = tree.getRowForPath(path);
        return matches(prefix, GuiUtility.getTreeNodeString(tree, path.getLastPathComponent(), row));
    }
}
