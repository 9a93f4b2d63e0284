package com.obroren.common.ui.panel;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFlexTextLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * This is a container for choosing assets. The left component is where
 * the source data is located and the right component is where the move
 * destination is located. The "Add" and "Remove" buttons are what add
 * the selected data. The buttons can perform the remove and add
 * actions.
 */
public class BPickerPanel extends BPanel {

    /**
     * Loaded once when the class loads, from images/ next to ResourceManager, and shared by the
     * arrow buttons of every picker.
     */
    public static final ImageIcon RIGHT_ICON = new ImageIcon(Toolkit.getDefaultToolkit()
            .getImage(ResourceManager.class.getResource("images/right_arrow.gif")));
    public static final ImageIcon LEFT_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ResourceManager.class.getResource("images/left_arrow.gif")));

    /**
     * Resolved once at class load, so later resource or locale changes do not reach find labels
     * created afterward.
     */
    public static final String FIND_TEXT = ResourceManager.getString(CommonStrings.KEY_FIND);

    private static final String FONT_TYPE = Font.DIALOG;

    private BButton rightArrowButton;

    private BButton leftArrowButton;

    private JComponent leftComponent;

    private String leftTitle;

    private JComponent rightComponent;

    private String rightTitle;

    private TitledPanel leftPanel;

    private TitledPanel rightPanel;

    private boolean useSplitPane;

    private BButton findLeftButton;

    private BButton findRightButton;

    private BFlexTextLabel findLabel;

    private boolean showFind;

    private JSplitPane splitPane;

    /**
     * @param leftComponent
     *            The component on the left.
     * @param leftTitle
     *            The title on the left.
     * @param rightComponent
     *            The component on the right.
     * @param rightTitle
     *            The title on the right.
     */
    public BPickerPanel(JComponent leftComponent, String leftTitle, JComponent rightComponent, String rightTitle) {
        this(leftComponent, leftTitle, rightComponent, rightTitle, false, false);
    }

    /**
     * @param leftComponent
     *            The component on the left.
     * @param leftTitle
     *            The title on the left.
     * @param rightComponent
     *            The component on the right.
     * @param rightTitle
     *            The title on the right.
     * @param useSplitPane
     *            True to use a split pane.
     * @param showFind
     *            Show the find buttons on the left and right.
     */
    public BPickerPanel(JComponent leftComponent, String leftTitle, JComponent rightComponent, String rightTitle,
            boolean useSplitPane, boolean showFind) {
        this.rightArrowButton = new BButton();
        this.leftArrowButton = new BButton();
        this.leftComponent = leftComponent;
        this.leftTitle = leftTitle;
        this.rightComponent = rightComponent;
        this.rightTitle = rightTitle;
        this.useSplitPane = useSplitPane;
        this.showFind = showFind;

        // Must stay after the field assignments: the layout reads the components, titles,
        // useSplitPane and showFind, and replaces both arrow buttons with the icon buttons that
        // are displayed.
        createMainPanel();
    }

    /**
     * This action will be called when the left arrow is pressed. Common
     * implementation of a remove action.
     * 
     * @param action
     *            The action to use.
     */
    public void setLeftAction(Action action) {
        this.leftArrowButton.setAction(action);
    }

    /**
     * This action will be called when the right arrow is pressed. Common
     * implementation of an add action.
     * 
     * @param action
     *            The action to use.
     */
    public void setRightAction(Action action) {
        this.rightArrowButton.setAction(action);
    }

    /**
     * Find the left item.
     * 
     * @param action
     *            The find action.
     */
    public void setFindLeftAction(Action action) {
        // The find buttons exist only when the panel was built with showFind true; otherwise this
        // throws NullPointerException.
        findLeftButton.setAction(action);
    }

    /**
     * Find the right item.
     * 
     * @param action
     *            The find action.
     */
    public void setFindRightAction(Action action) {
        // Same precondition as setFindLeftAction: the panel must have been built with showFind
        // true.
        findRightButton.setAction(action);
    }

    /**
     * @param title
     *            Set the title of the left component.
     */
    public void setLeftTitle(String title) {
        this.leftTitle = title;
        // If the panel has not been built yet, only the field changes; the stored title is used
        // when getLeftPanel creates it.
        if (this.leftPanel != null)
            this.leftPanel.setTitle(title);
    }

    /**
     * @return The left component panel.
     */
    public TitledPanel getLeftPanel() {
        // Built on the first call and reused afterward, so getLeftTitle is read only once; later
        // title changes go through setLeftTitle.
        if (this.leftPanel == null)
            this.leftPanel = new TitledPanel(this.leftComponent, getLeftTitle());
        return this.leftPanel;
    }

    /**
     * @param title
     *            Set the title of the right component.
     */
    public void setRightTitle(String title) {
        this.rightTitle = title;
        if (this.rightPanel != null)
            this.rightPanel.setTitle(title);
    }

    /**
     * @return The right component panel.
     */
    public TitledPanel getRightPanel() {
        if (this.rightPanel == null)
            this.rightPanel = new TitledPanel(this.rightComponent, getRightTitle());
        return this.rightPanel;
    }

    /**
     * Null unless the panel was built with useSplitPane true.
     */
    public JSplitPane getSplitPane() {
        return splitPane;
    }

    /**
     * Method for building main panel.
     */
    protected void createMainPanel() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The 3 px right inset separates the left panel from the arrow column; it is reset to zero
        // before the right panel is added.
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);

        if (this.useSplitPane) {
            this.splitPane = new JSplitPane();
            this.splitPane.setBorder(null);
            this.splitPane.setDividerSize(8);
            this.splitPane.setOneTouchExpandable(true);
            this.splitPane.setLeftComponent(leftPanel);
            this.splitPane.setRightComponent(rightPanel);
            // A resize weight of 0.5 splits extra width evenly, e.g. 200 extra pixels give 100 to
            // each side.
            this.splitPane.setResizeWeight(0.5);
            this.splitPane.setContinuousLayout(true);

            BPanel leftSide = new BPanel();
            BPanel rightSide = new BPanel();

            // The arrow column goes in the left half with the left list, so it moves with the
            // divider instead of being split from that list.
            leftSide.add(getLeftPanel(), gridBagConstraints);

            // Weight 0 keeps the arrow column at its preferred width; it stretches only
            // vertically.
            gridBagConstraints.weightx = 0;
            gridBagConstraints.weighty = 1;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            leftSide.add(createCenterPanel(), gridBagConstraints);

            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            // REMAINDER ends the row. One constraints object is reused and changed between adds,
            // so each add depends on the values set just before it.
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            rightSide.add(getRightPanel(), gridBagConstraints);

            this.splitPane.setLeftComponent(leftSide);
            this.splitPane.setRightComponent(rightSide);

            // Added with the last constraints set above (weight 1, fill BOTH, no insets), so the
            // split pane fills this panel.
            add(splitPane, gridBagConstraints);
        } else {
            // Without a split pane, the left panel, the arrow column and the right panel share one
            // row of this panel.
            add(getLeftPanel(), gridBagConstraints);

            gridBagConstraints.weightx = 0;
            gridBagConstraints.weighty = 1;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            add(createCenterPanel(), gridBagConstraints);

            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            add(getRightPanel(), gridBagConstraints);
        }
    }

    /**
     * @return A panel that handles the adding and removing of items from the
     *         lists.
     */
    protected JComponent createCenterPanel() {
        BPanel panel = new BPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Glue above the buttons gets weight 0.8 and glue below gets 1, so extra height splits
        // about 44% above and 56% below, which puts the buttons a little above center.
        gridBagConstraints.weighty = .8;

        if (this.showFind) {
            gridBagConstraints.weightx = 0;
            // The find row, including the horizontal glue that ends it, has vertical weight 0, so
            // it keeps its preferred height at the top.
            gridBagConstraints.weighty = 0;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            panel.add(createFindPanel(), gridBagConstraints);

            gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            gridBagConstraints.weightx = 1;
            panel.add(Box.createHorizontalGlue(), gridBagConstraints);
            // With the find row present, the upper glue drops to 0.5 and the split becomes 1:2;
            // e.g. 90 spare pixels give 30 above the buttons and 60 below.
            gridBagConstraints.weighty = .5;
        }

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        panel.add(Box.createVerticalGlue(), gridBagConstraints);

        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        panel.add(createAddRemovePanel(), gridBagConstraints);

        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The last glue takes all remaining rows and the largest vertical weight.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        panel.add(Box.createVerticalGlue(), gridBagConstraints);

        return panel;
    }

    /**
     * @return The panel that holds the add and remove buttons.
     */
    protected JComponent createAddRemovePanel() {
        BPanel panel = new BPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER puts each button on its own row, right arrow above left. Fill HORIZONTAL gives
        // both the same width, and the insets leave 5 px above each.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(5, 1, 0, 1);

        // These replace the buttons created in the constructor; setLeftAction and setRightAction
        // act on these instances.
        this.rightArrowButton = new BButton(RIGHT_ICON);
        this.leftArrowButton = new BButton(LEFT_ICON);

        Insets margins = new Insets(2, 5, 2, 5);
        this.rightArrowButton.setMargin(margins);
        this.leftArrowButton.setMargin(margins);

        panel.add(this.rightArrowButton, gridBagConstraints);
        panel.add(this.leftArrowButton, gridBagConstraints);

        return panel;
    }

    /**
     * @return The panel that holds the find buttons and the label.
     */
    protected JComponent createFindPanel() {
        findLeftButton = new BButton();
        findLeftButton.setFont(new Font(FONT_TYPE, Font.BOLD, 12));
        findLeftButton.setText(">");
        findLeftButton.setMargin(new Insets(0, 0, 0, 0));
        // Fixing the minimum, preferred and maximum size at 13 by 13 stops layouts from resizing
        // the buttons; the zero margin lets the 12 point glyph fit.
        findLeftButton.setMaximumSize(new Dimension(13, 13));
        findLeftButton.setMinimumSize(new Dimension(13, 13));
        findLeftButton.setPreferredSize(new Dimension(13, 13));

        findRightButton = new BButton();
        findRightButton.setFont(new Font(FONT_TYPE, Font.BOLD, 12));
        findRightButton.setText("<");
        findRightButton.setMargin(new Insets(0, 0, 0, 0));
        findRightButton.setMaximumSize(new Dimension(13, 13));
        findRightButton.setMinimumSize(new Dimension(13, 13));
        findRightButton.setPreferredSize(new Dimension(13, 13));

        findLabel = new BFlexTextLabel();
        findLabel.setFont(new Font(FONT_TYPE, Font.PLAIN, 11));
        findLabel.setText(FIND_TEXT);

        BPanel panel = new BPanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The 20 px strut spaces the find label down from the top of the column.
        panel.add(Box.createVerticalStrut(20), gridBagConstraints);
        panel.add(findLabel, gridBagConstraints);
        panel.add(findLeftButton, gridBagConstraints);
        panel.add(findRightButton, gridBagConstraints);

        return panel;
    }

    /**
     * @return The title of the left component.
     */
    protected String getLeftTitle() {
        return this.leftTitle;
    }

    /**
     * @return The title of the right component.
     */
    protected String getRightTitle() {
        return this.rightTitle;
    }
}
