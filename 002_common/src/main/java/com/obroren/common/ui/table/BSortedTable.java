package com.obroren.common.ui.table;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.actions.CopyTableAction;
import com.obroren.common.ui.actions.CustomizeColumnsAction;
import com.obroren.common.ui.actions.ExportTableAction;
import com.obroren.common.ui.actions.PrintAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.actions.TableSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BSortedTable extends JTable implements Printable {
    public static final Color TABLE_ROW_ALTERNATE_COLOR = new Color(0xf2f2f2);
    /**
     * Resolved once when the class loads.
     */
    private static final String ACTIONS = ResourceManager.getString(CommonStrings.BSortedTable_KEY_ACTION);

    private BTableSorter tableSorter;
    protected TableSearchAction searchAction;
    protected JLabel itemCountLabel;
    private boolean showCount;
    private boolean showSearchLink;
    private boolean showPrint = false;
    private boolean showCustomize;
    private String printHeader = "";
    protected BButton searchButton;
    protected BButton copyButton;
    protected BButton printButton;
    protected BButton exportButton;
    protected BButton customizeButton;
    protected BDropDownButton actionsButton;
    // dropdown menu items
    protected JPopupMenu menuAction;
    protected JMenuItem searchMenuItem;
    protected JMenuItem copyMenuItem;
    protected JMenuItem printMenuItem;
    protected JMenuItem exportMenuItem;
    protected JMenuItem customizeColumnsMenuItem;

    private TableModel originalModel;
    private boolean useAlternateRowShading = true;
    private CopyTableAction copyAction;
    private ExportTableAction exportAction;
    private PrintAction printAction;
    private CustomizeColumnsAction customizeAction;

    public static final ImageIcon ICON_MENU_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/menuicon.gif")));

    public static final ImageIcon ICON_COPY_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/copy_static.gif")));
    public static final ImageIcon ICON_COPY_OVER =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/copy_over.gif")));
    public static final ImageIcon ICON_COPY_CLICK =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/copy_click.gif")));

    public static final ImageIcon ICON_PRINT_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/print_static.gif")));
    public static final ImageIcon ICON_PRINT_OVER =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/print_over.gif")));
    public static final ImageIcon ICON_PRINT_CLICK =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/print_click.gif")));

    public static final ImageIcon ICON_SAVE_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/save_static.gif")));
    public static final ImageIcon ICON_SAVE_OVER =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/save_over.gif")));
    public static final ImageIcon ICON_SAVE_CLICK =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/save_click.gif")));

    public static final ImageIcon ICON_SEARCH_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/search_static.gif")));
    public static final ImageIcon ICON_SEARCH_OVER =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/search_over.gif")));
    public static final ImageIcon ICON_SEARCH_CLICK =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/search_click.gif")));

    public static final ImageIcon ICON_CUSTOMIZE_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/customcolumns_static.gif")));
    public static final ImageIcon ICON_CUSTOMIZE_OVER =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/customcolumns_over.gif")));
    public static final ImageIcon ICON_CUSTOMIZE_CLICK =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/customcolumns_click.gif")));

    private static boolean showDetailedToolTip = false;

    /**
     * Indicates if tool tip needs to always show irrespective of where the mouse pointer is in the table.
     * If the value is set to true tool tip will always show if value of the respective cell supports tool tip
     * irrespective of where the mouse moves in the table.
     */
    private boolean toolTipAlwaysOn = false;

    public BSortedTable() {
        this(null);
    }

    public BSortedTable(TableModel model) {
        this(model, true, true);
    }

    public BSortedTable(TableModel model, boolean showCount, boolean showSearchLink) {
        this(model, 0, 1, showCount, showSearchLink);
    }

    public BSortedTable(TableModel model, boolean showCount, boolean showSearchLink, boolean showCustomize) {
        this(model, 0, 1, showCount, showSearchLink, showCustomize);
    }

    public BSortedTable(TableModel model, int sortColumn, int sortDirection) {
        this(model, 0, 1, true, true);
    }

    public BSortedTable(TableModel model, int sortColumn, int sortDirection,
        boolean showCount, boolean showSearchLink) {
        this(model, 0, sortDirection, showCount, showSearchLink, false);
    }

    public BSortedTable(TableModel model, int sortColumn, int sortDirection,
        boolean showCount, boolean showSearchLink, boolean showCustomize) {
        this.showSearchLink = showSearchLink;
        this.showCount = showCount;
        this.showCustomize = showCustomize;

        // this proxy model wraps the underlying model and provides model
        // index/view index mapping to the rest of the table.
        this.setModel(model);
        // Attaching the header to the sorter is what lets header clicks change the sort. This
        // happens only for the sorter created by the setModel call above.
        tableSorter.setTableHeader(getTableHeader());

        tableSorter.setSortingStatus(sortColumn, sortDirection);
        // set a light grid color
        setGridColor(new Color(218, 219, 220));

        // Column widths are computed after the sorter is in place, so they are measured from the
        // data as displayed.
        BColumnResizer.adjustColumnPreferredWidths(this);
        // pad cell contents
        setDefaultRenderer(Object.class, new PaddedCellRenderer());

        searchAction = new TableSearchAction();
        if (showSearchLink) {
            searchAction.install(this);
        }
        TableColumnChooser.install(this);

        copyAction = new CopyTableAction(this);
        exportAction = new ExportTableAction(this);
        printAction = new PrintAction(this);
        printAction.putValue(Action.SHORT_DESCRIPTION, ResourceManager.getString(CommonStrings.BSortedTable_KEY_PRINT_DESCRIPTION));
        customizeAction = new CustomizeColumnsAction(this);

        // The Ctrl+S and Ctrl+C bindings are made only once, here, based on privilege at
        // construction time.
        if (isPrivileged()) {
            KeyStroke controlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false);
            registerKeyboardAction(exportAction, "Export", controlS, JComponent.WHEN_FOCUSED);

            KeyStroke controlC = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
            registerKeyboardAction(copyAction, "Copy", controlC, JComponent.WHEN_FOCUSED);
        }

        // All shortcuts use WHEN_FOCUSED, so they fire only while the table itself has keyboard
        // focus.
        KeyStroke controlF = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false);
        registerKeyboardAction(
                        searchAction,
                        "Find",
                        controlF,
                        JComponent.WHEN_FOCUSED);

        KeyStroke controlP = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false);
        registerKeyboardAction(
                        printAction,
                        "Print",
                        controlP,
                        JComponent.WHEN_FOCUSED);

        KeyStroke controlX = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false);
        registerKeyboardAction(
                        customizeAction,
                        "Customize",
                        controlX,
                        JComponent.WHEN_FOCUSED);
    }

    public boolean isAlternateRowShadingEnabled() {
        return useAlternateRowShading;
    }

    public void setAlternateRowShadingEnabled(boolean useAlternateRowShading) {
        this.useAlternateRowShading = useAlternateRowShading;
    }

    /**
     * The table always displays a new BTableSorter wrapped around the given model. getModel
     * returns that sorter, and getOriginalModel returns the unwrapped model. Each call builds a
     * fresh sorter, so sorting state on the previous sorter is not carried over.
     */
    public void setModel(TableModel model) {
        this.originalModel = model;
        this.tableSorter = new BTableSorter(model);
        super.setModel(tableSorter);
    }

    public TableModel getOriginalModel() {
        return originalModel;
    }

    /**
     * Returns false for all cell editing requests.
     *
     * @see #isCellEditable
     */
    public boolean isCellEditable(int row, int col) {
        // Every cell is read-only, regardless of the model.
        return false;
    }

    /** @overrides prepareRenderer in JTable
     *  prepareRenderer is called by the paint() method
     *  to prepare the cell to be drawn.
     *  Here we alternate the background of the rows.
     *  If the row is selected we just use
     *  selection coloring
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // If the superclass throws while preparing the cell, null is returned. Callers in this
        // class test with instanceof, which is false for null.
        JComponent c = null;
        try {
            c = (JComponent) super.prepareRenderer(renderer, row, column);
        } catch (Exception e) {
            return c; // the cell is left unpainted
        }

        // if enabled, paint rows even/odd
        if (!useAlternateRowShading) {
            return c;
        }
        // Shading uses view row parity, so the stripes stay fixed on screen while sorting reorders
        // the data. Selected cells take the look-and-feel selection colors instead.
        if (isCellSelected(row, column)) {
            c.setBackground(UIManager.getColor("Table.selectionBackground"));
            c.setForeground(UIManager.getColor("Table.selectionForeground"));
        }
        else {
            if (row % 2 == 0 && !isCellSelected(row, column)) {
                c.setBackground(UIManager.getColor("Table.background"));
            } else {
                // The look-and-feel's alternate color wins. TABLE_ROW_ALTERNATE_COLOR is only the
                // fallback when none is defined.
                if (UIManager.getColor("Table.alternateBackground") != null) {
                    c.setBackground(UIManager.getColor("Table.alternateBackground"));
                } else {
                    c.setBackground(TABLE_ROW_ALTERNATE_COLOR);
                }
            }
            // plain background if shading is turned off
            if (!useAlternateRowShading) {
                c.setBackground(UIManager.getColor("Table.background"));
            }

            c.setForeground(getForeground());
        }
        return c;
    }

    public BTableSorter getTableSorter() {
        return tableSorter;
    }

    public int getSelectedViewRow() {
        return super.getSelectedRow();
    }

    /**
     * Returns the raw view indices, because getSelectedRows here is overridden to return model
     * indices.
     */
    public int[] getSelectedViewRows() {
        return super.getSelectedRows();
    }

    public int getViewIndex(int modelIndex) {
        return tableSorter.viewIndex(modelIndex);
    }

    /**
     * Unlike JTable, this returns a model row index, translated through the sorter. Use
     * getSelectedViewRow for the view index. -1 (no selection) is passed through unchanged.
     */
    public int getSelectedRow() {
        int viewRow = super.getSelectedRow();

        if (viewRow == -1) {
            return viewRow;
        }

        return tableSorter == null ? viewRow : tableSorter.modelIndex(viewRow);
    }

    /**
     * Each selected view row is mapped to its model row. The result has the same order and length
     * as JTable's view selection, and is empty when nothing is selected.
     */
    public int[] getSelectedRows() {
        int[] viewRows = super.getSelectedRows();
        int[] modelRows = new int[viewRows.length];

        for (int i = 0; i < viewRows.length; ++i) {
            int viewRow = viewRows[i];
            modelRows[i] = tableSorter == null ? viewRow : tableSorter.modelIndex(viewRow);
        }

        return modelRows;
    }

    public TableSearchAction getSearchAction() {
        return searchAction;
    }

    /**
     * @see javax.swing.JComponent#getToolTipText(MouseEvent)
     *
     *      Returns the tool tip for the cell under the mouse.
     */
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();

        int hitColumnIndex = columnAtPoint(p);
        int hitRowIndex = rowAtPoint(p);

        if (isShowDetailedToolTip()) {
            return getDetailedToolTip(hitRowIndex, hitColumnIndex);
        }

        if (hitColumnIndex != -1 && hitRowIndex != -1) {
            TableCellRenderer renderer = getCellRenderer(hitRowIndex, hitColumnIndex);
            Component hitCell = prepareRenderer(renderer, hitRowIndex, hitColumnIndex);
            if (hitCell instanceof JComponent) {
                Rectangle cellRect = getCellRect(hitRowIndex, hitColumnIndex, false);
                // show tip only if width of table is less than width of component so that there is something
                // more to show. If table is showing all data for cell, don't show data again in the tip
                if (toolTipAlwaysOn || cellRect.width < hitCell.getPreferredSize().width) {
                    // shift mouse event to cell's coordinate and
                    // forward it to component to get tip text.
                    p.translate(-cellRect.x, -cellRect.y);
                    MouseEvent newEvent =
                            new MouseEvent(hitCell, e.getID(), e.getWhen(), e.getModifiers(),
                                    p.x, p.y, e.getClickCount(), e.isPopupTrigger());
                    tip = ((JComponent) hitCell).getToolTipText(newEvent);
                } else {
                    return null;
                }
            }
        }

        // no component tip
        if (tip == null) {
            tip = getToolTipText(); // table tip
            if (tip == null) {
                // construct from the cell value
                try {
                    Object tvalue = getValueAt(hitRowIndex, hitColumnIndex);
                    tip = convertValueToText(tvalue, hitRowIndex, hitColumnIndex);
                    // An empty value yields null so that no empty tooltip pops up.
                    if (tip.length() == 0) {
                        tip = null;
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    tip = null;
                }
            }
        }
        return tip;
    }

    public Point getToolTipLocation(MouseEvent event) {
        if (isShowDetailedToolTip() || isToolTipAlwaysOn()) {
            return super.getToolTipLocation(event);
        }

        int row = rowAtPoint(event.getPoint());
        if (row == -1) {
            return null;
        }

        int column = columnAtPoint(event.getPoint());
        if (column == -1) {
            return null;
        }

        // A table-wide tip counts as having a tip without asking the cell.
        boolean hasTip = getToolTipText() == null ? getToolTipText(event) != null : true;
        if (hasTip) {
            // Places the tip over the cell's top-left corner so it lines up with the cut-off text.
            // Returning null leaves Swing's default position in effect.
            return getCellRect(row, column, false).getLocation();
        } else {
            return null;
        }
    }

    public JLabel getItemCountLabel() {
        return itemCountLabel;
    }

    // override method to update item count label
    public int getRowCount() {
        int count = super.getRowCount();

        if (itemCountLabel != null) {
            String countString = "";
            if (count > 0) {
                // set count text
                if (count > 1) {
                    countString = ResourceManager.getString(CommonStrings.KEY_ITEMS) + " " + count;
                } else {
                    countString = ResourceManager.getString(CommonStrings.KEY_ITEM) + " " + count;
                }
                int selectedCount = super.getSelectedRowCount();
                if (selectedCount > 0) {
                    if (selectedCount > 1) {
                        countString += " " + ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEMS) + selectedCount;
                    } else {
                        countString += " " + ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEM) + selectedCount;
                    }
                }
            }
            itemCountLabel.setText(countString);
            if (exportButton != null) {
                // only show export for users having permission
                exportButton.setVisible(isPrivileged() && (count > 0));
            }
            if (copyButton != null) {
                // only show copy for users having permission
                copyButton.setVisible(isPrivileged() && (count > 0));
            }
            if (printButton != null) {
                printButton.setVisible(count > 0);
            }
            if (searchButton != null) {
                searchButton.setVisible(count > 0);
            }
        }
        return count;
    }

    public String convertValueToText(Object value, int row, int column) {
        if (null != value) {
            String tip = value.toString();
            if (null != tip) {
                return tip;
            }
        }
        return "";
    }

    /**
     * In button mode only visibility changes. In menu mode the print item is created or removed.
     * The field is cleared on removal so that a later call rebuilds it.
     */
    public void showPrint(boolean value) {
        showPrint = value;
        if (printButton != null) {
            printButton.setVisible(value);
        } else if (menuAction != null) {
            if (showPrint && printMenuItem == null) {
                getPrintMenuItem();
                if (searchMenuItem == null) {
                    menuAction.add(printMenuItem);
                } else {
                    // Puts print just before the last menu entry. That entry is the search item
                    // when no customize item follows it.
                    menuAction.insert(printMenuItem, menuAction.getComponentCount() - 1);
                }
            } else {
                if (!showPrint && printMenuItem != null) {
                    menuAction.remove(printMenuItem);
                    printMenuItem = null;
                }
            }
        }
    }

    /**
     * Besides the button or menu item, the search action is installed on or removed from the table
     * itself.
     */
    public void showSearch(boolean value) {
        showSearchLink = value;
        if (searchButton != null) {
            searchButton.setVisible(value);
        } else if (menuAction != null) {
            if (showSearchLink && searchMenuItem == null) {
                getSearchMenuItem();
                menuAction.add(searchMenuItem);
            } else {
                if (!showSearchLink && searchMenuItem != null) {
                    menuAction.remove(searchMenuItem);
                    searchMenuItem = null;
                }
            }
        }
        if (value == true){
            searchAction.install(this);
        } else {
            searchAction.uninstall(this);
        }
    }

    public boolean getShowCount() {
        return showCount;
    }

    public boolean getShowPrint() {
        return showPrint;
    }

    public boolean getShowSearch() {
        return showSearchLink;
    }

    public boolean getShowCustomize() {
        return showCustomize;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public void setPrintHeader(String header) {
        printHeader = header;
    }

    /**
     * Prints the given page of the table.
     *
     * @param graphics printing graphics
     * @param pageFormat page format object
     * @param pageIndex current page index
     *
     * @return  Printable.PAGE_EXISTS or Printable.NO_SUCH_PAGE
     *
     * @throws java.awt.print.PrinterException
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // The print header is used as a MessageFormat pattern, so single quotes and braces in it
        // are interpreted rather than printed literally. The footer numbers pages through {0}.
        return new TablePrintable(
                this,
                0,
                new MessageFormat(getPrintHeader()),
                new MessageFormat("Page - {0}")).print(graphics, pageFormat, pageIndex);
    }

    /**
     * Returns a JPanel with the given table nested inside and with
     * a header.
     * @return a panel containing this table
     */
    public JPanel getTableWithCustomHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        // Putting the table inside a JScrollPane is what triggers configureEnclosingScrollPane to
        // place the column header.
        JScrollPane Scrollpane = new JScrollPane(this);
        panel.add(BorderLayout.CENTER, Scrollpane);
        panel.add(BorderLayout.NORTH, createCustomHeaderPanel());
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        return panel;
    }

    /** Initializes various components in the header of the table */
    protected void initializeCustomHeader() {
        searchButton = new BButton(searchAction);
        searchButton.setIcon(ICON_SEARCH_STATIC);
        searchButton.setPressedIcon(ICON_SEARCH_CLICK);
        searchButton.setRolloverEnabled(true);
        searchButton.setRolloverIcon(ICON_SEARCH_OVER);
        searchButton.makeLinkable();
        searchButton.putClientProperty("COMPONENT", this);

        // set the tooltip for search
        searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);

        itemCountLabel = new JLabel();

        copyButton = new BButton(copyAction);
        copyButton.makeLinkable();
        copyButton.setIcon(ICON_COPY_STATIC);
        copyButton.setPressedIcon(ICON_COPY_CLICK);
        copyButton.setRolloverEnabled(true);
        copyButton.setRolloverIcon(ICON_COPY_OVER);

        printButton = new BButton(printAction);
        printButton.makeLinkable();
        printButton.setIcon(ICON_PRINT_STATIC);
        printButton.setPressedIcon(ICON_PRINT_CLICK);
        printButton.setRolloverEnabled(true);
        printButton.setRolloverIcon(ICON_PRINT_OVER);

        exportButton = new BButton(exportAction);
        exportButton.setIcon(ICON_SAVE_STATIC);
        exportButton.setPressedIcon(ICON_SAVE_CLICK);
        exportButton.setRolloverEnabled(true);
        exportButton.setRolloverIcon(ICON_SAVE_OVER);
        exportButton.makeLinkable();

        customizeButton = new BButton(customizeAction);
        customizeButton.makeLinkable();
        customizeButton.setIcon(ICON_CUSTOMIZE_STATIC);
        customizeButton.setPressedIcon(ICON_CUSTOMIZE_CLICK);
        customizeButton.setRolloverEnabled(true);
        customizeButton.setRolloverIcon(ICON_CUSTOMIZE_OVER);
    }

    /** Returns a component to be inserted as the center component of the header panel. */
    public Component getCenterComponent() {
        return Box.createHorizontalGlue();
    }

    /** Creates the actual JPanel that is placed above the table */
    public JPanel createCustomHeaderPanel() {
        BPanel header = new BPanel();
        header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        initializeCustomHeader();

        GridBagConstraints strut = new GridBagConstraints();
        strut.weightx = 0.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.NONE;
        strut.insets = new Insets(0, 4, 0, 4);

        if (showCount) {
            header.add(itemCountLabel, strut);
        }

        // Weight 1.0 gives the center component all spare width. This keeps the count label at the
        // left and the action buttons at the right.
        strut.weightx = 1.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.HORIZONTAL;

        header.add(getCenterComponent(), strut);

        strut.weightx = 0.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.NONE;

        // Export and copy are added only for privileged callers. Print, search and customize
        // follow their own flags.
        if (isPrivileged()) {
            header.add(exportButton, strut);
        }
        if (isPrivileged()) {
            header.add(copyButton, strut);
        }
        if (showPrint) {
            header.add(printButton, strut);
        }

        strut.weightx = 0.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.NONE;

        if (showSearchLink) {
            header.add(searchButton, strut);
        }

        if (showCustomize) {
            header.add(customizeButton, strut);
        }

        return header;
    }

    /** Creates the actual JPanel that is placed above the table */
    public JPanel createCustomHeaderWithMenuPanel() {
        BPanel header = new BPanel();
        header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        initializeCustomHeaderWithMenu();

        GridBagConstraints strut = new GridBagConstraints();
        strut.weightx = 0.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.NONE;
        strut.insets = new Insets(0, 4, 0, 4);

        if (showCount) {
            header.add(itemCountLabel, strut);
        }

        strut.weightx = 1.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.HORIZONTAL;

        header.add(getCenterComponent(), strut);

        strut.weightx = 0.0;
        strut.weighty = 1.0;
        strut.fill = GridBagConstraints.NONE;

        header.add(actionsButton.getDropDownButton());

        return header;
    }

    public JPopupMenu getActionMenu() {
        return menuAction;
    }

    public Action getCustomizeAction() {
        return customizeAction;
    }

    /**
     * Returns a JPanel with the given table nested inside and with
     * a header.
     * @return a panel containing this table
     */
    public JPanel getTableWithCustomHeaderWithMenu() {
        JPanel panel = new JPanel(new BorderLayout());
        JScrollPane Scrollpane = new JScrollPane(this);
        panel.add(BorderLayout.CENTER, Scrollpane);
        panel.add(BorderLayout.NORTH, createCustomHeaderWithMenuPanel());
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        return panel;
    }

    /**
     * Configures the column header and border of the enclosing scroll pane.
     */
    protected void configureEnclosingScrollPane() {
        Container parent = getParent();
        if (parent instanceof JViewport) {
            Container gp = parent.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                // Make certain we are the viewPort's view and not, for
                // example, the rowHeaderView of the scrollPane -
                // an implementor of fixed columns might do this.
                JViewport viewport = scrollPane.getViewport();
                // Only acts when this table is the viewport's main view, so that the scroll pane's
                // column header is not replaced when the table sits elsewhere.
                if (viewport == null || viewport.getView() != this) {
                    return;
                }
                scrollPane.setColumnHeaderView(getTableHeader());
                scrollPane.setBorder(
                    BorderFactory.createLineBorder(
                        UIManager.getColor("Label.background").darker()));
            }
        }
    }

    /**
     * Stretches the table to the viewport only when the viewport is wider than the table's
     * preferred width. Otherwise the table keeps its width and scrolls horizontally. With
     * AUTO_RESIZE_OFF it never stretches.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (autoResizeMode != AUTO_RESIZE_OFF && (getParent() instanceof JViewport)) {
            return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
        }
        return false;
    }

    protected JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(columnModel);
    }

    /**
     * Return the table contents as an HTML table contained in a StringBuffer.
     *
     */
    public StringBuffer getTableContent() {
        return getTableContent(null);
    }

    /**
     * Return the table contents as an HTML table contained in a StringBuffer.
     *
     * @param subTitle if not null, display this string in a row above the table headings
     */
    public StringBuffer getTableContent(String subTitle) {
        StringBuffer rv = new StringBuffer("<table border width=\"100%\">");
        int col = 0, row = 0;
        TableModel model = this.getModel();
        TableColumnModel columnModel = this.getColumnModel();
        int displayedRows = this.getRowCount();
        int displayedColumns;

        if (columnModel != null) {
            displayedColumns = columnModel.getColumnCount();
        } else {
            displayedColumns = model.getColumnCount();
        }

        if (subTitle != null) {
            rv.append("<tr border=0>");
            rv.append("<td align=left bgcolor=#dddddd colspan=").append(displayedColumns).append(">");
            rv.append("<b>");
            rv.append(subTitle).append("</b></td>");
            rv.append("</tr>");
        }

        rv.append("<tr>");
        for (col = 0; col < displayedColumns; col++) {
            String colname = getColumnName(col);

            if (colname == null || colname.equals("")) {
                colname = "Column " + col;
            }

            rv.append("<td><center><b>");
            rv.append(colname);
            rv.append("</b></center></td>");
        }

        rv.append("</tr>");

        int modelCol;

        for (row = 0; row < displayedRows; row++) {
            rv.append("<tr>");
            for (col = 0; col < displayedColumns; col++) {
                String val = "";
                if (columnModel != null) {
                    modelCol = columnModel.getColumn(col).getModelIndex();
                } else {
                    modelCol = col;
                }
                Object cell = model.getValueAt(row, modelCol);
                if (cell != null) {
                    val = cell.toString();
                }
                // Rows 0, 2, 4, ... carry the alternate_row class.
                rv.append("<td" + (row % 2 == 0 ? " class=\"alternate_row\"" : "") + ">");
                rv.append(val);
                rv.append("</td>");
            }
            rv.append("</tr>");
        }
        rv.append("</table>");
        return rv;
    }

    /**
     * This flag is static, so turning it on switches every BSortedTable to the per-row detailed
     * tooltip.
     */
    public static boolean isShowDetailedToolTip() {
        return showDetailedToolTip;
    }

    /**
     * Allows to set a more detailed tool tip for table cells
     * if set to true instead of the usual table/cell tips.
     *
     * @param detailedToolTipShowing If true, detailed tool tip will be shown
     */
    public static void setShowDetailedToolTip(boolean detailedToolTipShowing) {
        BSortedTable.showDetailedToolTip = detailedToolTipShowing;
    }

    public boolean isToolTipAlwaysOn() {
        return toolTipAlwaysOn;
    }

    public void setToolTipAlwaysOn(boolean toolTipAlwaysOn) {
        this.toolTipAlwaysOn = toolTipAlwaysOn;
    }

    /**
     * Under a security manager that denies property access, getProperty throws. The table then
     * reports unprivileged, which hides export and copy and skips their shortcuts.
     */
    protected boolean isPrivileged() {
        try {
            // reading a system property fails where access is denied
            System.getProperty("user.name");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Repeat calls reuse the popup but clear it. The cached menu items are re-added in a fixed
     * order: export, copy, print, search, customize.
     */
    protected void initializeCustomHeaderWithMenu() {
        if (menuAction == null) {
            Action action = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    actionsButton.actionPerformed(null);
                }
            };

            action.putValue(Action.NAME, ACTIONS);
            action.putValue(Action.SHORT_DESCRIPTION, ACTIONS);
            menuAction = new JPopupMenu();
            actionsButton = new BDropDownButton(action, menuAction);
            actionsButton.setIcon(ICON_MENU_STATIC);
        } else {
            menuAction.removeAll();
        }

        // Replaces the count label, so the label from any earlier header no longer receives
        // updates.
        itemCountLabel = new JLabel();
        if (isPrivileged()) {
            getCopyMenuItem();
            getExportMenuItem();
            menuAction.add(exportMenuItem);
            menuAction.add(copyMenuItem);
        }

        if (showPrint) {
            getPrintMenuItem();
            menuAction.add(printMenuItem);
        }

        if (showSearchLink) {
            getSearchMenuItem();
            menuAction.add(searchMenuItem);
        }

        if (showCustomize) {
            customizeColumnsMenuItem = getCustomizeColumnsMenuItem();
            menuAction.add(customizeColumnsMenuItem);
        }
    }

    protected JMenuItem getCustomizeColumnsMenuItem() {
        if (customizeColumnsMenuItem == null) {
            customizeColumnsMenuItem = new JMenuItem(customizeAction);
            customizeColumnsMenuItem.setIcon(ICON_CUSTOMIZE_STATIC);
            customizeColumnsMenuItem.putClientProperty("COMPONENT", this);
        }
        return customizeColumnsMenuItem;
    }

    protected JMenuItem getSearchMenuItem() {
       if (searchMenuItem == null) {
            searchMenuItem = new JMenuItem(searchAction);
            searchMenuItem.setIcon(ICON_SEARCH_STATIC);
            searchMenuItem.putClientProperty("COMPONENT", this);
            searchMenuItem.putClientProperty("DROPDOWNMENU", actionsButton);

            // set the tooltip for search
            searchMenuItem.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
        }
        return searchMenuItem;
    }

    protected JMenuItem getCopyMenuItem() {
        if (copyMenuItem == null) {
            copyMenuItem = new JMenuItem(copyAction);
            copyMenuItem.setIcon(ICON_COPY_STATIC);
        }
        return copyMenuItem;
    }

    protected JMenuItem getPrintMenuItem() {
        if (printMenuItem == null) {
            printMenuItem = new JMenuItem(printAction);
            printMenuItem.setIcon(ICON_PRINT_STATIC);
        }
        return printMenuItem;
    }

    protected JMenuItem getExportMenuItem() {
        if (exportMenuItem == null) {
            exportMenuItem = new JMenuItem(exportAction);
            exportMenuItem.setIcon(ICON_SAVE_STATIC);
        }
        return exportMenuItem;
    }

    /**
     * Returns a detailed HTML tool tip that shows each column for the given row in a different line.
     * This method is called when showDetailedToolTip field is true.
     *
     * @param row
     * @param column
     * @return a detailed tool tip for the given row / cell
     */
    private String getDetailedToolTip(int row, int column) {
        Component tipComponent = null;
        String result = null;
        Object toolTipValue = null;

        // Builds one line per column as "name: text". Renderers derived from
        // DefaultTableCellRenderer supply their displayed text, and any other renderer falls back
        // to the raw cell value.
        StringBuffer rv = new StringBuffer("<HTML><BODY>");
        int colCount = getColumnCount();
        for (int i = 0; i < colCount; i++) {
            if (i!=0) {
                rv.append("<br>");
            }
            rv.append("&nbsp " + getColumnName(i)).append(":&nbsp  ");

            TableCellRenderer renderer = getCellRenderer(row, i);
            tipComponent = prepareRenderer(renderer, row, i);

            if (tipComponent instanceof DefaultTableCellRenderer) {
                rv.append(((DefaultTableCellRenderer) tipComponent).getText());
            } else {
                toolTipValue = getValueAt(row, i);
                rv.append(toolTipValue);
            }
        }
        rv.append("</HTML></BODY>");
        result = getWrappedToolTip(rv.toString());

        // drop the trailing "<br>" before the closing tags
        StringBuffer sb = new StringBuffer();
        // Drops the four characters of the trailing "<br>" just before the 14-character closing
        // tags and keeps those tags. For example, "...value<br></BODY></HTML>" has its last 18
        // characters removed, and then the last 14 are appended back, giving
        // "...value</BODY></HTML>". This relies on the wrapped text ending in "<br>", which
        // wrapText adds after every non-empty part.
        sb.append(result.substring(0, result.length() - 18))
            .append(result.substring((result.length() - 14), result.length()));
        return sb.toString();
    }

    /**
     * Generates a HTML tool tip that wraps the given string at 150 character widths
     * NOTE: string should be HTML in the same way as the tool tip.
     *
     * @param stringToWrap
     * @return a wrapped HTML tool tip
     */
    private String getWrappedToolTip(String stringToWrap) {
        StringBuffer result = new StringBuffer();
        result.append("<HTML><BODY>");
        // Strips the 12-character "<HTML><BODY>" prefix and the 14-character closing pair by
        // position alone. Whatever closing tags the caller writes must therefore stay exactly 14
        // characters long, and the text must keep the 12-character opening.
        String orgStr = stringToWrap.substring(12, (stringToWrap.length() - 14));
        String[] tipParts = orgStr.split("<br>");
        for (int i = 0; i < tipParts.length; i++) {
            result.append(wrapText(tipParts[i]));
        }
        result.append("</BODY></HTML>");

        return result.toString();
    }

    /**
     * Wraps the given orgString to a max of 150 character lines.
     * NOTE: This method does not care whether the given string is HTML or not.
     * @param orgString
     * @return a wrapped string
     */
    private String wrapText (String orgString) {
        // Breaks the text into lines of at most 149 characters, each followed by "<br>", including
        // the last one. A 160-character string with its only space at index 100 gives chars 0-99
        // plus "<br>". The remaining length then becomes 160 - 100 - 1 = 59, with the space
        // skipped. That is under 150, so chars 101-159 are emitted as the final line. An empty
        // string returns "".
        StringBuffer wrappedStr = new StringBuffer();
        int length= orgString.length();
        boolean spaceFound = false;
        int startPosition = 0, space = 0;
        while (length > 150) {
            // When the 150th character is a space, the first 149 characters form the line, and the
            // space itself is skipped by advancing 150.
            if (orgString.charAt(startPosition + 149) == ' ') {
                wrappedStr.append(orgString.substring(startPosition, (startPosition + 149))).append("<br>");
                startPosition += 150;
                length -= 150;
            } else {
                // Scans back from the 150th character for the last space. Index startPosition
                // itself is never tested, so a line is never empty.
                for (space = startPosition + 149; space > startPosition; space--){
                    if (orgString.charAt(space) == ' ') {
                        spaceFound = true;
                        break;
                    } else {
                        spaceFound = false;
                    }
                }
                if (spaceFound == true) {
                    wrappedStr.append(orgString.substring(startPosition, startPosition + (space - startPosition)))
                        .append("<br>");
                    length = length - (space - startPosition) - 1;
                    startPosition = space + 1;
                } else {
                    // With no space in the window, the text is broken hard and marked with a
                    // hyphen.
                    wrappedStr.append(orgString.substring(startPosition, startPosition + 149)).append("-<br>");
                    startPosition += 150;
                    length -= 150;
                }
            }
        }
        if (length > 0) {
            wrappedStr.append(orgString.substring(startPosition, (startPosition + length))).append("<br>");
        }

        return wrappedStr.toString();
    }

    /**
     * An extension of DefaultTableCellRenderer that pads label values.
     *
     */
    public class PaddedCellRenderer extends DefaultTableCellRenderer {
        public PaddedCellRenderer() {
            setOpaque(true);
            // Adds 1 pixel of padding above and below and 3 pixels at the sides.
            noFocusBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);
            setBorder(noFocusBorder);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
            // keep the padding border whatever the focus state
            cell.setBorder(noFocusBorder);
            return cell;
        }
    }
}
