package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.Position.Bias;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Searches the rendered node text of a JTree, including the nodes under collapsed rows.
 */
public class TreeSearchAction extends SearchAction {

    // Manages tree context specific search actions.
    protected boolean changed(JComponent tab, String searchTerm, Bias direction) {
        JTree tree = (JTree) tab;
        boolean wrap = true;
        int nrows = tree.getRowCount();
        if (nrows == 0) {
            return false;
        }
        int incr = 0;
        if (direction != null) {
            incr = direction == Bias.Forward ? 1 : -1;
        }
        // getLeadSelectionRow is -1 with no selection. Example: 8 rows, no selection, Forward
        // gives (-1 + 1 + 8) % 8 = 0.
        int start = (tree.getLeadSelectionRow() + incr + nrows) % nrows;
        if (start < 0 || start >= tree.getRowCount()) {
            wrap = false;
            start = 0;
        }
        TreePath path = getNextMatch(tree, searchTerm, start, direction);
        if (path != null) {
            changeSelection(tree, path);
            return true;
        }
        if (wrap) {
            path = getNextMatch(tree, searchTerm, 0, direction);
            if (path != null) {
                changeSelection(tree, path);
                return true;
            }
        }
        return false;
    }

    /*
     * Change the selection. Assumes tree node is visible.
     */
    protected void changeSelection(JTree tree, TreePath treePath) {
        if (controlDown) {
            tree.addSelectionPath(treePath);
        } else {
            tree.setSelectionPath(treePath);
        }
        // Reaching the match may need its parents expanded, because getNextMatch can return a path
        // hidden under a collapsed node.
        tree.scrollPathToVisible(treePath);
        // Expand the matched path
        tree.expandPath(treePath);
    }

    /*
     * Search the given path and the subtree below it for a match, assumes
     * treePath is collapsed.
     */
    protected TreePath searchCollapsedNodes(JTree tree, TreePath treePath, String searchTerm) {

        TreeNode node = (TreeNode) treePath.getLastPathComponent();

        // The row is -1 for a path under a collapsed node.
        int row = tree.getRowForPath(treePath);

        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, treePath.getLastPathComponent(),
                tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

        Object value = null;
        String stringValue = (c instanceof JLabel) ? ((JLabel) c).getText() : tree.convertValueToText(
                treePath.getLastPathComponent(), tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

        if (ignoreCase) {
            stringValue = stringValue.toUpperCase();
        }
        // searchTerm must already be a regex; getNextMatch converts it before calling.
        if (Pattern.matches(searchTerm, stringValue)) {
            return treePath;
        }
        if (node.getChildCount() >= 0) {
            // Depth-first and first-to-last even for a backward search; the first match in that
            // order wins.
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath r = searchCollapsedNodes(tree, treePath.pathByAddingChild(n), searchTerm);
                if (r != null)
                    return r;
            }
        }

        return null;
    }

    /**
     * The start row must lie within 0 to rowCount - 1. The returned path may not be visible yet.
     */
    public TreePath getNextMatch(JTree tree, String searchTerm, int start, Bias direction) {

        int rowCount = tree.getRowCount();
        if (searchTerm == null)
            throw new IllegalArgumentException();
        if (start < 0 || start >= rowCount)
            throw new IllegalArgumentException();
        if (ignoreCase) {
            searchTerm = searchTerm.toUpperCase();
        }
        searchTerm = getRegExPattern(searchTerm);
        int inc = (direction == null || direction == Bias.Forward ? 1 : -1);
        int i = start;
        do {
            TreePath treePath = tree.getPathForRow(i);

            Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, treePath.getLastPathComponent(),
                    tree.isRowSelected(i), tree.isExpanded(i), true, i, false);

            Object value = null;
            String stringValue = (c instanceof JLabel) ? ((JLabel) c).getText() : tree.convertValueToText(
                    treePath.getLastPathComponent(), tree.isRowSelected(i), tree.isExpanded(i), true, i, false);

            if (ignoreCase) {
                stringValue = stringValue.toUpperCase();
            }
            if (Pattern.matches(searchTerm, stringValue)) {
                return treePath;
            }

            // Leaf rows also count as collapsed. The node itself is tested again inside, so any
            // new match comes from its descendants.
            if (tree.isCollapsed(i)) {
                TreePath r = searchCollapsedNodes(tree, treePath, searchTerm);
                if (r != null) {
                    return r;
                }
            }

            // Steps with wraparound until every row has been visited once.
            i = (i + inc + rowCount) % rowCount;

        } while (i != start);
        return null;
    }
}
