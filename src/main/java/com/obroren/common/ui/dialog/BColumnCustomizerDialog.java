/*
 * Builds a modal dialog that lets the user choose which columns of a JTable are shown and in what
 * order. populateColumnsList reads the table's model, its column model and the "FixedColumns" and
 * "HiddenColumns" client properties into an ordered list of names plus a name-to-TableColumn map.
 * The user then works on a check box list: checks choose which columns are visible, Up and Down
 * reorder rows (jumping over runs of grouped columns when the header is a GroupableTableHeader),
 * and Select All, Deselect All and Restore Defaults reset the checks. The table itself is changed
 * only by OK or Apply, which remove every column and re-add the checked ones in list order. A
 * single didUserChangeSettings flag enables OK and Apply and triggers the unsaved-changes prompt
 * on Cancel.
 */
package com.obroren.common.ui.dialog;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Registers itself as a selection listener on its own check box list, and as the action listener
 * for the extra buttons it creates.
 */
public class BColumnCustomizerDialog extends BOkCancelApplyDialog implements ListSelectionListener {

    /**
     * Initial dialog size, passed straight to the base constructor.
     */
    private static final int WIDTH = 400;
    private static final int HEIGHT = 600;

    /**
     * Direction codes shared by moveColumns and getNextLogicalToBeMovedColumnIndex. The action
     * codes below reuse the values 0 and 1, but only in a separate parameter of doApplyOrOkAction.
     */
    private static final int MOVE_COLUMNS_UP = 0;
    private static final int MOVE_COLUMNS_DOWN = 1;
    private static final int APPLY_ACTION = 0;
    private static final int OK_ACTION = 1;
    /**
     * Returned by checkForUnsavedChanges when no prompt was shown. It cannot match any JOptionPane
     * answer, which is YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1).
     */
    private static final int DO_NOTHING = -99;

    /**
     * All labels, tooltips and messages are resolved once, when the class loads.
     */
    private static final String SEARCH = ResourceManager.getString(CommonStrings.KEY_SEARCH);
    private static final String SELECT_ALL = ResourceManager.getString(CommonStrings.KEY_SELECT_ALL);
    private static final String SELECT_ALL_TOOLTIP = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_SELECTALL_TOOLTIP);
    private static final String DESELECT_ALL = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_DESELECTALL);
    private static final String DESELECT_ALL_TOOLTIP = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_DESELECTALL_TOOLTIP);
    private static final String RESTORE_DEFAULTS = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS);
    private static final String RESTORE_DEFAULTS_TOOLTIP = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS_TOOLTIP);
    private static final String UP_BUTTON_TOOLTIP = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_UPBUTTON_TOOLTIP);
    private static final String DOWN_BUTTON_TOOLTIP = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_DOWNBUTTON_TOOLTIP);
    private static final String ERROR_TITLE = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_ERROR_TITLE);
    private static final String MIN_COLUMN_ERROR = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_MIN_COLUMN_ERROR);
    private static final String FEATURE_HELP_TITLE = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_FEATURE_TITLE);
    private static final String FEATURE_TEXT = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_FEATURE_TEXT);
    private static final String HELP_TITLE = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_HELP_TITLE);
    private static final String HELP_TEXT = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_HELP_TEXT);
    private static final String UNSAVED_WARNING = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_UNSAVED_WARNING);
    private static final String CONFIRMATION = ResourceManager
            .getString(CommonStrings.BColumnCustomizerDialog_KEY_CONFIRMATION);

    /**
     * Both arrow icons are loaded as resources relative to ResourceManager's class.
     */
    private static final ImageIcon ICON_UP_ARROW = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/up_arrow.gif")));

    private static final ImageIcon ICON_DOWN_ARROW = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/down_arrow.gif")));

    /**
     * The table being customised. Its columns are read in the constructor and are changed only in
     * doApplyOrOkAction.
     */
    private JTable table;
    /**
     * This vector represents the the names in columns that are in current view.
     * One must consult the nameToColumnMap for specific information on the column in the table
     */
    private Vector<String> columnsInCurrentView = null;

    /**
     * Keyed by column header value and filled only for columns that are currently visible in the
     * table, plus any column added later on Apply. It keeps the TableColumn objects so that
     * re-adding a column restores the same object.
     */
    private Map<String, CustomColumn> nameToColumnMap = new LinkedHashMap<String, CustomColumn>();
    /**
     * Model indices whose check boxes are disabled so they cannot be unchecked. When the table
     * gives none, this defaults to model column 0.
     */
    private int[] fixedColumns;
    /**
     * Model indices that are never put in the list at all. When the table gives none, this is
     * empty.
     */
    private int[] hiddenColumns;
    /**
     * Set by every user edit and cleared by a successful Apply or OK. It drives the OK and Apply
     * enablement and the prompt shown on Cancel.
     */
    private boolean didUserChangeSettings = false;

    /**
     * Row order mirrors columnsInCurrentView. Row selection is used for moving rows and for the
     * item count, while check boxes mark which columns will be shown.
     */
    private BCheckBoxList list;
    private JButton upButton;
    private JButton downButton;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    private JButton restoreDefaultsButton;

    /**
     * Shows the total row count and the selected row count; its text is built in setItemCount.
     */
    private JLabel itemCountLabel;

    /** Total item count string */
    private StringBuffer totalItemCount = null;

    /**
     * Column data must be loaded before initialize(), because createListPanel builds the list from
     * columnsInCurrentView. The calls after initialize() use list and the buttons, which only the
     * panel builders below assign, so they rely on initialize() having built the panels.
     */
    public BColumnCustomizerDialog(Frame parent, String title, JTable table) throws Exception {
        super(parent, true, title, WIDTH, HEIGHT, false);

        this.table = table;
        this.populateColumnsList();
        this.itemCountLabel = new JLabel();
        initialize();
        this.setItemCount();
        this.customizeCheckBoxOfColumns();
        this.displayErrorMessagesInDialog(false);

        // OK and Apply stay off until an edit sets didUserChangeSettings. Up and Down stay off
        // because no row is selected yet.
        this.okButton.setEnabled(false);
        this.applyButton.setEnabled(false);
        this.upButton.setEnabled(false);
        this.downButton.setEnabled(false);
        this.setSelectDeselectAllButtonState();
        this.setRestoreDefaultsButtonState();
    }

    /**
     * Handles the five buttons this class creates and passes every other source (OK, Cancel,
     * Apply) to the base dialog.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (source.equals(this.upButton)) {
            doUpButtonAction();
        } else if (source.equals(this.downButton)) {
            doDownButtonAction();
        } else if (source.equals(this.selectAllButton)) {
            doSelectAllButtonAction();
        } else if (source.equals(this.deselectAllButton)) {
            doDeselectAllButtonAction();
        } else if (source.equals(this.restoreDefaultsButton)) {
            doRestoreDefaultsButtonAction();
        } else {
            super.actionPerformed(e);
        }
    }

    // ==========[ ListSelectionListener realizations ]=========================
    public void valueChanged(ListSelectionEvent e) {

        // The same listener is also registered on getListCheckBox(). Events whose source is not
        // list fall through here and do nothing.
        if (e.getSource().equals(list)) {
            // Group expansion waits until the selection gesture has finished, so it runs once per
            // completed change rather than for every intermediate event.
            if (!e.getValueIsAdjusting()) {
                selectGroupedColumns();
            }

            // This runs after selectGroupedColumns, so the button state and the count both see the
            // rows added for groups.
            setUpDownButtonState();
            /* a change in selection should change the table count as well */
            setItemCount();
        }
    }

    /**
     * OK and Apply share one path and differ only in whether the dialog is disposed afterwards.
     */
    protected void okButtonHandler() throws Exception {
        doApplyOrOkAction(OK_ACTION);
    }

    protected void applyButtonHandler() throws Exception {
        doApplyOrOkAction(APPLY_ACTION);
    }

    protected void cancelButtonHandler() throws Exception {
        int result = checkForUnsavedChanges();
        // DO_NOTHING means there were no edits, and YES means the user agreed to discard them.
        // Either way the base cancel handling runs.
        if (result == JOptionPane.YES_OPTION || result == DO_NOTHING) {
            // Nothing to do.
        } else {
            // Any other answer (No, or a closed prompt) throws before super.cancelButtonHandler()
            // is reached.
            throw new Exception();
        }

        super.cancelButtonHandler();
    }

    // ==========[ utility methods ]=========================
    protected BPanel createMainPanel() throws Exception {
        // Feature help goes at the top, the list with its command row in the centre, and the bulk
        // buttons with collapsible help at the bottom.
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout(3, 3));

        panel.add(BorderLayout.NORTH, createDetailsPanel());
        panel.add(BorderLayout.CENTER, createListPanel());
        panel.add(BorderLayout.SOUTH, createSelectDeselectPanel());

        // Wraps the base panel's existing border with 5 pixels of padding on every side.
        panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(), BorderFactory.createEmptyBorder(5, 5, 5,
                5)));

        return panel;
    }

    // ==========[ private helper methods ]=========================
    private JPanel createDetailsPanel() {

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        BFlexTextLabel txt = new BFlexTextLabel(FEATURE_TEXT);

        JPanel panel = new BPanel();
        panel.add(txt, BPanel.H_FILLER_CONSTRAINTS);

        // Puts the feature description inside a CollapsiblePanel titled with FEATURE_HELP_TITLE.
        return new CollapsiblePanel(panel, FEATURE_HELP_TITLE, false, true);

    }

    private JPanel createListPanel() {

        // The list is built directly from columnsInCurrentView, so row i always names
        // columnsInCurrentView.elementAt(i), and every method below relies on that.
        list = new BCheckBoxList(this.columnsInCurrentView);
        list.addListSelectionListener(this);
        list.getListCheckBox().addListSelectionListener(this);
        // Only a mouse click on the check box component counts as an edit. That click refreshes
        // the bulk buttons and the OK and Apply buttons.
        list.getListCheckBox().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                didUserChangeSettings = true;
                setSelectDeselectAllButtonState();
                setRestoreDefaultsButtonState();
                setOkApplyButtonState();
            }
        });

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.NORTH, createUpDownCommandPanel());
        panel.add(BorderLayout.CENTER, list.getCheckBoxList());
        panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        return panel;
    }

    private JButton getSearchButton() {

        // Register search action to this panel
        SearchAction action = new ListSearchAction();
        // Relies on list being assigned already. createListPanel creates the list before it calls
        // createUpDownCommandPanel, which is what reaches this method.
        action.install(list);

        BButton button = new BButton(SEARCH);
        button.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
        button.setAction(action);
        // The button carries the list under the "COMPONENT" client property, alongside the action
        // installed on that same list.
        button.putClientProperty("COMPONENT", list);
        button.makeLinkable();

        return button;
    }

    private JButton getUpButton() {

        // The field is assigned here, not in the constructor, so upButton exists only once the
        // command panel has been built.
        this.upButton = new BButton(ICON_UP_ARROW);
        this.upButton.setToolTipText(UP_BUTTON_TOOLTIP);
        this.upButton.setFocusPainted(false);
        // Zero margins keep the icon-only buttons as small as their arrows.
        this.upButton.setMargin(new Insets(0, 0, 0, 0));
        this.upButton.addActionListener(this);

        return this.upButton;
    }

    private JButton getDownButton() {

        this.downButton = new BButton(ICON_DOWN_ARROW);
        this.downButton.setToolTipText(DOWN_BUTTON_TOOLTIP);
        this.downButton.setFocusPainted(false);
        this.downButton.setMargin(new Insets(0, 0, 0, 0));
        this.downButton.addActionListener(this);

        return this.downButton;
    }

    private BPanel createUpDownCommandPanel() {

        BPanel panel = new BPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

        panel.add(getUpButton());
        panel.add(getDownButton());
        panel.add(getSearchButton());

        BPanel tempPanel = new BPanel();
        tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        tempPanel.add(this.itemCountLabel);

        // The item count label sits on the left; Up, Down and Search sit on the right.
        BPanel compoundPanel = new BPanel(new BorderLayout());
        compoundPanel.add(BorderLayout.WEST, tempPanel);
        compoundPanel.add(BorderLayout.EAST, panel);

        return compoundPanel;
    }

    private JPanel createSelectDeselectPanel() {

        // The three buttons route to actionPerformed, and their enabled state is managed by
        // setSelectDeselectAllButtonState and setRestoreDefaultsButtonState.
        selectAllButton = new JButton(SELECT_ALL);
        selectAllButton.setToolTipText(SELECT_ALL_TOOLTIP);
        selectAllButton.setMnemonic(ResourceManager
                .getMnemonic(CommonStrings.BColumnCustomizerDialog_KEY_SELECTALL_MNEMONIC));

        deselectAllButton = new JButton(DESELECT_ALL);
        deselectAllButton.setToolTipText(DESELECT_ALL_TOOLTIP);
        deselectAllButton.setMnemonic(ResourceManager
                .getMnemonic(CommonStrings.BColumnCustomizerDialog_KEY_DESELECTALL_MNEMONIC));

        restoreDefaultsButton = new JButton(RESTORE_DEFAULTS);
        restoreDefaultsButton.setToolTipText(RESTORE_DEFAULTS_TOOLTIP);
        restoreDefaultsButton.setMnemonic(ResourceManager
                .getMnemonic(CommonStrings.BColumnCustomizerDialog_KEY_RESTOREDEFAULT_MNEMONIC));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(selectAllButton);
        panel.add(deselectAllButton);
        panel.add(restoreDefaultsButton);

        selectAllButton.addActionListener(this);
        deselectAllButton.addActionListener(this);
        restoreDefaultsButton.addActionListener(this);

        JLabel txt = new BFlexTextLabel();
        txt.setText(HELP_TEXT);

        JPanel helpPanel = new BPanel();
        helpPanel.add(txt, BPanel.H_FILLER_CONSTRAINTS);

        CollapsiblePanel helpCollapsible = new CollapsiblePanel(helpPanel, HELP_TITLE, false, true);
        // The help text under the buttons starts collapsed.
        helpCollapsible.collapse();

        JPanel compoundPanel = new JPanel();
        compoundPanel.setLayout(new BorderLayout(5, 5));
        compoundPanel.add(BorderLayout.NORTH, panel);
        compoundPanel.add(BorderLayout.CENTER, helpCollapsible);

        return compoundPanel;
    }

    private void populateColumnsList() {
        // Must run before any method that reads fixedColumns, hiddenColumns, columnsInCurrentView
        // or nameToColumnMap.
        TableModel model = this.table.getModel();
        TableColumnModel cModel = this.table.getColumnModel();

        // Determine which columns cannot be removed.
        this.fixedColumns = (int[]) this.table.getClientProperty("FixedColumns");
        // Arrays.binarySearch is only reliable on arrays sorted in ascending order, so both client
        // property arrays are expected to be sorted.
        if (this.fixedColumns == null) {
            this.fixedColumns = new int[] { 0 };
        }
        this.hiddenColumns = (int[]) this.table.getClientProperty("HiddenColumns");
        if (this.hiddenColumns == null) {
            this.hiddenColumns = new int[0];
        }

        this.columnsInCurrentView = new Vector<String>(model.getColumnCount());
        Map<String, Integer> reorderedColumnsMap = new HashMap<String, Integer>();

        for (int i = 0; i < model.getColumnCount(); i++) {
            // Names come from the model, in model order. Each column that is also visible in the
            // table gets a map entry taken from the column model.
            if (Arrays.binarySearch(this.hiddenColumns, i) < 0) { // only those that we are interested in
                // Put the column onto the list.
                this.columnsInCurrentView.add(model.getColumnName(i));

                // See if this column is currently in the list of columns.
                int index = TableColumnChooser.isVisibleColumn(cModel, i);
                // A non-negative index is used as a view position in cModel. A negative index
                // means the column is not shown, so it gets no map entry and later starts
                // unchecked.
                if (index >= 0) {
                    TableColumn column = cModel.getColumn(index);
                    String name = (String) column.getHeaderValue();

                    // This is to handle the reordering of columns
                    if (index != i) {
                        // The key is the header value, and the value is the column's current view
                        // position.
                        reorderedColumnsMap.put(name, new Integer(index));
                    }

                    // If two visible columns share a header value, the first one found keeps the
                    // entry.
                    if (this.nameToColumnMap.get(name) == null) {
                        CustomColumn cc = new CustomColumn(column);
                        this.nameToColumnMap.put(name, cc);
                    }
                }
            }
        }

        // handle reordering of the columns
        if (model.getColumnCount() == cModel.getColumnCount()) { // a necessary condition
            // Reordering is applied only when the table shows exactly as many columns as the model
            // has. Otherwise view positions would not line up with list positions.
            reorderColumnsIfNeeded(reorderedColumnsMap);
        }

    }

    /**
     * This method takes a map of reordered( changed view index) columns (key is column name and value is new dex index)
     * and adjusts the columns in the current view to reflect the ordering
     * 
     * @param reorderedColumnsMap
     */
    private void reorderColumnsIfNeeded(Map<String, Integer> reorderedColumnsMap) {
        // Each name is moved to its view position. For example, a view order of C,A,B gives
        // {A:1,B:2,C:0}, and taking A, then B, then C turns [A,B,C] into [B,A,C], then [A,C,B],
        // then [C,A,B].
        for (String name : reorderedColumnsMap.keySet()) {
            int newDex = reorderedColumnsMap.get(name).intValue();
            // remove(Object) takes out the first matching name, which leaves room for the insert
            // at the new position.
            this.columnsInCurrentView.remove(name);
            this.columnsInCurrentView.insertElementAt(name, newDex);
        }

    }

    private void customizeCheckBoxOfColumns() {

        // Sized to the table's visible column count, since only names with a map entry are
        // collected, and those are the visible columns.
        int[] sIndices = new int[this.table.getColumnModel().getColumnCount()];
        int[] fIndices = new int[this.fixedColumns.length];

        int actualCount = 0;
        int fixedCount = 0;
        for (String name : this.columnsInCurrentView) {
            CustomColumn cColumn = this.nameToColumnMap.get(name);
            if (cColumn != null) {
                // Turns the model index into a row position in the list, through the table's view
                // and the column header.
                int index = cColumn.getModelIndex();
                index = this.convertColumnIndexToCurrentView(index);
                sIndices[actualCount++] = index;

                // A fixed column is disabled only when it is visible. A fixed column that is not
                // in the table is neither checked nor locked.
                if (Arrays.binarySearch(this.fixedColumns, cColumn.getModelIndex()) >= 0) {
                    fIndices[fixedCount++] = index;
                }
            }
        }

        // Only the filled slots are passed; an unfilled one would mark row 0.
        list.setSelectedCheckBoxIndices(Arrays.copyOf(sIndices, actualCount));
        // Visible columns start checked. Visible fixed columns also get disabled check boxes, so
        // the user cannot uncheck them.
        list.disableCheckBoxIndices(Arrays.copyOf(fIndices, fixedCount));
    }

    private void removeAllColumnsFromView() {
        TableColumnModel tableColModel = this.table.getColumnModel();

        // Model indices are collected before anything is hidden, so the loop is not affected by
        // columns leaving the model as it runs.
        int[] cIndices = new int[tableColModel.getColumnCount()];
        for (int i = 0; i < tableColModel.getColumnCount(); i++) {
            cIndices[i] = tableColModel.getColumn(i).getModelIndex();
        }
        TableColumnChooser.hideColumns(tableColModel, cIndices);
    }

    private void restoreDefaultColumns() {
        // Rebuilds the rows in plain model order, dropping any reordering. The table is not
        // touched until Apply or OK.
        this.columnsInCurrentView.clear();
        TableModel model = this.table.getModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            // Columns listed in "HiddenColumns" stay out of the list, as in populateColumnsList.
            if (Arrays.binarySearch(this.hiddenColumns, i) < 0)
                this.columnsInCurrentView.add(model.getColumnName(i));
        }
        // Disabled states are not set again here, so fixed columns are locked only by what
        // setListData keeps.
        list.setListData(this.columnsInCurrentView, false);

        // select all the columns.
        list.selectAllIndices();
    }

    /**
     * Moves the selected items one step in the given direction, handling block selections where some items are
     * selected and some are not. The selection must be traversed in the appropriate order; if those elements were
     * moved already, traversing in an incorrect order may result in an unpredicted and unwanted result
     * 
     * @param direction
     */
    private void moveColumns(int direction) {

        // Rows are moved by name in columnsInCurrentView, and the list is then rebuilt from it.
        int[] selectedIndices = list.getSelectedIndices();
        if (selectedIndices == null || selectedIndices.length == 0) {
            return;
        }

        // The old selection is dropped before the rows shift. The moved rows are selected again
        // from newSelectedIndices at the end.
        list.clearSelection();
        // need to maintain a record of the new selected indices.
        int[] newSelectedIndices = new int[selectedIndices.length];
        // Starts as a copy so that rows which are skipped keep their old index. The neighbour
        // checks below read it to tell whether the row before (or after) actually moved.
        System.arraycopy(selectedIndices, 0, newSelectedIndices, 0, selectedIndices.length);

        // Example with a GroupableTableHeader and no grouped columns: rows [A,B,C,D] with rows 2
        // and 3 selected. C moves to 1, giving [A,C,B,D]. Then D sees newSelectedIndices[0]=1 < 2
        // and moves to 2, giving [A,C,D,B], with the selection at [1,2].
        if (MOVE_COLUMNS_UP == direction) { // for move up we must traverse the selected indices from top to bottom
            for (int i = 0; i < selectedIndices.length; i++) {
                int currIndex = selectedIndices[i];
                String columnName = this.columnsInCurrentView.elementAt(currIndex);

                // A row already at the top, or right below a selected row that stayed put, is
                // skipped and keeps its original index in newSelectedIndices. This is why a block
                // at the edge stays put as a whole.
                if (currIndex > 0 && (i == 0 || newSelectedIndices[i - 1] < currIndex - 1)) {
                    int newIndex = currIndex - 1;
                    // From row 1 the only target is row 0. Deeper rows ask for a target that may
                    // jump past a run of grouped columns.
                    if (currIndex > 1) {
                        newIndex = getNextLogicalToBeMovedColumnIndex(currIndex, direction);
                    }

                    // remove and reinsert.
                    this.columnsInCurrentView.remove(columnName);
                    // Removing by name and inserting at newIndex shifts every row between the two
                    // positions down by one.
                    this.columnsInCurrentView.insertElementAt(columnName, newIndex);
                    newSelectedIndices[i] = newIndex;

                    // Checkbox state is read from the row positions before setListData rebuilds the
                    // list. Neighbouring states are swapped step by step from currIndex to
                    // newIndex, so they follow the moved name and the rows it passes, not the
                    // position. Enabled state, which marks fixed columns, is swapped the same way.
                    for (int k = currIndex; k > newIndex; k--) {
                        boolean currChkBoxSelection = list.isCheckBoxSelected(k);
                        boolean newChkBoxSelection = list.isCheckBoxSelected(k - 1);
                        if (currChkBoxSelection != newChkBoxSelection) {
                            list.setCheckBoxSelection(k - 1, currChkBoxSelection);
                            list.setCheckBoxSelection(k, newChkBoxSelection);

                        }

                        boolean currChkBoxEnable = list.isCheckBoxEnabled(k);
                        boolean newChkBoxEnable = list.isCheckBoxEnabled(k - 1);
                        if (currChkBoxEnable != newChkBoxEnable) {
                            list.setCheckBoxEnabled(k - 1, currChkBoxEnable);
                            list.setCheckBoxEnabled(k, newChkBoxEnable);

                        }
                    }
                }
            }
        } else if (MOVE_COLUMNS_DOWN == direction) { // for move down, start from the bottom
            // Mirrors the upward case. Rows are taken from the bottom so that a moved row never
            // lands on a selected row that has not been handled yet.
            for (int i = selectedIndices.length - 1; i >= 0; i--) {
                int currIndex = selectedIndices[i];
                String columnName = this.columnsInCurrentView.elementAt(currIndex);
                // Skipped when the row is already last, or when the selected row below it stayed
                // put.
                if (currIndex < this.columnsInCurrentView.size() - 1
                        && (i == selectedIndices.length - 1
                                || newSelectedIndices[i + 1] > currIndex + 1)) {
                    int newIndex = currIndex + 1;
                    // From the second-to-last row the only target is the last row.
                    if (currIndex < this.columnsInCurrentView.size() - 2) {
                        newIndex = getNextLogicalToBeMovedColumnIndex(currIndex, direction);
                    }

                    // remove and reinsert.
                    this.columnsInCurrentView.remove(columnName);
                    this.columnsInCurrentView.insertElementAt(columnName, newIndex);
                    newSelectedIndices[i] = newIndex;

                    // Swaps check and enabled states step by step toward newIndex, so they follow
                    // the moved name downward.
                    for (int k = currIndex; k < newIndex; k++) {
                        boolean currChkBoxSelection = list.isCheckBoxSelected(k);
                        boolean newChkBoxSelection = list.isCheckBoxSelected(k + 1);
                        if (currChkBoxSelection != newChkBoxSelection) {
                            list.setCheckBoxSelection(k + 1, currChkBoxSelection);
                            list.setCheckBoxSelection(k, newChkBoxSelection);

                        }

                        boolean currChkBoxEnable = list.isCheckBoxEnabled(k);
                        boolean newChkBoxEnable = list.isCheckBoxEnabled(k + 1);
                        if (currChkBoxEnable != newChkBoxEnable) {
                            list.setCheckBoxEnabled(k + 1, currChkBoxEnable);
                            list.setCheckBoxEnabled(k, newChkBoxEnable);

                        }
                    }
                }
            }
        }
        // update the list now.
        list.setListData(this.columnsInCurrentView, false);

        // set the selected indices to the new selected indices
        list.setSelectedIndices(newSelectedIndices);

        list.getListCheckBox().repaint();

    }

    /**
     * Gives the target row for a move from currIndex. With a GroupableTableHeader, it steps past
     * consecutive grouped columns. For example, moving Y up in [X,G1,G2,Y] steps over G2 and G1,
     * stops at X, and returns 1, so the result is [X,Y,G1,G2]. When the first neighbour is not
     * grouped, it returns currIndex-1 (up) or currIndex+1 (down).
     */
    private int getNextLogicalToBeMovedColumnIndex(int currIndex, int direction) {
        int index = currIndex;
        boolean movedOver = false;

        JTableHeader header = this.table.getTableHeader();
        // A run counts any contiguous grouped columns, without checking whether they belong to the
        // same group.
        if (header instanceof GroupableTableHeader) {
            GroupableTableHeader gHeader = (GroupableTableHeader) header;
            boolean doIt = true;
            if (MOVE_COLUMNS_UP == direction) {
                doIt = (index >= 0);
            } else if (MOVE_COLUMNS_DOWN == direction) {
                // doIt is computed once from the starting index and never changes inside the loop.
                // The loop stops when it reaches a row that is not grouped, or at the edge break
                // below.
                doIt = (index <= this.columnsInCurrentView.size() - 1);
            }

            boolean movable = false;

            do {

                if (MOVE_COLUMNS_UP == direction) {
                    index--;
                } else if (MOVE_COLUMNS_DOWN == direction) {
                    index++;
                }

                // Callers pass only currIndex > 1 (up) or currIndex < size-2 (down), and the edge
                // break stops the stepping at row 0 or the last row. So elementAt never goes out
                // of range.
                String name = this.columnsInCurrentView.elementAt(index);

                // A row with no stored column is not grouped, so the run stops there.
                movable = false;
                CustomColumn cColumn = this.nameToColumnMap.get(name);
                if (cColumn != null) {
                    movable = gHeader.isGroupedColumn(cColumn.getTableColumn());
                    if (movable) {
                        movedOver = true;
                        // When a run reaches the edge, the index is pushed one past it so that the
                        // final correction lands on the edge row. For example, moving Y up in
                        // [G1,G2,Y] ends at -1, which becomes 0.
                        if (index == 0 || index == (this.columnsInCurrentView.size() - 1)) {
                            if (MOVE_COLUMNS_UP == direction) {
                                index--;
                                break;
                            } else if (MOVE_COLUMNS_DOWN == direction) {
                                index++;
                            }
                            break;
                        }
                    }
                }

            } while (doIt && movable);
        }

        // The loop stops on the first row that is not grouped. Stepping back one places the moved
        // row right next to that row, just beyond the grouped run.
        if (movedOver) {
            if (MOVE_COLUMNS_UP == direction) {
                index++;
            } else if (MOVE_COLUMNS_DOWN == direction) {
                index--;
            }
        }

        return index;
    }

    /**
     * Without edits, OK just closes and Apply does nothing. This leaves the table exactly as it
     * was.
     */
    private void doApplyOrOkAction(int action) {

        if (!didUserChangeSettings) {
            // Did not change anything. Nothing to commit.
            if (OK_ACTION == action) {
                dispose();
            }
            return;
        }

        // At least one column must stay checked. Otherwise the error is shown and the table is
        // left unchanged.
        int[] cIndices = list.getSelectedCheckBoxIndices();
        if (cIndices.length < 1) {
            JOptionPane.showMessageDialog(this, MIN_COLUMN_ERROR, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Stops JTable from rebuilding its columns from the model on a structure change, which
        // would discard the chosen set.
        this.table.setAutoCreateColumnsFromModel(false);

        // Every column is removed first. Re-adding only the checked ones, in the order their
        // indices come, sets both visibility and order.
        this.removeAllColumnsFromView();

        // Stored TableColumns are reused, so their width and renderer carry over.
        for (int i = 0; i < cIndices.length; i++) {
            String colName = this.columnsInCurrentView.elementAt(cIndices[i]);
            CustomColumn cColumn = this.nameToColumnMap.get(colName);
            if (cColumn != null) {
                this.table.addColumn(cColumn.getTableColumn());
            } else {
                // A column with no stored entry gets the model index of the column with that
                // name. It is then recorded so later applies reuse the same TableColumn.
                int modelIndex = 0;
                while (!colName.equals(this.table.getModel().getColumnName(modelIndex))) {
                    modelIndex++;
                }
                TableColumn newColumn = new TableColumn(modelIndex);
                this.table.addColumn(newColumn);
                CustomColumn cc = new CustomColumn(newColumn);
                this.nameToColumnMap.put(colName, cc);
            }
        }
        // Cleared only after a successful commit, so a rejected empty selection keeps the prompt
        // on Cancel.
        this.didUserChangeSettings = false;

        if (OK_ACTION == action) {
            dispose();
        } else if (APPLY_ACTION == action) {
            // Only Apply keeps the dialog open, so only then does its button state need
            // refreshing.
            this.applyButton.setEnabled(false);
            this.setRestoreDefaultsButtonState();
        }
    }

    private void setUpDownButtonState() {

        // With more than one row selected, both buttons stay on. moveColumns itself leaves edge
        // blocks in place.
        int[] indices = list.getSelectedIndices();
        if (indices.length == 0) {
            this.upButton.setEnabled(false);
            this.downButton.setEnabled(false);
        } else if (indices.length > 1) {
            this.upButton.setEnabled(true);
            this.downButton.setEnabled(true);
        } else if (indices.length == 1) {
            // A single row at the top cannot move up, and one at the bottom cannot move down. If
            // the list has one row, the first branch applies and Down stays on.
            if (indices[0] == 0) {
                this.upButton.setEnabled(false);
                this.downButton.setEnabled(true);
            } else if (indices[0] == (this.columnsInCurrentView.size() - 1)) {
                this.upButton.setEnabled(true);
                this.downButton.setEnabled(false);
            } else {
                this.upButton.setEnabled(true);
                this.downButton.setEnabled(true);
            }
        }
    }

    private void setSelectDeselectAllButtonState() {

        // Select All stays on until the number of checked boxes equals the model's column count.
        if (list.getSelectedCheckBoxIndices().length != this.table.getModel().getColumnCount()) {
            this.selectAllButton.setEnabled(true);
        } else {
            this.selectAllButton.setEnabled(false);
        }

        // Deselect All is on whenever at least one box is checked.
        if (list.getSelectedCheckBoxIndices().length > 0) {
            this.deselectAllButton.setEnabled(true);
        } else {
            this.deselectAllButton.setEnabled(false);
        }
    }

    private void setRestoreDefaultsButtonState() {

        // Off by default. It is turned on when some column is unchecked, or, with every box
        // checked, when a stored column's row differs from its model index. For example, rows
        // [B,A,C] where A is model 0 turn it on.
        this.restoreDefaultsButton.setEnabled(false);
        if (this.table.getModel().getColumnCount() == list.getSelectedCheckBoxIndices().length) {

            for (int i = 0; i < this.columnsInCurrentView.size(); i++) {
                String name = this.columnsInCurrentView.elementAt(i);
                CustomColumn cColumn = this.nameToColumnMap.get(name);
                // Only columns with a map entry are compared. Rows that were never visible cannot
                // enable the button by position.
                if (cColumn != null && cColumn.getModelIndex() != i) {
                    this.restoreDefaultsButton.setEnabled(true);
                    break;
                }
            }

        } else {
            this.restoreDefaultsButton.setEnabled(true);
        }

        // Keeps the select and deselect buttons in step whenever restore state changes.
        setSelectDeselectAllButtonState();
    }

    private void setOkApplyButtonState() {
        // Both buttons mirror didUserChangeSettings directly, so an edit enables both.
        this.okButton.setEnabled(didUserChangeSettings);
        this.applyButton.setEnabled(didUserChangeSettings);
    }

    private int checkForUnsavedChanges() {

        // The user is asked only when there are edits. Otherwise DO_NOTHING lets the cancel
        // proceed without a prompt.
        int response = DO_NOTHING;
        if (didUserChangeSettings) {
            response = JOptionPane.showConfirmDialog(this, UNSAVED_WARNING, CONFIRMATION, JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
        }

        return response;
    }

    private int convertColumnIndexToCurrentView(int modelIndex) {
        // Maps a model index to a row in the list by going through the table's view index and
        // header value. For example, if the table shows B,A and the list is [A,B,C], model column
        // A gives view 1, header "A", and row 0.
        int viewIndex = this.table.convertColumnIndexToView(modelIndex);
        // A column that is not shown in the table gives -1, and callers skip negative results.
        if (viewIndex >= 0) {
            TableColumn column = this.table.getColumnModel().getColumn(viewIndex);
            String columnName = (String) column.getHeaderValue();

            int size = this.columnsInCurrentView.size();
            for (int i = 0; i < size; i++) {
                if (columnName.equals(this.columnsInCurrentView.elementAt(i))) {
                    return i;
                }
            }
        }

        // If the header value is not among the rows, the table's view index is returned unchanged.
        return viewIndex;
    }

    private void doUpButtonAction() {
        // Each move counts as an edit, even when no row actually moved.
        moveColumns(MOVE_COLUMNS_UP);
        this.didUserChangeSettings = true;
        setOkApplyButtonState();
        setRestoreDefaultsButtonState();
    }

    private void doDownButtonAction() {
        moveColumns(MOVE_COLUMNS_DOWN);
        this.didUserChangeSettings = true;
        setOkApplyButtonState();
        setRestoreDefaultsButtonState();
    }

    private void doSelectAllButtonAction() {
        list.selectAllIndices();
        this.selectAllButton.setEnabled(false);
        this.didUserChangeSettings = true;
        setOkApplyButtonState();
        setRestoreDefaultsButtonState();
    }

    private void doDeselectAllButtonAction() {
        // Clears every check, then re-checks the fixed columns. Fixed columns that are not in the
        // table convert to -1 and stay unchecked.
        list.clearCheckBoxIndices();
        // Reselect the columns that cannot be removed.
        for (int i = 0; i < this.fixedColumns.length; i++) {
            int index = this.convertColumnIndexToCurrentView(this.fixedColumns[i]);
            if (index >= 0) {
                list.setCheckBoxSelection(index, true);
            }
        }
        // Disabled directly because at least the fixed columns may still be checked, which would
        // keep setSelectDeselectAllButtonState from turning it off.
        this.deselectAllButton.setEnabled(false);
        this.didUserChangeSettings = true;
        setOkApplyButtonState();
        setRestoreDefaultsButtonState();
    }

    private void doRestoreDefaultsButtonAction() {
        // Restore Defaults is then disabled directly rather than recomputed, and the new order is
        // kept only once Apply or OK runs.
        restoreDefaultColumns();
        this.restoreDefaultsButton.setEnabled(false);
        this.didUserChangeSettings = true;
        setSelectDeselectAllButtonState();
        setOkApplyButtonState();
    }

    /** Sets the item count with the selected items */
    private void setItemCount() {
        // Does nothing while the label is null.
        if (itemCountLabel != null) {
            // The total is built only once. Restoring defaults rebuilds the rows from the same
            // non-hidden model columns, so the count still matches.
            if (this.totalItemCount == null) {
                this.totalItemCount = new StringBuffer();
                populateTotalItemCount();
            }

            StringBuffer sb = new StringBuffer();
            if (this.columnsInCurrentView.size() > 0) {
                // Counts selected rows, not checked boxes.
                int selectedCount = list.getSelectedIndices().length;

                if (selectedCount > 0) {

                    sb.append(" "); //$NON-NLS-1$

                    if (selectedCount > 1) {
                        sb.append(ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEMS));
                    } else {
                        sb.append(ResourceManager.getString(CommonStrings.KEY_SELECTED_ITEM));
                    }

                    sb.append(" ");
                    sb.append(selectedCount);
                }
            }

            // The text is the cached total followed, when rows are selected, by a space, the
            // selected-item word and the number. For example, with five rows and two selected, it
            // reads as the items word, " 5", then " ", the selected-items word and " 2".
            itemCountLabel.setText(totalItemCount.toString() + sb.toString());
        }
    }

    /**
     * Populates the total item count string
     */
    private void populateTotalItemCount() {
        // Nothing is appended for an empty list, so the label then shows only the selection part.
        int visibleRowCount = columnsInCurrentView.size();

        if (visibleRowCount > 0) {
            if (visibleRowCount > 1) {
                totalItemCount.append(ResourceManager.getString(CommonStrings.KEY_ITEMS));
            } else {
                totalItemCount.append(ResourceManager.getString(CommonStrings.KEY_ITEM));
            }

            totalItemCount.append(" "); //$NON-NLS-1$
            totalItemCount.append(visibleRowCount);
        }
    }

    /**
     * This method goes thru the currently selected columns and determines the grouped columns not currently selected
     * and selects it.
     */
    private void selectGroupedColumns() {

        // Only a GroupableTableHeader has groups; with any other header, the selection is left as
        // it is.
        JTableHeader header = this.table.getTableHeader();
        if (header instanceof GroupableTableHeader) {
            GroupableTableHeader gHeader = (GroupableTableHeader) header;
            int[] indices = list.getSelectedIndices();
            if (indices == null || indices.length == 0) {
                return;
            }

            // Iterates the selection captured before any rows are added. Rows added here are not
            // expanded again.
            for (int index : indices) {
                String name = this.columnsInCurrentView.elementAt(index);
                CustomColumn cColumn = this.nameToColumnMap.get(name);
                // Rows without a map entry (never visible) or without a group are left as they
                // are.
                if (cColumn != null && gHeader.isGroupedColumn(cColumn.getTableColumn())) {
                    Enumeration gEnum = gHeader.getColumnGroups(cColumn.getTableColumn());

                    if (gEnum != null) {
                        // The listener is detached while rows are added, so these additions do not
                        // re-enter valueChanged and expand again recursively.
                        list.removeListSelectionListener(this);
                        while (gEnum.hasMoreElements()) {
                            ColumnGroup cGroup = (ColumnGroup) gEnum.nextElement();

                            Enumeration enumeration = cGroup.getColumns().elements();
                            while (enumeration.hasMoreElements()) {
                                Object obj = enumeration.nextElement();
                                if (obj instanceof TableColumn) {
                                    String headerValue = (String) ((TableColumn) obj).getHeaderValue();
                                    // Locates the group member by header value among the rows.
                                    // Entries that are not TableColumns, such as nested groups,
                                    // are skipped.
                                    int dex = this.columnsInCurrentView.indexOf(headerValue);
                                    list.addSelectionInterval(dex, dex);

                                }
                            }
                        }
                        // Reattached once all groups of this column have been added. The caller,
                        // valueChanged, then updates the buttons and count using the enlarged
                        // selection.
                        list.addListSelectionListener(this);
                    }
                }
            }
        }
    }

    /**
     * A utility class to maintain information on the columns
     */
    class CustomColumn {

        // the original table column
        private TableColumn tableColumn;

        // table column original cell renderer.
        private TableCellRenderer originalCellRenderer;

        // table column original width.
        private int originalPreferredWidth;

        /**
         * Constructor
         * 
         * @param tableColumn
         */
        public CustomColumn(TableColumn tableColumn) {

            // Holds the live TableColumn, so getName and getModelIndex always read its current
            // values.
            this.tableColumn = tableColumn;

            // The renderer and preferred width are captured once here. Later changes to the column
            // do not alter these stored values.
            this.originalCellRenderer = this.tableColumn.getCellRenderer();
            this.originalPreferredWidth = this.tableColumn.getPreferredWidth();

        }

        public TableCellRenderer getOriginalCellRenderer() {
            return this.originalCellRenderer;
        }

        public int getOriginalPreferredWidth() {
            return this.originalPreferredWidth;
        }

        /**
         * The cast assumes the header value is a String, as populateColumnsList also does.
         */
        public String getName() {
            return (String) this.tableColumn.getHeaderValue();
        }

        public int getModelIndex() {
            return this.tableColumn.getModelIndex();
        }

        public TableColumn getTableColumn() {
            return this.tableColumn;
        }
    }
}
