package com.obroren.common.ui.components;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Textual drop-down button
 * Displays a JPopupMenu when clicked
 */ 
public class BDropDownButton extends JButton implements ChangeListener, PopupMenuListener, ActionListener, PropertyChangeListener 
{
	// Main button, part of the drop-down button
	private final JButton mainButton = this;
	// Arrow button, part of the drop-down button
	private final JButton arrowButton = new JButton(new ImageIcon(ResourceManager.class.getResource("images/dropdown.gif")));
	/**
	 * Both images are resolved relative to ResourceManager's package when the class loads.
	 */
	private static final ImageIcon EMPTY_ICON = new ImageIcon(ResourceManager.class.getResource("images/empty.gif"));
	// Popup menu
	private boolean popupVisible = false;
	private JPopupMenu popupMenu;
	private boolean autoResize = true;

	public BDropDownButton(String text, JPopupMenu popupMenu) 
	{
		this(text, popupMenu, true);
	}

	public BDropDownButton(String text, JPopupMenu popupMenu, boolean autoResize) 
	{
		super(text);
		init(popupMenu, autoResize);
	}

	public BDropDownButton(Action action, JPopupMenu popupMenu)
	{
		this(action, popupMenu, true);
	}

	public BDropDownButton(Action action, JPopupMenu popupMenu, boolean autoResize) 
	{
		super(action);
		init(popupMenu, autoResize);
	}

	/**
	 * The button itself is the main part, and arrowButton opens the popup. The model listeners
	 * keep the rollover and selection looks of the two parts in step.
	 */
	private void init(JPopupMenu popupMenu, boolean autoResize) 
	{
		// Placeholder icon for the main button
		this.setIcon(EMPTY_ICON);
		
		this.popupMenu = popupMenu;
		this.autoResize = autoResize;
		// Initialize the model change listeners
		mainButton.getModel().addChangeListener(this);
		arrowButton.getModel().addChangeListener(this);
		arrowButton.addActionListener(this);
		// Only the "enabled" property is watched, so the arrow always follows the main button's
		// enabled state.
		mainButton.addPropertyChangeListener("enabled", this);
		// setText sets the tooltip again, to the text, only when the minimum width exceeds the
		// preferred width.
		mainButton.setToolTipText("");
		mainButton.setFocusable(false);
		arrowButton.setFocusable(false);
	}

	public void setAutoResize(boolean autoResize)
	{
	    this.autoResize = autoResize;
	}
	
	/**
	 * Listens for when the enable property of the button is changed.  
	 * When this happens, we also want to enable/disable the arrowButton
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		arrowButton.setEnabled(mainButton.isEnabled());
	}

	/*
	 * State change listener.
	 * Mimic state of mainButton/arrowButton and popup menu visibility. 
	 */
	public void stateChanged(ChangeEvent e) 
	{
		if (e.getSource() == mainButton.getModel()) 
		{
			// While the popup is shown the main button keeps its rollover look. A change that
			// clears it is undone, and the return keeps the arrow from mirroring the cleared
			// state.
			if(popupVisible && !mainButton.getModel().isRollover()) 
			{
				mainButton.getModel().setRollover(true);
				return;
			}
			arrowButton.getModel().setRollover(mainButton.getModel().isRollover());
			arrowButton.setSelected(mainButton.getModel().isArmed() && mainButton.getModel().isPressed());
		} 
		else 
		{
			// Likewise, the arrow stays selected while the popup is shown.
			if (popupVisible && !arrowButton.getModel().isSelected()) 
			{
				arrowButton.getModel().setSelected(true);
				return;
			}
			mainButton.getModel().setRollover(arrowButton.getModel().isRollover());
		}
	}

	/**
	 * Called when the arrowButton is pressed.
	 * Displays the JPopupMenu.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		JPopupMenu popupMenu = getPopupMenu();
		// Added on each show and removed in popupMenuWillBecomeInvisible, so it is never
		// registered twice.
		popupMenu.addPopupMenuListener(this);
		// Show the popup menu
		popupMenu.show(mainButton, 0, mainButton.getHeight());
	}

	/**
	 * Called before the popup menu becomes visible.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) 
	{
		if(autoResize)
		{
		    // Adjust the width of the popup
            Dimension popupSize = popupMenu.getPreferredSize();
    		Container parent = mainButton.getParent();
    		// The popup is widened to the parent's width only when the parent is wider, and is
    		// never narrowed. The button must already have a parent.
    		if (parent.getWidth() > popupSize.width)
    		{
        		popupMenu.setPopupSize(parent.getWidth(), (int) popupSize.getHeight());
    		}
		}
		// Update variables and ui
		popupVisible = true;
		mainButton.getModel().setRollover(true);
		arrowButton.getModel().setSelected(true);
	}

	/**
	 * Called before the popup menu becomes invisible.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{
		// Update variables and ui
		popupVisible = false;
		mainButton.getModel().setRollover(false);
		arrowButton.getModel().setSelected(false);
		// Finished with menu
		((JPopupMenu)e.getSource()).removePopupMenuListener(this);
	}	

	/**
	 * Adds this component to a toolbar.
	 * Sets the toolbar to floatable= false, rollover= true,
	 * sets alignment.
	 * @param tb JToolBar to add to
	 */
	public JButton addToToolBar(JToolBar tb)
	{
		// Adds the wrapper bar but returns the main button.
		tb.add(getDropDownButton());
		return mainButton;
	}

	public JComponent getDropDownButton() 
	{
		// Each call builds a new bar. Adding the buttons removes them from any container they were
		// in before.
		JToolBar bar = new JToolBar();

		bar.setBorder(BorderFactory.createEmptyBorder());
		bar.setAlignmentX(0.5f);
		bar.setRollover(true);
		// Add the main button
		bar.add(Box.createHorizontalStrut(1));
		bar.add(mainButton);
		// Add the arrow button
		bar.add(arrowButton);
		bar.add(Box.createHorizontalStrut(1));
		bar.setFloatable(false);

		return bar;
	}
	public JComponent getComponent() 
	{
		// The main button stretches horizontally, while the arrow keeps its size and ends the row.
		BPanel bar = new BPanel();

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0,0,0,0);
		
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		// Add the main button
		arrowButton.setMargin(new Insets(2,1,2,1));
		bar.add(mainButton, c);
		// Add the arrow button
		
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		bar.add(arrowButton, c);

		return bar;
	}
	
	public void popupMenuCanceled(PopupMenuEvent e) 
	{
		popupVisible = false;
	}

	protected JPopupMenu getPopupMenu() 
	{
		return popupMenu;
	}
	
	public void setText(String text)
	{
	    super.setText(text);
	    // The text becomes the tooltip only when the minimum width exceeds the preferred width;
	    // otherwise the tooltip is removed. This also runs from the superclass constructor, before
	    // init.
	    if (this.getMinimumSize().width > this.getPreferredSize().width)
	        this.setToolTipText(text);
	    else
	        this.setToolTipText(null);
	}
}
