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
import java.util.Vector;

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
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * BSortedTable is a sortable table built on the JTable/BTableSorter combination. It
 * supports: (1) sorting by clicking the column headers, (2) an optional header panel with
 * export/copy/print/find links in the upper right-hand corner, (3) printing with a header
 * and a page footer, (4) multi-row tool-tips, and (5) displaying the row count in the
 * upper left corner.
 */
public class BSortedTable extends JTable implements Printable
{


    /**
     * This is the background color of alternate rows in tables.
     */
    public static final Color TABLE_ROW_ALTERNATE_COLOR = new Color( 0xf2f2f2 );

    /**
     * Resolved once when the class loads.
     */
    private static final String ACTIONS = ResourceManager.getString(CommonStrings.BSortedTable_KEY_ACTION);

    /**
     * This is the <code>TableModel</code> that handles sorting.
     */
    private BTableSorter tableSorter;

    /**
     * This is the <code>Action</code> that pops up the appropriate dialog.
     */
    protected TableSearchAction searchAction;

    /**
     * This <code>JLabel</code> displays feedback regarding the number of rows in the
     * table, as well as the number of rows which are selected, if any.
     */
    protected JLabel itemCountLabel;

    /**
     * This is a flag that is set to indicate whether the item count display in the header
     * area should be shown.
     */
    private boolean showCount;

    /**
     * This is a flag that is set to indicate whether the search link in the header area
     * should be shown.
     */
    private boolean showSearchLink;

    /**
     * This is a flag that is set to indicate whether the print button in the header area
     * should be shown.
     */
    private boolean showPrint = false;

    /**
     * This is a flag that is set to indicate whether the customize columns link in the header
     * area should be shown.
     */
    private boolean showCustomize;

    /**
     * This is a String that is printed as the header of each page.
     */
    private String printHeader = "";

    /**
     * This is a <code>BButton</code> that initiates a Search action.
     */
    protected BButton searchButton;

    /**
     * This is a <code>BButton</code> that initiates a Copy action.
     */
    protected BButton copyButton;

    /**
     * This is a <code>BButton</code> that initiates a Print action.
     */
    protected BButton printButton;

    /**
     * This is a <code>BButton</code> that initiates a Export action.
     */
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

    /**
     * This is the model which is supplied before the <code>BTableSorter</code> wrapper is
     * installed. It is the master model that contains all of the data.
     */
    private TableModel originalModel;

    /**
     * This is a flag which users may toggle to indicate whether the <code>Color</code> is
     * used on alternate rows in the table.
     */
    private boolean useAlternateRowShading = true;

    /**
     * This is the <code>CopyTableAction</code> used in the header panel.
     */
    private CopyTableAction copyAction;

    /**
     * This is the <code>ExportTableAction</code> used in the header panel.
     */
    private ExportTableAction exportAction;

    /**
     * This is the <code>PrintAction</code> used in the header panel.
     */
    private PrintAction printAction;
    private CustomizeColumnsAction customizeAction;

    /**
     * The rows of the filter dialog, kept so the dialog opens with them again.
     */
    private Vector filterData;

    // Use static initialization to ensure images exist for entire application

    public static final ImageIcon ICON_MENU_STATIC =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/menuicon.gif")));

    /**
     * Copy icon (image) when button not rolled over.
     */
    public static final ImageIcon ICON_COPY_STATIC =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/copy_static.gif")));

    /**
     * Copy icon (image) when button rolled over.
     */
    public static final ImageIcon ICON_COPY_OVER =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/copy_over.gif")));

    /**
     * Copy icon (image) when button clicked.
     */
    public static final ImageIcon ICON_COPY_CLICK =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/copy_click.gif")));

    /**
     * Print icon (image) when button not rolled over.
     */
    public static final ImageIcon ICON_PRINT_STATIC =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/print_static.gif")));

    /**
     * Print icon (image) when button rolled over.
     */
    public static final ImageIcon ICON_PRINT_OVER =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/print_over.gif")));

    /**
     * Print icon (image) when button clicked.
     */
    public static final ImageIcon ICON_PRINT_CLICK =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/print_click.gif")));

    /**
     * Save icon (image) when button not rolled over.
     */
    public static final ImageIcon ICON_SAVE_STATIC =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/save_static.gif")));

    /**
     * Save icon (image) when button rolled over.
     */
    public static final ImageIcon ICON_SAVE_OVER =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/save_over.gif")));

    /**
     * Save icon (image) when button clicked.
     */
    public static final ImageIcon ICON_SAVE_CLICK =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/save_click.gif")));

    /**
     * Search icon (image) when button not rolled over.
     */
    public static final ImageIcon ICON_SEARCH_STATIC =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/search_static.gif")));

    /**
     * Search icon (image) when button rolled over.
     */
    public static final ImageIcon ICON_SEARCH_OVER =
            new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ResourceManager.class.getResource("images/search_over.gif")));

    /**
     * Search icon (image) when button clicked.
     */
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

    // controls the display of tool tips:
    // either detailed (row by row)or default (cell by cell)
    private static boolean showDetailedToolTip = false;

    // when set, cell tool tips are shown even if the cell content fits the cell
    private boolean toolTipAlwaysOn = false;

    /**
     * Creates a new <code>BSortedTable</code> with an empty model.
     */
    public BSortedTable() {

        this( null );

    }

    /**
     * Creates a new <code>BSortedTable</code> with a model based on the suppled
     * parameter.
     *
     * @param model the <code>TableModel</code> which supplies data.
     */
    public BSortedTable( TableModel model ) {

        this( model, true, true );

    }

    /**
     * Creates a new <code>BSortedTable</code> with a model based on the suppled
     * parameter, sorted initially on the first column.
     *
     * @param model      the <code>TableModel</code> which supplies data.
     * @param showCount  if <code>true</code>, the row count header area is visible.
     * @param showSearch if <code>true</code>, the search link in the header area is
     *                   visible.
     */
    public BSortedTable( TableModel model, boolean showCount, boolean showSearch ) {

        this( model, 0, 1, showCount, showSearch );

    }

    /**
     * As above, sorted on the first column, with <code>showCustomize</code>: if
     * <code>true</code>, the customize columns link in the header area is visible.
     */
    public BSortedTable(TableModel model, boolean showCount, boolean showSearchLink, boolean showCustomize) {
        this(model, 0, 1, showCount, showSearchLink, showCustomize);
    }

    /**
     * Creates a new <code>BSortedTable</code> with a model based on the suppled
     * parameter and a search link. The index defined by the column
     * <code>sortColumn</code> will be considered the first (primary) sorting column. When
     * the user changes that sort order by clicking on the column header, this value will
     * change.
     *
     * @param model         the <code>TableModel</code> which supplies data.
     * @param sortColumn    the column which will be sorted on initially.
     * @param sortDirection the initial sorting status of that column.
     */
    public BSortedTable( TableModel model, int sortColumn, int sortDirection ) {

        this( model, sortColumn, sortDirection, true, true );

    }

    /**
     * Creates a new <code>BSortedTable</code> with a model based on the suppled
     * parameter and a search link. The index defined by the column
     * <code>sortColumn</code> will be considered the first (primary) sorting column. When
     * the user changes that sort order by clicking on the column header, this value will
     * change.
     *
     * @param model         the <code>TableModel</code> which supplies data.
     * @param sortColumn    the column which will be sorted on initially.
     * @param sortDirection the initial sorting status of that column.
     * @param showCount     if <code>true</code>, the row count header area is visible.
     * @param showSearch    if <code>true</code>, the search link in the header area is
     *                      visible.
     */
    public BSortedTable(TableModel model, int sortColumn, int sortDirection,
        boolean showCount, boolean showSearch) {
        this(model, sortColumn, sortDirection, showCount, showSearch, false);
    }

    /**
     * As above, with <code>showCustomize</code>: if <code>true</code>, the customize
     * columns link in the header area is visible.
     */
    public BSortedTable( TableModel model, int sortColumn, int sortDirection, boolean showCount, boolean showSearch,
        boolean showCustomize ) {

        // header area, if shown, contains: (1) row count, (2) export, copy and print, (3) search link

        // save values for later
        this.showSearchLink = showSearch;
        this.showCount = showCount;
        this.showCustomize = showCustomize;

        // This must come before any use of tableSorter below, since it creates the sorter.
        setModel( model );

        // install the header
        tableSorter.setTableHeader( getTableHeader() );
        // These two calls are made only here, on the sorter just created by setModel. A sorter
        // created by a later setModel call does not receive them from this class.
        tableSorter.setSortingStatus( sortColumn, sortDirection );

        // light gray grid lines
        setGridColor( new Color( 0xda, 0xdb, 0xdc ) );

        // needs to be done after model is in place!
        BColumnResizer.adjustColumnPreferredWidths( this );

        // install a renderer that pads the cell contents
        setDefaultRenderer( Object.class, new PaddedCellRenderer() );

        // search is optional, and must be explicitly selected by developer
        searchAction = new TableSearchAction();
        // The action is always created, even when not installed. The Ctrl+F binding and a search
        // button built later therefore always have an action, and showSearch can install it
        // afterwards.
        if ( showSearch ) searchAction.install( this );

        // allow user to select show/hide of columns
        TableColumnChooser.install( this );

        copyAction = new CopyTableAction( this );
        exportAction = new ExportTableAction( this );
                
        printAction = new PrintAction( ( Printable ) this );
        printAction.putValue(Action.SHORT_DESCRIPTION, ResourceManager.getString(CommonStrings.BSortedTable_KEY_PRINT_DESCRIPTION));
        customizeAction = new CustomizeColumnsAction(this);
        
        KeyStroke key;
        
        // export and copy accelerators only for privileged users
        if ( isPrivileged() ) {
            
            key = KeyStroke.getKeyStroke( KeyEvent.VK_S, ActionEvent.CTRL_MASK, false );
            registerKeyboardAction( exportAction, "Export", key, WHEN_FOCUSED );

            key = KeyStroke.getKeyStroke( KeyEvent.VK_C, ActionEvent.CTRL_MASK, false );
            registerKeyboardAction( copyAction, "Copy", key, WHEN_FOCUSED );
        }
        
        // Find and print shortcuts are bound for every user and regardless of showSearch. All five
        // bindings fire only while the table itself has focus.
        key = KeyStroke.getKeyStroke( KeyEvent.VK_F, ActionEvent.CTRL_MASK, false );
        registerKeyboardAction( searchAction, "Find", key, WHEN_FOCUSED );

        key = KeyStroke.getKeyStroke( KeyEvent.VK_P, ActionEvent.CTRL_MASK, false );
        registerKeyboardAction( printAction, "Print", key, WHEN_FOCUSED );

        KeyStroke controlX = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false);
        registerKeyboardAction(
                        customizeAction,
                        "Customize",
                        controlX,
                        JComponent.WHEN_FOCUSED);

    }

    /**
     * Return a flag which indicates whether the <code>Color</code> is used on alternate
     * rows in the table.
     */
    public boolean isAlternateRowShadingEnabled() {

        return useAlternateRowShading;

    }

    /**
     * Set the flag which indicates whether the <code>Color</code> is used on alternate
     * rows in the table.
     */
    public void setAlternateRowShadingEnabled( boolean value ) {

        useAlternateRowShading = value;

    }

    /**
     * Sets the data model for this table to <code> model</code>, wrapped in a new
     * <code>BTableSorter</code> which becomes the table's model.
     *
     * @param model the new data source for this table.
     */
    @Override
    public void setModel( TableModel model ) {

        // JTable's constructor already calls this override, before this class's field initializers
        // run. These two fields have no initializers, so their values survive until the
        // constructor here calls setModel again. Every call creates a new BTableSorter; only the
        // header of the previous sorter is carried over, so header clicks sort the rows shown.
        BTableSorter oldSorter = tableSorter;
        originalModel = model;
        tableSorter = new BTableSorter( model );
        if ( oldSorter != null && oldSorter.getTableHeader() != null ) {
            tableSorter.setTableHeader( oldSorter.getTableHeader() );
            oldSorter.setTableHeader( null );
        }
        super.setModel( tableSorter );

    }

    /**
     * Returns the original data model for this table. This is the data model passed into
     * this work as the data model. It should contain the same data as the model returned
     * by <a href="#getModel">getModel</a>.
     *
     * @return the original table model which supplies data to this table.
     */
    public TableModel getOriginalModel() {

        return originalModel;

    }

    /**
     * {@inheritDoc} Returns false because no table cells are individually editable.
     *
     * @see JTable#isCellEditable( int, int )
     */
    @Override
    public boolean isCellEditable( int row, int column ) {

        // Every cell is read-only, whatever the wrapped model's isCellEditable reports.
        return false;

    }

    /**
     * Prepares the renderer by querying the data model for the value and selection state
     * of the cell at <code> (row, column)</code>, and applies the alternate row shading.
     * <p/>
     * <p/>
     * If preparing the component fails, null is returned.
     * <p/>
     * <p/>
     * Note: This is a cover method for <code>renderer.getTableCellRendererComponent
     * </code>.
     *
     * @param row      the row of the cell to render, where 0 is the first row
     * @param column   the column of the cell to render, where 0 is the first column
     * @param renderer the <code>TableCellRenderer</code> to prepare
     * @return the <code>Component</code> that the renderer uses to draw the value, or
     * null to indicate the renderer doesn't draw anything.
     */
    @Override
    public Component prepareRenderer( TableCellRenderer renderer, int row, int column ) {

        JComponent component;
        try {

            // A renderer component that is not a JComponent, or any exception while preparing,
            // makes this method return null; the cell is left unpainted.
            component = ( JComponent ) super.prepareRenderer( renderer, row, column );

        } catch ( Exception e ) {

            return null;

        }

        // if we're not supposed to paint alternate rows, return the component with the table's
        // background on unselected cells, which the shared renderer may have lost to a shaded row
        if ( !useAlternateRowShading ) {

            if ( !isCellSelected( row, column ) ) {
                component.setBackground( getBackground() );
            }
            return component;

        }

        // when selected, alternate shading is not used
        if ( isCellSelected( row, column ) ) {

            component.setBackground( UIManager.getColor( "Table.selectionBackground" ) );
            component.setForeground( UIManager.getColor( "Table.selectionForeground" ) );

        } else {

            // if a row is rendered even, use the table's standard background color
            if ( row % 2 == 0 && !isCellSelected( row, column ) ) {

                component.setBackground( UIManager.getColor( "Table.background" ) );

            } else if ( UIManager.getColor( "Table.alternateBackground" ) != null ) {

                component.setBackground( UIManager.getColor( "Table.alternateBackground" ) );

            } else {

                component.setBackground( TABLE_ROW_ALTERNATE_COLOR );

            }

            if ( !useAlternateRowShading ) {

                component.setBackground( UIManager.getColor( "Table.background" ) );

            }

            // The foreground is reset too, since the shared component may still hold the selection
            // foreground from a selected cell.
            component.setForeground( getForeground() );

        }

        return component;

    }

    /**
     * Rows the filter refuses leave the view; null shows every row again.
     */
    public void setFilter( RowFilter filter ) {
        tableSorter.setRowFilter( filter );
    }

    public Vector getFilterData() {
        return filterData;
    }

    public void setFilterData( Vector filterData ) {
        this.filterData = filterData;
    }

    /**
     * Returns a reference to the <code>BTableSorter</code> that is installed for use in
     * this table.
     *
     * @return the <code>BTableSorter</code> that is installed for use in this table.
     */
    public BTableSorter getTableSorter() {

        return tableSorter;

    }

    /**
     * Returns the index of the first selected row, or -1 if there is no selection. The
     * return value is the index of the selected row in the view. To obtain the index of
     * the selected row in the model, use <code>getSelectedRow()</code>, which takes sort
     * order into account.
     *
     * @return The index of the first selected row.
     */
    public int getSelectedViewRow() {

        return super.getSelectedRow();

    }

    /**
     * Returns the indices of all selected rows in the view. To obtain the indices of the
     * selected rows in the model, use <code>getSelectedRows()</code>, which takes sort
     * order into account.
     * <p/>
     * <p/>
     * If rows are not selected or the model is empty, this method returns an empty array.
     *
     * @return An array of <code>int</code> values that correspond to the selected rows.
     */
    public int[] getSelectedViewRows() {

        return super.getSelectedRows();

    }

    /**
     * Convert a model row number to a view row number
     *
     * @param row the model row number
     * @return the corresponding view row number
     */
    public int getViewIndex( int row ) {

        // This is the opposite direction of getSelectedRow: a model index goes in and a view index
        // comes out.
        return tableSorter.viewIndex( row );

    }

    /**
     * Returns the model index of the first selected row, which takes sort order into
     * account. To obtain the index of the selected row in the view, use
     * <code>getSelectedViewRow()</code>.
     *
     * @return the model index of the first selected row; returns -1 if no row is
     * currently selected
     */
    @Override
    public int getSelectedRow() {

        // This overrides JTable's meaning: the result is a model index, not a view index. Any
        // Swing code that calls getSelectedRow on this table also receives model indices. Use
        // getSelectedViewRow for positions in the view.
        int value = super.getSelectedRow();

        // only follow through if there's an actual value
        if ( value == -1 ) {

            return value;

        }

        // don't risk a NPE...
        return tableSorter == null ? value : tableSorter.modelIndex( value );

    }

    /**
     * Returns the model indices of all selected rows, which takes sort order into
     * account. To obtain the indices of the selected rows in the view, use
     * <code>getSelectedViewRows()</code>.
     * <p/>
     * <p/>
     * If rows are not selected or the model is empty, this method returns an empty array.
     *
     * @return an array of integers containing the model indices of all selected rows, or
     * an empty array if no row is selected
     * @see #getSelectedRow
     */
    @Override
    public int[] getSelectedRows() {

        // Entries keep the view selection order, and each is converted to its model index. An
        // empty selection gives an empty array.
        int[] value = super.getSelectedRows();
        int[] realValues = new int[value.length];

        for ( int i = 0; i < value.length; i++ ) {

            int index = value[i];

            // don't risk a NPE...
            realValues[i] = tableSorter == null ? index : tableSorter.modelIndex( index );

        }

        return realValues;

    }

    /**
     * Returns the <code>TableSearchAction</code> installed into this table.
     *
     * @return the <code>TableSearchAction</code> installed into this table.
     */
    public TableSearchAction getSearchAction() {

        return searchAction;

    }

    /**
     * Intercept attempts to query for tool tip text and support mutli-row tool tip scheme.
     *
     * @param mouseEvent the <code>MouseEvent</code> where the tool tip is sought.
     * @return the tool tip text, if any, which should be present.
     */
    @Override
    public String getToolTipText( MouseEvent mouseEvent ) {

        String tip = null;
        Point p = mouseEvent.getPoint();

        // Locate the renderer under the event location
        int col = columnAtPoint( p );
        int row = rowAtPoint( p );

        // if detailed tool tip mode is turned on
        if ( isShowDetailedToolTip() ) {

            // Detailed mode lists every column of the hovered row, using row and column exactly as
            // rowAtPoint and columnAtPoint returned them.
            return getDetailedToolTip( row, col );

        } else {

            if ( col != -1 && row != -1 ) {

                // Get the tip from the renderer component
                TableCellRenderer renderer = getCellRenderer( row, col );
                Component component = prepareRenderer( renderer, row, col );

                // Customize the renderer's text and tool tip.
                if ( component instanceof JComponent ) {

                    // adjust the tip location for tooltip
                    Rectangle r = getCellRect( row, col, false );

                    // unless tool tips are always on, no tool tip when the content fits the cell
                    if ( !toolTipAlwaysOn ) {

                        // Returning null here ends the search, so the table tip and the cell-text
                        // fallback below are skipped. A cell whose content fits shows no tip at
                        // all.
                        if ( r.width >= component.getPreferredSize().width ) {

                            return null;

                        }

                    }

                    // tricky, calculate the tip relative to the cell
                    p.translate( -r.x, -r.y );

                    // The renderer is not in the component tree, and its coordinates start at the
                    // cell's top-left corner, hence the shift above. A point at (130, 45) over a
                    // cell at (100, 32) becomes (30, 13).
                    MouseEvent newEvent = new MouseEvent( component, mouseEvent.getID(), mouseEvent.getWhen(), mouseEvent.getModifiers(), p.x, p.y, mouseEvent.getClickCount(), mouseEvent.isPopupTrigger() );
                    tip = ( ( JComponent ) component ).getToolTipText( newEvent );

                }

            }

        }

        // No tip from the renderer get our own tip
        if ( tip == null ) {

            tip = getToolTipText();

        }

        if ( tip == null ) {

            // Last attempt: use the text of the cell value
            try {

                // convertValueToText never returns null, so length() can be called directly. A
                // blank cell yields no tip.
                tip = convertValueToText( getValueAt( row, col ), row, col );

                if ( tip.length() == 0 ) {

                    tip = null;

                }

            }
            // the point is outside the table's rows or columns
            catch ( java.lang.ArrayIndexOutOfBoundsException aioobe ) {

                tip = null;

            }

        }

        return tip;

    }

    /**
     * Locates where to show the tip.
     */
    @Override
    public Point getToolTipLocation( MouseEvent mouseEvent ) {

        if ( isShowDetailedToolTip() || isToolTipAlwaysOn() ) {

            return super.getToolTipLocation( mouseEvent );

        } else {

            int row, col;

            // Outside any row or column there is no cell to anchor the tip to.
            if ( ( row = rowAtPoint( mouseEvent.getPoint() ) ) == -1 ) {

                return null;

            }

            if ( ( col = columnAtPoint( mouseEvent.getPoint() ) ) == -1 ) {

                return null;

            }

            // The tip is anchored at the cell's top-left corner so it lies over the cell text.
            // Returning null lets Swing choose its default placement. The tip is computed once
            // more here only to decide whether one exists.
            return getToolTipText() != null || getToolTipText( mouseEvent ) != null ? getCellRect( row, col, false ).getLocation() : null;

        }

    }

    public JLabel getItemCountLabel() {
        return itemCountLabel;
    }

    /**
     * {@inheritDoc} If an item count display is installed in the header panel, that count
     * is updated, as is the visibility of the header buttons.
     */
    @Override
    public int getRowCount() {

        // JTable calls this often while painting and laying out, which keeps the label current
        // without a listener. An empty table shows an empty label and hides all four buttons.
        int value = super.getRowCount();

        // Only the header builders set itemCountLabel; the menu header creates no buttons.
        if ( itemCountLabel != null ) {

            StringBuffer text = new StringBuffer();

            // update the display
            if ( value > 0 ) {

                // if we're not empty
                if (value > 1) {
                    text.append(ResourceManager.getString(CommonStrings.KEY_ITEMS) + " " + value);
                } else {
                    text.append(ResourceManager.getString(CommonStrings.KEY_ITEM) + " " + value);
                }

                // and if rows are selected...
                int selectedValue = super.getSelectedRowCount();

                if ( selectedValue > 0 ) {

                    // include the number of rows selected, if any
                    if (selectedValue > 1) {
                        text.append(" " + ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEMS) + selectedValue);
                    } else {
                        text.append(" " + ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEM) + selectedValue);
                    }

                }

            }

            // update the label
            itemCountLabel.setText( text.toString() );

            // Export and copy stay hidden for restricted users even when rows exist. isPrivileged
            // is evaluated again on every call.
            // The buttons are null in menu mode.
            if (exportButton != null) {
                exportButton.setVisible( isPrivileged() && value > 0 );
            }
            if (copyButton != null) {
                copyButton.setVisible( isPrivileged() && value > 0 );
            }
            if (printButton != null) {
                printButton.setVisible( showPrint && value > 0 );
            }
            if (searchButton != null) {
                searchButton.setVisible( showSearchLink && value > 0 );
            }

        }

        return value;

    }

    /**
     * Returns the text of a cell value, used for the cell tool tip.
     */
    public String convertValueToText( Object value, int row, int column ) {

        // This never returns null: a null value and a null toString result both give "".
        if ( value != null ) {

            String string = value.toString();

            if ( string != null ) {

                return string;

            }

        }

        return "";

    }

    /**
     * Sets whether the print button in the header panel is shown.
     *
     * @param showPrint <code>true</code> to show the print button.
     */
    public void showPrint( boolean showPrint ) {

        this.showPrint = showPrint;

        if ( printButton != null ) {

            printButton.setVisible( showPrint );

        } else if (menuAction != null) {
            // In menu mode the print item is created or removed. The field is cleared on removal
            // so that a later call rebuilds it.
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
     * Sets whether the search link in the header panel is shown and the search action is
     * installed.
     *
     * @param showSearch <code>true</code> to show the search link and install the search
     *                   action.
     */
    public void showSearch( boolean showSearch ) {

        this.showSearchLink = showSearch;

        if ( searchButton != null ) {

            searchButton.setVisible( showSearch );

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

        // showSearch(false) removes the Ctrl+F binding of the constructor; true binds it again.
        if ( showSearch ) {

            searchAction.install( this );

        } else {

            searchAction.uninstall( this );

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

    /**
     * Returns the print header that is printed at the top of the page.
     *
     * @return the print header that is printed at the top of the page.
     */
    public String getPrintHeader() {

        return printHeader;

    }

    /**
     * Sets the print header that is printed at the top of the page.
     *
     * @param printHeader the print header that is printed at the top of the page.
     */
    public void setPrintHeader( String printHeader ) {

        this.printHeader = printHeader;

    }

    /**
     * {@inheritDoc} Prints the table data along with the print header and a page number
     * footer.
     *
     * @param graphics   the context into which the page is drawn.
     * @param pageFormat the size and orientation of the page being drawn.
     * @param pageIndex  the zero based index of the page to be drawn.
     * @return the status of the print job.
     * @see java.awt.print.Printable#print( java.awt.Graphics, java.awt.print.PageFormat,
     * int )
     */
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) throws PrinterException {

        // let TablePrintable do the heavy lifting
        TablePrintable tablePrintable = new TablePrintable( BSortedTable.this, 0,
                                                            new MessageFormat( getPrintHeader() ), new MessageFormat( "Page - {0}" ) );

        // The header is used as a MessageFormat pattern, so single quotes and braces in it act as
        // syntax, and a malformed brace pattern throws IllegalArgumentException. A new
        // TablePrintable is built on every call, including repeated calls for the same page.
        return tablePrintable.print( graphics, pageFormat, pageIndex );

    }

    /**
     * Returns a <code>JPanel</code>containing the table and a header panel which includes
     * a display which includes the row count, a search link, and a print button.
     *
     * @return a <code>JPanel</code>containing the table and a header panel which includes
     * a display which includes the row count, a search link, and a print button.
     */
    public JPanel getTableWithCustomHeader() {

        JPanel tablePanel = new JPanel( new BorderLayout() );

        JScrollPane scrollPane = new JScrollPane( this );

        tablePanel.add( BorderLayout.CENTER, scrollPane );
        // createCustomHeaderPanel replaces the buttons and the count label held in fields. Only
        // the most recently built header is therefore updated by getRowCount.
        tablePanel.add( BorderLayout.NORTH, createCustomHeaderPanel() );
        tablePanel.setBorder( BorderFactory.createLineBorder( Color.LIGHT_GRAY ) );

        return tablePanel;

    }


    /** Initializes various components in the header of the table */
    protected void initializeCustomHeader() {

        // search
        searchButton = new BButton( searchAction );

        // The search button is created even when showSearchLink is off, because getRowCount and
        // showSearch set its visibility and need it to exist.
        searchButton.setIcon( ICON_SEARCH_STATIC );
        searchButton.setPressedIcon( ICON_SEARCH_CLICK );
        searchButton.setRolloverEnabled( true );
        searchButton.setRolloverIcon( ICON_SEARCH_OVER );
        searchButton.makeLinkable();

        searchButton.putClientProperty( "COMPONENT", this );
        // set the tooltip for search
        searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);

        // display the item count, if enabled
        itemCountLabel = new JLabel();

        // create buttons
        exportButton = new BButton( exportAction );

        exportButton.setIcon( ICON_SAVE_STATIC );
        exportButton.setPressedIcon( ICON_SAVE_CLICK );
        exportButton.setRolloverEnabled( true );
        exportButton.setRolloverIcon( ICON_SAVE_OVER );
        exportButton.makeLinkable();

        copyButton = new BButton( copyAction );

        copyButton.makeLinkable();
        copyButton.setIcon( ICON_COPY_STATIC );
        copyButton.setPressedIcon( ICON_COPY_CLICK );
        copyButton.setRolloverEnabled( true );
        copyButton.setRolloverIcon( ICON_COPY_OVER );

        printButton = new BButton( printAction );

        printButton.makeLinkable();
        printButton.setIcon( ICON_PRINT_STATIC );
        printButton.setPressedIcon( ICON_PRINT_CLICK );
        printButton.setRolloverEnabled( true );
        printButton.setRolloverIcon( ICON_PRINT_OVER );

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

    /**
     * Creates the header panel which includes the row count, export, copy and print
     * buttons, a search link and a customize link.
     *
     * @return the header panel which includes the row count, export, copy and print
     * buttons, and a search link.
     */
    public JPanel createCustomHeaderPanel() {

        // create our panel
        BPanel panel = new BPanel();

        // add a bottom border under the table header
        panel.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.LIGHT_GRAY ) );
        initializeCustomHeader();

        // and add all the componants, as needed by object and user privs
        GridBagConstraints constraints = new GridBagConstraints();

        // add the label, if enabled
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets( 0, 4, 0, 4 );

        if ( showCount ) {

            panel.add( itemCountLabel, constraints );

        }

        // add the glue
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Only the center component has weightx 1.0, so it takes all extra width, and the buttons
        // added after it sit at the right edge.
        panel.add( getCenterComponent(), constraints );

        // Weight goes back to zero so the buttons keep their preferred size.
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;

        // export and copy buttons only for privileged users
        if ( isPrivileged() ) {

            panel.add( exportButton, constraints );

        }

        if ( isPrivileged() ) {

            panel.add( copyButton, constraints );

        }

        // The print and search links are always added; showPrint(boolean), showSearch(boolean)
        // and getRowCount set their visibility.
        panel.add( printButton, constraints );
        printButton.setVisible( showPrint );

        // finish off the search link, if we need it
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;

        panel.add( searchButton, constraints );
        searchButton.setVisible( showSearchLink );

        if (showCustomize) {
            panel.add(customizeButton, constraints);
        }

        return panel;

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
     * Overridden so that, when this table is the view of an enclosing
     * <code>JScrollPane</code>, the <code>JTableHeader</code> is set as the scroll pane's
     * column header view and the scroll pane gets a line border.
     */
    @Override
    protected void configureEnclosingScrollPane() {

        // we want the table header set across the top of the scrollpane's viewport
        Container p = getParent();

        if ( p instanceof JViewport ) {

            Container gp = p.getParent();

            if ( gp instanceof JScrollPane ) {

                JScrollPane scrollPane = ( JScrollPane ) gp;

                // Make certain we are the viewPort's view and not, for
                // example, the rowHeaderView of the scrollPane -
                // an implementor of fixed columns might do this.

                JViewport viewport = scrollPane.getViewport();

                if ( viewport == null || viewport.getView() != this ) {

                    return;

                }

                // ensure that the table header is placed in the column header view spot
                scrollPane.setColumnHeaderView( getTableHeader() );

                // The look and feel must define Label.background, since darker() is called on it
                // directly. The JTable version of this method is not called, so the header and
                // border set here are the only ones applied.
                scrollPane.setBorder( BorderFactory.createLineBorder( UIManager.getColor( "Label.background" ).darker() ) );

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

    /**
     * Creates default <code>JTableHeader</code>.
     *
     * @return the default <code>JTableHeader</code>
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        // JTable's constructor calls this after the column model is installed, so columnModel is
        // already set.
        return new GroupableTableHeader( columnModel );
    }

    /**
     * Returns the table's column names and content as an HTML table.
     *
     * @return a <code>StringBuffer</code> containing HTML <table> representing this
     * table's content.
     */
    public StringBuffer getTableContent() {

        return getTableContent( null );

    }

    /**
     * Returns the table's column names and content as an HTML table.
     *
     * @param tableName if not null, display this string in a row above the table headings
     * @return a <code>StringBuffer</code> containing HTML <table> representing this
     * table's content.
     */
    public StringBuffer getTableContent( String tableName ) {

        StringBuffer buffer = new StringBuffer( "<table border width=\"100%\">" );
        TableModel model = getModel();
        TableColumnModel columnModel = getColumnModel();
        // Calling getRowCount here also refreshes the header count label.
        int rowCount = getRowCount();
        int columnCount;

        // count columns
        if ( columnModel != null ) {

            columnCount = columnModel.getColumnCount();

        } else {

            columnCount = model.getColumnCount();

        }

        // a shaded row above the headings holds the subtitle
        if ( tableName != null ) {
            buffer.append("<tr border=0>");
            buffer.append("<td align=left bgcolor=#dddddd colspan=").append(columnCount).append(">");
            buffer.append("<b>");
            buffer.append(tableName).append("</b></td>");
            buffer.append("</tr>");
        }

        // append header row
        buffer.append( "<tr>" );
        // Columns follow the column model, so only columns currently in it appear, in their
        // on-screen order. getColumnName takes a view index.
        for ( int columnIndex = 0; columnIndex < columnCount; columnIndex++ ) {

            String value = getColumnName( columnIndex );

            if ( value == null || value.equals( "" ) ) {

                // Unnamed columns are labeled by view position, for example "Column 2".
                value = "Column " + columnIndex;

            }

            buffer.append( "<td>" );
            buffer.append( "<center><b>" ).append( value ).append( "</b></center>" );
            buffer.append( "</td>" );

        }
        buffer.append( "</tr>" );

        // append rows
        int modelColumn;
        Object value;
        String valueString = "";
        String style = "";

        // This visits rowIndex 0 through rowCount - 1.
        for ( int rowIndex = -1; ++rowIndex < rowCount; ) {

            buffer.append( "<tr>" );

            for ( int columnIndex = -1; ++columnIndex < columnCount; ) {

                valueString = "";

                if ( columnModel != null ) {

                    // The value is read through the column's model index, because view and model
                    // column order differ once columns are moved or hidden.
                    modelColumn = columnModel.getColumn( columnIndex ).getModelIndex();

                } else {

                    modelColumn = columnIndex;

                }

                // The model here is the sorter returned by getModel, not originalModel.
                value = model.getValueAt( rowIndex, modelColumn );

                if ( value != null ) {

                    valueString = value.toString();

                }

                // style every other row
                style = rowIndex % 2 == 0 ? " class=\"alternate_row\"" : "";

                buffer.append( "<td" + style + ">" );
                buffer.append( valueString );
                buffer.append( "</td>" );

            }

            buffer.append( "</tr>" );

        }

        buffer.append( "</table>" );

        return buffer;

    }

   public static boolean isShowDetailedToolTip() {

        return showDetailedToolTip;

    }

    public static void setShowDetailedToolTip( boolean showDetailedToolTip ) {

        // The flag is static, so setting it switches the tool tips of every BSortedTable at once.
        BSortedTable.showDetailedToolTip = showDetailedToolTip;

    }

    public boolean isToolTipAlwaysOn() {

        return toolTipAlwaysOn;

    }

    public void setToolTipAlwaysOn( boolean toolTipAlwaysOn ) {

        this.toolTipAlwaysOn = toolTipAlwaysOn;

    }

    /**
     * This method determines whether the current user is privileged or restricted.
     *
     * @return <code>true</code> if the current user is considered privileged, otherwise
     * it is considered restricted.
     */
    protected boolean isPrivileged() {

        try {

            // fails when reading system properties is not permitted
            System.getProperty( "user.name" );

            // The property value is ignored; only whether the read is permitted matters. Under a
            // SecurityManager that denies it, a SecurityException lands in the catch below. The
            // result is not cached.
            return true;

        } catch ( Exception ex ) {

            return false;

        }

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
     * Extracts the information in the cell renderers in the specified row and builds a
     * comprehensive detailed tool tip
     *
     * @param row    the row of the cell being tested
     * @param column the column of the cell being tested
     * @return the detailed tool tip
     */
    private String getDetailedToolTip( int row, int column ) {

        Object value;
        int count = getColumnCount();
        StringBuffer buffer = new StringBuffer( "<HTML><BODY>" );

        // iterate through each column in this row
        for ( int columnIndex = 0; columnIndex < count; columnIndex++ ) {

            // if it isn't the first pair, add the break html
            if ( columnIndex != 0 ) {

                buffer.append( "<br>" );

            }

            // append this column's name and associated value
            buffer.append( "&nbsp " + getColumnName( columnIndex ) ).append( ":&nbsp  " );

            // get cell renderer component
            Component component = prepareRenderer( getCellRenderer( row, columnIndex ), row, columnIndex );

            // if it is a DefaultTableCellRenderer
            if ( component instanceof DefaultTableCellRenderer ) {

                // get the text from the component
                buffer.append( ( ( DefaultTableCellRenderer ) component ).getText() );

            } else {

                value = getValueAt( row, columnIndex );

                // if value is not null get text and append
                buffer.append( value );

            }

        }

        // append html end statements
        buffer.append( "</HTML></BODY>" );

        // wrap long lines when being displayed
        String strBuffer = getWrappedToolTip( buffer.toString() );

        // drop the trailing "<br>" in front of the closing "</BODY></HTML>" (14 chars)
        StringBuffer tipBuffer = new StringBuffer();
        // The wrapped tip ends in "<br></BODY></HTML>". Every non-empty line from wrapText closes
        // with "<br>", and the 14-char end tag follows it. Keeping everything up to length - 18
        // and then the last 14 chars removes exactly those 4 chars. For
        // "<HTML><BODY>a<br></BODY></HTML>" (31 chars) this keeps 0..13 and 17..31, giving
        // "<HTML><BODY>a</BODY></HTML>". Each segment holds at least the "&nbsp name:&nbsp  "
        // label, so with one or more columns the last segment is non-empty and ends in "<br>".
        tipBuffer.append( strBuffer.substring( 0, strBuffer.length() - 18 ) )
                .append( strBuffer.substring( strBuffer.length() - 14, strBuffer.length() ) );

        return tipBuffer.toString();

    }

    /**
     * Wraps each line of the tool tip, as separated by <BR> tags, using
     * <code>wrapText</code>.
     *
     * @param str the tool tip enclosed in "<HTML><BODY>" and a 14 char end tag
     * @return String wrapped correctly for the multiline tool tip
     */
    private String getWrappedToolTip( String str ) {

        StringBuffer tipBuffer = new StringBuffer();
        tipBuffer.append( "<HTML><BODY>" );

        // 12 chars are the beginning of the string, 14 are the end '</BODY></HTML>'
        String[] strList = str.substring( 12, str.length() - 14 ).split( "<br>" );

        // iterate through each string in the string list and wrap it
        for ( int i = -1; ++i < strList.length; ) {

            // Each wrapped line comes back ending in "<br>", so lines stay separated after
            // reassembly. The last one is trimmed again in getDetailedToolTip.
            tipBuffer.append( wrapText( strList[i] ) );

        }

        tipBuffer.append( "</BODY></HTML>" );

        return ( tipBuffer.toString() );

    }

    /**
     * Returns a text wrapped at about 150 chars at a whitespace character and appends the
     * string with <br> where it is needed. If no whitespace character is found, the word
     * is split with a dash.
     *
     * @param text the text to be wrapped at a whitespace border
     * @return a text wrapped at a whitespace border
     */
    private String wrapText( String text ) {

        StringBuffer buffer = new StringBuffer();
        int startOfString = 0;
        int endOfString = text.length();
        int index;
        boolean lastWhiteSpaceFlag = false;

        // maximum line length
        final int THRESHOLD_VALUE = 150;

        // iterate through all words in associated value
        while ( endOfString > THRESHOLD_VALUE ) {

            // check to see if the next char is a whitespace char, using THRESHOLD_VALUE-1
            // because
            // in position 0 its the first char
            if ( text.charAt( startOfString + THRESHOLD_VALUE - 1 ) == ' ' ) {

                // The space at offset 149 is replaced by the break. 149 chars are emitted and 150
                // consumed, so that space is dropped.
                buffer.append( text.substring( startOfString, startOfString + THRESHOLD_VALUE - 1 ) ).append( "<br>" );

                startOfString += THRESHOLD_VALUE;
                endOfString -= THRESHOLD_VALUE;

            }
                // check to see if there is a whitespace char within a THRESHOLD_VALUE-1
            else {

                // This searches backward from offset 149 down to offset 1. A space at offset 0
                // does not count, so a leading space cannot produce an empty line. The loop always
                // runs, so the flag is always set by it.
                for ( index = startOfString + THRESHOLD_VALUE - 1; index > startOfString; index-- ) {

                    if ( text.charAt( index ) == ' ' ) {

                        lastWhiteSpaceFlag = true;
                        break;

                    } else
                        lastWhiteSpaceFlag = false;

                }

                if ( lastWhiteSpaceFlag == true ) {

                    // to the end of the word, then add the <BR>
                    buffer.append( text.substring( startOfString, startOfString + ( index - startOfString ) ) ).append( "<br>" );

                    // This consumes the word text plus the space after it. A space found 40 chars
                    // past startOfString emits 40 chars and advances 41.
                    endOfString -= ( index - startOfString ) + 1;
                    startOfString = index + 1;

                } else {

                    // split in the middle of the word by appending a dash and then <BR>
                    buffer.append( text.substring( startOfString, startOfString + THRESHOLD_VALUE - 1 ) ).append( "-<br>" );

                    // With no space in reach, 149 chars go out followed by a dash. For 160 chars
                    // without spaces this gives 149 chars plus "-<br>", and then the last 11
                    // chars.
                    startOfString += THRESHOLD_VALUE - 1;
                    endOfString -= THRESHOLD_VALUE - 1;

                }

            }

        }

        // no need to check if the substring I am adding is too long
        if ( endOfString > 0 ) {

            // The final piece is closed with "<br>" as well. An empty input returns an empty
            // string.
            buffer.append( text.substring( startOfString, startOfString + endOfString ) ).append( "<br>" );

        }

        return buffer.toString();

    }


    /**
     * This renderer pads the cell contents with an empty border of three pixels on the
     * left and right and one pixel on the top and bottom.
     */
    public class PaddedCellRenderer extends DefaultTableCellRenderer
    {

        /**
         * Creates a new instance.
         */
        public PaddedCellRenderer() {

            super();
            // The renderer is opaque so the background chosen in prepareRenderer is actually
            // painted.
            setOpaque( true );
            noFocusBorder = BorderFactory.createEmptyBorder( 1, 3, 1, 3 );
            setBorder( noFocusBorder );

        }

        /**
         * Overriden to adjust the border, making sure to use
         * <code> super.getTableCellRendererComponent()</code> as the workhorse.
         *
         * @param table      the <code>JTable</code> calling this method.
         * @param value      the value to assign to the cell at <code>[row,column]</code>.
         * @param isSelected true if the cell is to be rendered with the selection
         *                   highlighted; otherwise false.
         * @param hasFocus   if true, render cell appropriately.
         * @param row        the row index of the cell being queried.
         * @param column     the column index of the cell being queried.
         * @return the <code>Component</code> that the renderer uses to draw the value, or
         * null to indicate that the renderer does not draw anything.
         */
        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

            // DefaultTableCellRenderer returns itself, and it is a JLabel, so the cast holds.
            JLabel component = ( JLabel ) super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

            // This is applied after the superclass call, which may set a focus border. The focused
            // cell therefore keeps the same padding as every other cell.
            component.setBorder( noFocusBorder );

            return component;

        }

    } // end class PaddedCellRenderer


}
