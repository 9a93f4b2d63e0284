package com.obroren.common.ui.property;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.actions.CopyTableAction;
import com.obroren.common.ui.actions.ExportTableAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.property.actions.PropertyCopyAction;
import com.obroren.common.ui.property.actions.PropertyExportAction;
import com.obroren.common.ui.property.event.PropertyModelEvent;
import com.obroren.common.ui.property.event.PropertyModelListener;
import com.obroren.common.ui.property.event.PropertySelectionEvent;
import com.obroren.common.ui.property.event.PropertySelectionListener;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.smp.common.laf.CommonLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>This is the top level component for the property panel.  It contains the table that display the properties in a
 * simple model or a categorized model.</p>
 */
public class BPropertyPanel extends BPanel implements PropertySelectionListener, ListSelectionListener, TableModelListener, PropertyModelListener {
	private PropertyModel model;
	private List<BCategoryPanel> categoryPanels;
	private BCategoryPanel selectedPanel;
	private BSortedTable     flatTable;
	private JTextArea description;
	private int mode;
	private Action exportAction;
	private Action copyAction;
	private String title;
	private JLabel titleLabel;
	private Hashtable<Class, PropertyRenderer> rendererMap;
	private boolean showModeChange;
	private Property selectedProperty;

	/** The display mode for the table: categorized. */
	public static final int CATEGORIZED_MODE = 1;

	/** The display mode for the table: without categories. */
	public static final int FLAT_MODE = 2;

	private static final ImageIcon ICON_COPY_STATIC = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/copy_static.gif")
		)
	);

	private static final ImageIcon ICON_COPY_OVER = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/copy_over.gif")
		)
	);

	private static final ImageIcon ICON_COPY_CLICK = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/copy_click.gif")
		)
	);

	private static final ImageIcon ICON_SAVE_STATIC = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/save_static.gif")
		)
	);

	private static final ImageIcon ICON_SAVE_OVER = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/save_over.gif")
		)
	);

	private static final ImageIcon ICON_SAVE_CLICK = new ImageIcon
	(
		Toolkit.getDefaultToolkit ().getImage
		(
			ResourceManager.class.getResource ("/com/obroren/common/ui/images/save_click.gif")
		)
	);
	/**
	 * <p>Constructor taking a property model.  This constructor will display the property display using categories.</p>
	 *
	 * @param model The <code>PropertyModel</code> to use to populate the display.
	 */
	public BPropertyPanel(PropertyModel model)
	{
		this(model, "");
	}

	/**
	 * <p>Constructor taking a property model and a title string.  
	 * This constructor will display the property display using categories.</p>
	 *
	 * @param model The <code>PropertyModel</code> to use to populate the display.
	 * @param title The title to display above the table.
	 */
	public BPropertyPanel(PropertyModel model, String title)
	{
		this(model, title, CATEGORIZED_MODE);
	}

	/**
	 * <p>Constructor taking a property model, a title strong and a display mode.</p>
	 *
	 * @param model The <code>PropertyModel</code> to use to populate the display.
	 * @param title The title to display above the table.
	 * @param mode The display mode to use.  Must be <code>CATEGORIZED_MODE</code> or <code>FLAT_MODE</code>,
	 */
	public BPropertyPanel(PropertyModel model, String title, int mode)
	{
		this(model, title, mode, null);
	}

	/**
	 * <p>Constructor taking a property model, a title strong, a display mode and mapping of value type to 
	 * table cell renderes.</p>
	 *
	 * @param model The <code>PropertyModel</code> to use to populate the display.
	 * @param title The title to display above the table.
	 * @param mode The display mode to use.  Must be <code>CATEGORIZED_MODE</code> or <code>FLAT_MODE</code>,
	 * @param rendererMap The mapping of value class to <code>PropertyRenderer</code>s to use for rendering the 
	 * value associated with the property.
	 */
	public BPropertyPanel(PropertyModel model, String title, int mode, Hashtable<Class, PropertyRenderer> rendererMap)
	{
		this(model, title, mode, rendererMap, true);
	}

	/**
	 * <p>Constructor taking a property model, a title strong, a display mode and mapping of value type to 
	 * table cell renderes.</p>
	 *
	 * @param model The <code>PropertyModel</code> to use to populate the display.
	 * @param title The title to display above the table.
	 * @param mode The display mode to use.  Must be <code>CATEGORIZED_MODE</code> or <code>FLAT_MODE</code>,
	 * @param rendererMap The mapping of value class to <code>PropertyRenderer</code>s to use for rendering the 
	 * value associated with the property.
	 * @param showModeChange boolean indicating if the link to change the display mode should be shown.  If this is true,
	 * the link to change the display will be show, otherwise not.
	 */
	public BPropertyPanel(PropertyModel model, String title, int mode, Hashtable<Class, PropertyRenderer> rendererMap,
		boolean showModeChange)
	{
		this.model = model;

		// Only the two constants are accepted, so the default branches of the later switches on
		// mode are not reached.
		if (mode != CATEGORIZED_MODE && mode != FLAT_MODE)
		{
			throw new IllegalArgumentException("Invalid value for display mode");
		}

		this.mode = mode;
		selectedPanel = null;
		selectedProperty = null;

		// A null or blank title becomes an empty label.
		if (title != null && title.trim().length() > 0)
		{
			this.title = title;
		}
		else
		{
			this.title = "";
		}

		if (rendererMap == null)
		{
			this.rendererMap = new Hashtable<Class, PropertyRenderer>();
			// Without a caller map, list values use ListPropertyRenderer. A caller map with no
			// ListPropertyRenderer for List turns off the taller flat-mode rows.
			this.rendererMap.put(List.class, new ListPropertyRenderer());
		}
		else
		{
			this.rendererMap = rendererMap;
		}

		this.showModeChange = showModeChange;
		// The model must not be null. Fields are set before initComponents() because it reads
		// mode, title, rendererMap and showModeChange.
		model.addPropertyModelListener(this);
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		BPanel panel = new BPanel();
		panel.setLayout(new BorderLayout());
		description = new JTextArea();
		description.setWrapStyleWord(true);
		description.setLineWrap(true);
		description.setEditable(false);
		description.setFocusable(false);
		// Matches the panel background so the read-only description reads as a label.
		description.setBackground(this.getBackground());
		JScrollPane detailsPanel = null;

		switch (mode)
		{
		case CATEGORIZED_MODE:
			// The table panel is built before getToolPanel() runs, because in flat mode the export
			// and copy actions need flatTable to exist already.
			detailsPanel = getCategoryPanel();
			break;

		case FLAT_MODE:
			detailsPanel = getFlatPanel();
			break;

		default:
			detailsPanel = getCategoryPanel();
			break;
		}

		panel.add(getToolPanel(), BorderLayout.NORTH);
		panel.add(detailsPanel, BorderLayout.CENTER);
		panel.add(description, BorderLayout.SOUTH);
		titleLabel = new JLabel(title);
		titleLabel.setHorizontalAlignment(JLabel.LEFT);
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 5, 0, 5);
		add(titleLabel, constraints);
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		add(panel, constraints);
	}

	/**
	 * <p>Returns the tool panel for the table.</p>
	 * 
	 * @return The <code>BPanel</code> for the tool panel. 
	 */
	protected BPanel getToolPanel()
	{
		BPanel panel = new BPanel();
		panel.setLayout(new GridBagLayout());

		BButton linkButton = new BButton();
		linkButton.setRolloverEnabled(true);
		linkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The link switches to the other mode, and its text names that mode, not the
				// current one.
				if (mode == FLAT_MODE)
				{
					setMode(CATEGORIZED_MODE);
				}
				else
				{
					setMode(FLAT_MODE);
				}
			}
		});

		switch (mode)
		{
		case FLAT_MODE:
			linkButton.setText(ResourceManager.getString(CommonStrings.BPropertyPanel_KEY_CATEGORIZED));
			exportAction = new ExportTableAction(flatTable);
			copyAction   = new CopyTableAction(flatTable);
			break;

		case CATEGORIZED_MODE:
		default:
			linkButton.setText(ResourceManager.getString(CommonStrings.BPropertyPanel_KEY_FLAT));
			// Categorized mode has no single table, so the actions work on the whole model.
			exportAction = new PropertyExportAction(model, this);
			copyAction   = new PropertyCopyAction(model, this);
			break;
		}

		linkButton.makeLinkable();

		BButton saveButton = new BButton(exportAction);
		saveButton.setIcon (ICON_SAVE_STATIC);
		saveButton.setPressedIcon(ICON_SAVE_CLICK);
		saveButton.setRolloverEnabled(true);
		saveButton.setRolloverIcon(ICON_SAVE_OVER);
		saveButton.makeLinkable();

		BButton copyButton = new BButton(copyAction);
		copyButton.makeLinkable();
		copyButton.setIcon (ICON_COPY_STATIC);
		copyButton.setPressedIcon(ICON_COPY_CLICK);
		copyButton.setRolloverEnabled(true);
		copyButton.setRolloverIcon(ICON_COPY_OVER);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 4, 0, 4);

		if (showModeChange)
		{
			panel.add(linkButton, constraints);
		}

		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// The glue takes all spare width, pushing the save and copy buttons to the right edge.
		Component box = Box.createHorizontalGlue();
		panel.add(box, constraints);
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		panel.add(saveButton, constraints);
		panel.add(copyButton, constraints);
		return panel;
	}

	private JScrollPane getFlatPanel()
	{
		List<Property> allProps = model.getAllProperties();
		PropertyTableModel tableModel = new PropertyTableModel(allProps);
		// The table wraps the model in a sorter, so view rows and model rows can differ.
		flatTable = new BSortedTable(tableModel);
		
		flatTable.getTableSorter().setSortingStatus(0, 0);
		PropertyTableCellRenderer renderer = new PropertyTableCellRenderer(rendererMap);
		flatTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
		flatTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
		flatTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		flatTable.getSelectionModel().addListSelectionListener(this);
		// Removing the header leaves a plain name/value list.
		flatTable.setTableHeader (null);
		setFlatTableRowHeight();
		JScrollPane flatTablePane = new JScrollPane(flatTable);
		flatTablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		flatTablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setFlatTableColWidth();
		return flatTablePane;
	}

	private void setFlatTableRowHeight()
	{
		// Row heights are only adjusted when List values use ListPropertyRenderer.
		PropertyRenderer rend = rendererMap.get(List.class);

		if (rend != null && rend instanceof ListPropertyRenderer)
		{
			BTableSorter sorter = (BTableSorter)flatTable.getModel();
			PropertyTableModel model = (PropertyTableModel)flatTable.getOriginalModel();
			int rowCount = sorter.getRowCount();

			flatTable.getRowHeight();

			for (int j = 0; j < rowCount; j++)
			{
				// Heights are set per view row, so the sorter maps each view row back to its model
				// row to find the property.
				int modelRow = sorter.modelIndex(j);
				// Each row starts from the table's base height, so a repeated call recomputes the
				// height instead of growing it again.
				int rowHeight = flatTable.getRowHeight();
				Property prop = model.getProperty(modelRow);

				// Rows holding a list grow with the number of items in the list.
				if (prop.getType().equals(List.class))
				{
					int extraHeight = 1;
					Object value = prop.getValue();

					try
					{
						if (value != null)
						{
							List<?> vals = (List<?>)value;
							int numItems = vals.size();

						    if (numItems > 1)
						    {
						    	// One base height per item plus one pixel per item. With a 16
						    	// pixel base and 3 items: 16 * 3 + 3 = 51.
						    	rowHeight = rowHeight * numItems + numItems;
						    }
						}
						else
						{
							// A null list is replaced in the property itself with an empty list,
							// so a null list value changes the model as a side effect.
							prop.setValue(new ArrayList<Object>());
						}
					}
					catch (ClassCastException ex)
					{
					}
				}

				flatTable.setRowHeight(j, rowHeight);
			}
		}
	}
	
	/**
	 * Sets the width of the name column so that it is large enough to display the longest
	 * name in the table.
	 */
	public void setFlatTableColWidth()
	{
		int currentColWidth = 0;
		int preferredWidth = 0;
		Component basePropComponent = null;
		// The look-and-feel table font is preferred over the table's own font so that the
		// measurement matches the renderer.
		Font font = (Font)UIManager.getDefaults().get("Table.font");

		if (font == null)
		{
			font = flatTable.getFont();
		}

		for (int j = 0; j < flatTable.getRowCount(); j++)
		{
			TableCellRenderer rend = flatTable.getCellRenderer(j, 0);
			Object value = flatTable.getValueAt(j, 0);
			basePropComponent =
			  rend.getTableCellRendererComponent(flatTable, value, false, false, j, 0);
			
			if (value != null)
			{
				// Three trailing spaces leave a gap after the longest name.
				String propName = value.toString() + "   ";
				FontMetrics metrics = basePropComponent.getFontMetrics(font);
				currentColWidth = SwingUtilities.computeStringWidth(metrics, propName);
			}
			else
			{
				// A null name falls back to the renderer's preferred width.
				Dimension prefDim = basePropComponent.getPreferredSize();
				currentColWidth = prefDim.width;
			}

			// Determine the longest name
			preferredWidth = Math.max(currentColWidth, preferredWidth);
		}

		// The compound assignment truncates back to int. For example, 95 becomes 114 and 83
		// becomes 99.
		preferredWidth *= 1.2;
		setNameColumnPreferredWidth(preferredWidth);
	}

	private JScrollPane getCategoryPanel()
	{
		BPanel panel = new BPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		categoryPanels = new Vector<BCategoryPanel>();

		Set<String> categories = model.getCategories();
		int maxNameLength = 0;
		int maxValueLength = 0;

		for (String category : categories)
		{
			List<Property> props = model.getPropertiesByCategory(category);
			BCategoryPanel catPanel = new BCategoryPanel(category, props, rendererMap);
			catPanel.addPropertySelectionListener(this);
			categoryPanels.add(catPanel);
			panel.add(catPanel, constraints);
			maxNameLength = Math.max(catPanel.getWidthofColumn(0), maxNameLength);
			maxValueLength = Math.max(catPanel.getWidthofColumn(1), maxValueLength);
			// Each later category panel goes on the next row, so panels stack in the order the
			// model's category set yields.
			constraints.gridy = GridBagConstraints.RELATIVE;
		}

		for (BCategoryPanel pnl : categoryPanels)
		{
			// Every category panel gets the widest name and value column found, so the columns
			// line up across categories.
			pnl.setWidthOfColumn(maxNameLength, 0, false);
			pnl.setWidthOfColumn(maxValueLength, 1);
		}

		// The padding panel absorbs extra height, keeping the category panels packed at the top.
		constraints.weighty = 1.0;
		JPanel paddingPanel = new BPanel();
		panel.add(paddingPanel, constraints);
		JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	/**
	 * The widest name column among the category panels is applied to all of them, without the 1.2
	 * factor used in flat mode.
	 */
	private void setCategoryTableColWidth()
	{
		int nameColLength = 0;

		for (BCategoryPanel panel : categoryPanels)
		{
			nameColLength = Math.max(panel.getWidthofColumn(0), nameColLength);
		}

		setNameColumnPreferredWidth(nameColLength);
	}

	/**
	 * <p>Sets the preferred width of the name column.</p>
	 *
	 * @param width The width in pixels that the name column should be.
	 */
	public void setNameColumnPreferredWidth(int width)
	{
		switch (mode)
		{
		case CATEGORIZED_MODE:
			for (BCategoryPanel panel : categoryPanels)
			{
				panel.setWidthOfColumn(width, 0, false);
			}

			break;

		case FLAT_MODE:
			TableColumn col = flatTable.getColumnModel().getColumn(0);
			col.setPreferredWidth(width);
			// Setting max and min to the same width fixes the flat name column, so the user cannot
			// resize it.
			col.setMaxWidth(width);
			col.setMinWidth(width);
			break;

		default:
			break;
		}
	}

	/**
	 * <p>Returns the model the table is currently using.</p>
	 *
	 * @return The <code>PropertyModel</code> this panel is using.
	 */
	public PropertyModel getModel()
	{
		return model;
	}

	private void setDescription(String desc)
	{
		if (desc != null && desc.trim().length() > 0)
		{
			description.setText(desc);
		}
		else
		{
			description.setText("");
		}
	}

	/**
	 * <p>Delegate method for the <code>PropertySelectionListener.propertySelectionChanged()</code>
	 * method for the category table panels in the display mode.</p>
	 *
	 * @param event The <code>PropertySelectionEvent</code> generated by the value selection change.
	 */
	public void propertySelectionChanged(PropertySelectionEvent event)
	{
		// The event source must be a BCategoryPanel.
		BCategoryPanel evtSource = (BCategoryPanel)event.getSource();
		Property prop = event.getProperty();

		// A null property blanks the description.
		if (prop != null)
		{
			setDescription(prop.getDescription());
		}
		else
		{
			setDescription("");
		}

		// Only one category panel keeps a selection; the previously selected panel is cleared when
		// another reports a selection.
		if (selectedPanel != null && selectedPanel != evtSource)
		{
			selectedPanel.clearSelection();
		}

		selectedPanel  = evtSource;
		selectedProperty = prop;
	}

	/**
	 * <p>Delegate method for the <code>ListSelectionListener</code> method for the flat panel.</p>
	 *
	 * @param event The <code>ListSelectionEvent</code> generated by the selection change.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		if (flatTable != null)
		{
			PropertyTableModel model = (PropertyTableModel)flatTable.getOriginalModel();
			Property prop = model.getProperty(flatTable.getSelectedRow());
			selectedProperty = prop;

			// When no property comes back, the description keeps its previous text.
			if (prop != null)
			{
				setDescription(prop.getDescription());
			}
		}
	}

	/**
	 * <p>Returns the currently set mode for display.</p>
	 *
	 * @return Returns CATEGORIZED_MODE or FLAT_MODE.
	 */
	public int getMode()
	{
		return mode;
	}

	/**
	 * <p>Sets the mode for the display.  This can be either CATEGORIZED_MODE or FLAT_MODE.</p>
	 *
	 * @param mode The display mode to set the panel to.
	 */
	public void setMode(int mode)
	{
		// Choosing the current mode does nothing, and an invalid value is rejected only when it
		// differs from the current mode.
		if (this.mode != mode)
		{
			if (mode != CATEGORIZED_MODE && mode != FLAT_MODE)
			{
				throw new IllegalArgumentException("Invalid value for display mode");
			}

			selectedProperty = null;
			selectedPanel = null;
			this.mode = mode;
			// The whole panel is rebuilt, which also creates new tables and new export and copy
			// actions. revalidate() and repaint() make the new layout show.
			removeAll();
			initComponents();
			revalidate();
			repaint();
		}
	}

	/**
	 * <p>Sets the title for the property panel.</p>
	 *
	 * @param title The new title to use.
	 */
	public void setTitle(String title)
	{
		// Unlike the constructor, null or blank text is stored as given.
		this.title = title;
		titleLabel.setText(this.title);
	}

	public void tableChanged(TableModelEvent event)
	{
	}

	/**
	 * <p>Method from <code>PropertyModelListener</code> interface.</p>
	 *
	 * @param event The <code>PropertyModelEvent</code> generated by some change to the underlying
	 * <code>PropertyModel</code>.
	 */
	public void modelChanged(PropertyModelEvent event)
	{
		// In categorized mode only the category panels built at construction or at the last mode
		// switch are refreshed.
		if (mode == CATEGORIZED_MODE && categoryPanels != null)
		{
			for (BCategoryPanel panel : categoryPanels)
			{
				panel.propertyModelChanged(model);
			}

			setCategoryTableColWidth();
		}
		else if (mode == FLAT_MODE && flatTable != null)
		{
			PropertyTableModel propTableModel = (PropertyTableModel)flatTable.getOriginalModel();
			// Rows are replaced before row heights and the column width are recomputed, since both
			// walk the current rows.
			propTableModel.replace(model.getAllProperties());
			setFlatTableRowHeight();
			setFlatTableColWidth();
		}
	}

	/**
	 * <p>Returns the list of category panels that comprise the category BPropertyPanel.</p>
	 *
	 * @return The list of <code>BCategoryPanel</code> objects.
	 */
	public List<BCategoryPanel> getCategoryPanels()
	{
		return categoryPanels;
	}

	/**
	 * <p>Gets the currently selected property.</p>
	 *
	 * @return The currently selected property in the properties table.  This method will
	 * return null if no property is selected.
	 */
	public Property getSelectedProperty()
	{
		return selectedProperty;
	}

	private static PropertyModel getTestModel()
	{
		DefaultPropertyModel model = new DefaultPropertyModel();
		model.addProperty(new Property("prop1546542", "val1", String.class, "prop 1", ""));
		model.addProperty(new Property("prop2", new Integer(1), Integer.class, "prop 2", "Category 2"));
		model.addProperty(new Property("prop3", new Boolean(true), Boolean.class, "prop 3", "Category 2"));
		model.addProperty(new Property("prop4", "val4", String.class, "prop 4", "Category 2"));
		model.addProperty(new Property("prop5", "val5", String.class, "prop 5", "Category 2"));
		model.addProperty(new Property("prop6dfdfcm9rmvd$&", new Integer(4), Integer.class, "Desc", ""));
		model.addProperty(new Property("prop7", "val7", String.class));
		ArrayList<String> vals = new ArrayList<String>();
		vals.add("one");
		vals.add("two");
		vals.add("three");
		vals.add("four");
		vals.add("five");
		vals.add("six");
		vals.add("seven");
		vals.add("eigth");
		vals.add("nine");
		vals.add("ten");
		vals.add("eleven");
		vals.add("twelve");
		vals.add("thirteen");
		vals.add("fourteen");
		vals.add("fifteen");
		vals.add("sixteen");
		model.addProperty(new Property("prop8", vals, List.class, "list property", "Category 1"));

		ArrayList<String> vals2 = new ArrayList<String>();
		vals2.add("val 1");
		vals2.add("val 2");
		vals2.add("val 3");
		model.addProperty(new Property("prop9", vals2, List.class, "2nd list property"));
		model.addProperty(new Property("prop10", "val7", String.class));
		return (model);
	}

	private static void createAndShowGUI()
	{
		JFrame frame = new JFrame();
		frame.setTitle("PropertyPanel Demo");
		DefaultPropertyModel model2 = (DefaultPropertyModel)getTestModel();
		BPropertyPanel panel = new BPropertyPanel(model2, "Properties", CATEGORIZED_MODE, null, true);
		frame.setLayout(new BorderLayout());
		frame.add(panel, BorderLayout.CENTER);
		frame.addWindowListener(
			new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			}
		);

		JButton addProp = new JButton("Add Property");
		addProp.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					double rnd = Math.random();
					// The random suffix keeps each added property name distinct.
					String name = "newproperty" + rnd;
					Property newProp = new Property(name, "new Value", String.class, name, "");
					// addProperty already notifies listeners, so the following call sends a second
					// event of type 2.
					model2.addProperty(newProp);
					model2.fireModelChanged();
				}
			}
		);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addProp);
		frame.add(buttonPanel, BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The main method.  This can be used to test the class.
	 *
	 * @param args The argument list from the command line.
	 * @throws ClassNotFoundException If an exception occurs creating the look and feel for the
	 * test panel.
	 * @throws InstantiationException If an exception occurs creating the look and feel for the
	 * test panel.
	 * @throws IllegalAccessException If an exception occurs creating the look and feel for the
	 * test panel.
	 * @throws UnsupportedLookAndFeelException If an exception occurs creating the look and feel for the
	 * test panel.
	 */
	public static void main(String[] args)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException
	{
		// The look and feel is installed before any component exists; the frame is then built on
		// the event dispatch thread.
		UIManager.setLookAndFeel(new CommonLookAndFeel());
		SwingUtilities.invokeLater
		(
			new Runnable()
			{
				public void run()
				{
					createAndShowGUI();
				}
			}
		);
	}
}
