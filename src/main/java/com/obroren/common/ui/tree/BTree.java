package com.obroren.common.ui.tree;

import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * A JTree with an overlay listener and optional search support.
 */
public class BTree extends JTree {

  /** The find action. */
  private TreeSearchAction findAction;

  /**
   * Instantiates a new b tree.
   */
  public BTree() {
	// The no-argument tree installs find support by default.
	this(true);
  }

  /**
   * Instantiates a new b tree.
   * 
   * @param vector the vector
   */
  public BTree(Vector vector) {
    // A tree built from a Vector installs find support unless the two-argument form is used.
    super(vector);
    initialize(true);
  }

  /**
   * Instantiates a new b tree.
   * 
   * @param vector the vector
   * @param findEnabled whether find support is installed
   */
  public BTree(Vector vector, boolean findEnabled) {
	super(vector);
	initialize(findEnabled);
  }

  /**
   * Instantiates a new b tree.
   * 
   * @param findEnabled whether find support is installed.
   */
  public BTree(boolean findEnabled) {
	// JTree's own no-argument constructor supplies the model here.
	initialize(findEnabled);
  }

  /**
   * Instantiates a new b tree.
   * 
   * @param model Tree model for this tree.  
   */
  public BTree(DefaultTreeModel model) {
	// A tree built from a model installs find support by default.
	this(model, true);
  }

  /**
   * Instantiates a new b tree.
   * 
   * @param model Tree model for this tree.  
   * @param findEnabled Flag that controls whether find support
   * is installed. 
   */
  public BTree(DefaultTreeModel model, boolean findEnabled) {
	super(model);
	initialize(findEnabled);
  }

  /**
   * Creates a scroll pane and places this tree in it.
   * @return Returns the generated scroll pane instance.
   */
  public JScrollPane createScrollPane() {
    JScrollPane scrollPane = new JScrollPane();
    // The 150x25 minimum keeps the tree from being squeezed to nothing by the surrounding layout.
    scrollPane.setMinimumSize(new Dimension(150, 25));
    scrollPane.setViewportView(this);
    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    return scrollPane;
  }
  
  /**
   * Uninstalls the find action from this tree, if one was installed.
   */
  public void disableSearch() {
	// The field keeps its reference after uninstalling, so getFindAction still returns the action
	// afterwards.
	if (findAction != null) 
	  findAction.uninstall(this);
  }
  
  /**
   * Returns the find action.
   * 
   * @return the find action, or null if search was not enabled
   */
  public Action getFindAction() {
	return findAction;
  }
  
  /**
   * Return a JPanel containing the tree with a custom header. 
   * 
   * @return JPanel that contains the tree and a header.
   */
  public JPanel getTreeWithCustomHeader() {
    JPanel panel = new JPanel(new BorderLayout());
    // This uses a plain scroll pane, so the minimum size and empty border from createScrollPane do
    // not apply here.
    panel.add(BorderLayout.CENTER, new JScrollPane(this));
    panel.add(BorderLayout.NORTH, createCustomHeaderPanel());
    
    return panel;
  }
  
  /** 
   * Create a panel with a button for searching in this tree.
   * 
   * @return JPanel with 'Find' button that is tooltip linkable.
   */
  public JPanel createCustomHeaderPanel() {
    BPanel panel = new BPanel();
    panel.setLayout(new EqualsLayout(3));
    
    panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
    
    // The button runs this tree's find action; that action is null when search was not enabled at
    // construction.
    BButton button = new BButton(getFindAction());
    button.setIcon(BSortedTable.ICON_SEARCH_STATIC);         
    button.setPressedIcon(BSortedTable.ICON_SEARCH_CLICK);
    button.setRolloverEnabled(true);
    button.setRolloverIcon(BSortedTable.ICON_SEARCH_OVER);
    button.setToolTipText(SearchAction.SEARCH_TOOL_TIP); 
    button.makeLinkable();
    // Stores this tree under the "COMPONENT" key so code holding only the button can reach the
    // tree.
    button.putClientProperty("COMPONENT", this);

    panel.add(button);
            
    return panel;
  }  


  /**
   * Initialize.
   */
  protected void initialize() {
	// The no-argument form installs find support.
	initialize(true);
  }
  
  /**
   * Installs the overlay listener and, if requested, the find action.
   * 
   * @param findEnabled the find enabled
   */
  protected void initialize(boolean findEnabled) {
    // The instance is not stored; only the effect of its constructor on this tree is relied on.
    new OverlayListener(this);
    
    // Without find support, findAction stays null.
    if (findEnabled) {
      findAction = new TreeSearchAction();
      findAction.install(this); 
    }
  }
}
