/*
 * Shows a modal dialog that lists the steps of a long task under a header, marking the running
 * step with an arrow icon and each finished step with a check or a failure icon. The constructors
 * only store their arguments and call init, which builds a scroll pane around a ProgressPanel,
 * adds an optional message label and Cancel button, and then queues sizing, centering and showing
 * on the Swing event thread. Callers report progress through progressUpdate, which forwards the
 * step index to ProgressPanel.updateLabelPanel. That work is also queued on the event thread, so
 * progress can be reported from a worker thread. Pressing Cancel only calls the callback;
 * actionPerformed never closes the dialog itself.
 */
package com.obroren.common.ui.components;

import com.obroren.common.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class BProgressDialog extends JDialog implements ActionListener {
    /**
     * Because of constrain's argument order, STEP_LABEL_VGAP ends up as the left inset of every
     * step and error label, while STEP_LABEL_HGAP is the gap between a step label's icon and its
     * text.
     */
    private static final int STEP_LABEL_VGAP = 10;
    private static final int STEP_LABEL_HGAP = 10;

    private ProgressPanel progressPanel;
    private JScrollPane scrollPane;

    /**
     * True exactly when a callback was given. It decides whether init shows the Cancel button and
     * registers this dialog as its listener.
     */
    private boolean allowCancel;
    private JPanel controlAndMessagePanel;
    private JLabel messageBox;
    /**
     * When false, init never creates messageBox, so it stays null and messageUpdate does nothing.
     */
    private boolean _hasMessageBox = false;

    private JPanel buttonPanel;
    private JButton cancelButton;
    private TaskCancelledCallback callback;
    private String taskHeader;
    private List<String> steps;

    public BProgressDialog(Frame frame, String title, String header, List<String> stepsInfo) {
        this(frame, title, header, stepsInfo, false, null);
    }

    public BProgressDialog(Frame frame, String title, String header, List<String> stepsInfo,
        boolean hasMessageBox) {
        this(frame, title, header, stepsInfo, hasMessageBox, null);
    }

    public BProgressDialog(Frame frame, String title, String header, List<String> stepsInfo,
        TaskCancelledCallback callback) {
        this(frame, title, header, stepsInfo, false, callback);
    }

    /**
     * Every shorter constructor delegates here, and a null callback hides the Cancel button. init
     * only schedules the showing through invokeLater, so the constructor returns before the modal
     * dialog appears, even when it is called on the event thread.
     */
    public BProgressDialog(Frame frame, String title, String header, List<String> stepsInfo,
        boolean hasMessageBox, TaskCancelledCallback callback) {
        super(frame, title);
        taskHeader = header;
        steps = stepsInfo;
        _hasMessageBox = hasMessageBox;
        this.callback = callback;
        allowCancel = (callback != null);

        setModal(true);
        init(null);
    }

    public BProgressDialog(Frame frame, String title, String header, List<String> stepsInfo,
        boolean hasMessageBox, TaskCancelledCallback callback, Dimension size) {
        // Same as the six-argument constructor, except that a non-null size is applied with
        // setSize in place of pack.
        super(frame, title);
        taskHeader = header;
        steps = stepsInfo;
        _hasMessageBox = hasMessageBox;
        this.callback = callback;
        allowCancel = (callback != null);

        setModal(true);
        init(size);
    }

    // ***************************** PUBLIC METHODS *****************************

    public void progressUpdate(int last) {
        // Reports step last as finished without error: the empty text makes updateLabelPanel set
        // the check icon. Passing -1 changes nothing.
        progressPanel.updateLabelPanel(last, "");
    }
    
    public void progressUpdate(int last, String message) {
        // Step indexes count from 0 in the order of stepsInfo. A null or blank message marks the
        // step as done, and any other text marks it as failed and shows that text in red below it.
        // For example, progressUpdate(0, "timeout") puts the failure icon on step 0 and the arrow
        // on step 1.
        progressPanel.updateLabelPanel(last, message);
    }
    
    public void messageUpdate(String message) {
        // Does nothing unless the dialog was built with hasMessageBox true.
        if (messageBox != null) {
            messageBox.setText(message);
        }
    }

    public void setCancelButtonText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public JButton getCancelButton() {
        // Returns the button even without a callback. In that case the button exists but sits in
        // no displayed panel and has no listener.
        return cancelButton;
    }

    // *********************** END OF PUBLIC METHODS ****************************

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The button is registered only when a callback exists, but the null check still guards
        // the call.
        if (ae.getSource() == cancelButton) {
            if (callback != null) {
                callback.taskCancelled();
            }
        }
    }

    // *********************** PRIVATE METHODS ****************************

    private void init(final Dimension newSize) {
        // The window's close control does nothing, so the dialog can only be closed through code,
        // for example from the cancel callback.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        scrollPane = new JScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // ProgressPanel reads taskHeader and steps while it is being built, so the constructors
        // assign those fields before calling init.
        progressPanel = new ProgressPanel(steps);
        scrollPane.setViewportView(progressPanel);

        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        controlAndMessagePanel = new JPanel(new BorderLayout());

        buttonPanel = new JPanel();
        // The button is created even when it will not be shown, so that getCancelButton and
        // setCancelButtonText always have a button to work on.
        cancelButton = new JButton("Cancel");
        buttonPanel.add(cancelButton);
        if (allowCancel) {
            controlAndMessagePanel.add(buttonPanel, BorderLayout.SOUTH);
            cancelButton.addActionListener(this);
        }

        if (_hasMessageBox) {
            // The label shows placeholder text until the first messageUpdate. Inside
            // controlAndMessagePanel it sits above the button row.
            messageBox = new JLabel("MessageBox");
            EtchedBorder eb = new EtchedBorder(EtchedBorder.LOWERED);
            EmptyBorder empty = new EmptyBorder(3, 5, 3, 0);
            CompoundBorder cb = new CompoundBorder(eb, empty);
            messageBox.setBorder(cb);
            controlAndMessagePanel.add(messageBox, BorderLayout.NORTH);
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        // The bottom panel is added only when it has something in it. Otherwise the scroll pane
        // fills the whole dialog.
        if (allowCancel || _hasMessageBox) {
            getContentPane().add(controlAndMessagePanel, BorderLayout.SOUTH);
        }

        // Centering reads the dialog's size, so setSize or pack must run first. Because the dialog
        // is modal, setVisible(true) inside this Runnable does not return until the dialog is
        // hidden.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (newSize != null) {
                    setSize(newSize);
                }
                else {
                    pack();
                }
                centerDialog();
                setResizable(true);
                setVisible(true);
            }
        });

    }

    /**
     * Centers the dialog over its owner in screen coordinates. For example, an 800x600 owner at
     * (100,50) and a 300x200 dialog give offsets (250,200), so the dialog goes to (350,250). If
     * the dialog is larger than the owner, the offsets are negative.
     */
    private void centerDialog() {
        Container parent = this.getParent();
        Point parentLocation = parent.getLocation();
        Dimension parentSize = parent.getSize();
        Dimension dialogSize = this.getSize();
        int x = (parentSize.width - dialogSize.width) / 2;
        int y = (parentSize.height - dialogSize.height) / 2;

         this.setLocation(parentLocation.x + x, parentLocation.y + y);
    }

    // *********************** END OF PRIVATE METHODS ****************************

    class ProgressPanel extends JPanel {
        /**
         * Each panel loads its four icons through ResourceManager's class resources, so the paths
         * are resolved relative to that class's package.
         */
        private ImageIcon CHECK_IMAGE = new ImageIcon(Toolkit.getDefaultToolkit()
                .getImage(ResourceManager.class.getResource("images/progress_checkmark_icon.gif")));
        private ImageIcon ARROW_IMAGE = new ImageIcon(Toolkit.getDefaultToolkit()
                .getImage(ResourceManager.class.getResource("images/rotating_anim_arrow.gif")));
        private ImageIcon FAILED_IMAGE = new ImageIcon(Toolkit.getDefaultToolkit()
                .getImage(ResourceManager.class.getResource("images/fatal_3.gif")));
        private ImageIcon EMPTY_IMAGE = new ImageIcon(Toolkit.getDefaultToolkit()
                .getImage(ResourceManager.class.getResource("images/transparent_15x4.gif")));

        private JPanel labelPanel;

        /**
         * Holds two slots per step: slot 2i is the text label of step i and slot 2i+1 is its red
         * error label. updateLabelPanel depends on this layout.
         */
        private JLabel[] labelArray;

        private JLabel titleText;
        private List<String> steps;

        public ProgressPanel(List<String> steps) {
            titleText = new JLabel();
            setLayout(new GridBagLayout());
            this.steps = steps;
            addLabelPanel();
        }

        // *********************** PRIVATE METHODS ****************************

        private void addLabelPanel() {
            // Builds a one-column grid: the header goes in grid row 0, step i in row 2i+1 and its
            // error label in row 2i+2. The step labels start with a transparent icon, so the text
            // stays aligned when the arrow or a check replaces it.
            labelPanel = new JPanel();
            labelPanel.setLayout(new GridBagLayout());

            titleText = new JLabel();
            titleText.setHorizontalAlignment(JLabel.LEFT);
            titleText.setText(taskHeader);
            constrain(labelPanel, titleText, 0, 0, 1, 1, 
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 0, 0, 0, 0);

            // At least one step is required, because the arrow is always set on slot 0 and an
            // empty list throws ArrayIndexOutOfBoundsException there.
            int numberOfLabels = steps.size();

            // Two labels per step: the step text and its (initially hidden) error text.
            labelArray = new JLabel[numberOfLabels * 2];

            int rowLabelCount = 0;
            int labelArrayIndex = rowLabelCount;

            for (int i = 0; i < numberOfLabels; i++) {
                labelArrayIndex = rowLabelCount;

                JLabel infoLabel = new JLabel(steps.get(i), JLabel.LEFT);
                infoLabel.setIcon(EMPTY_IMAGE);
                infoLabel.setIconTextGap(STEP_LABEL_HGAP);

                // With labelArrayIndex equal to 2i, step i goes to grid row 2i+1. For example,
                // step 1 goes to slot 2 and row 3.
                constrain(labelPanel, infoLabel, 0, labelArrayIndex + 1, 1, 1, 
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 5, STEP_LABEL_VGAP, 0, 5);

                labelArray[labelArrayIndex] = infoLabel;

                // The next slot holds the error label of this step.
                rowLabelCount++;
                labelArrayIndex = rowLabelCount;

                JLabel errorLabel = new JLabel();
                errorLabel.setForeground(Color.RED);
                constrain(labelPanel, errorLabel, 0, labelArrayIndex + 1, 1, 1, 
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, 5, STEP_LABEL_VGAP, 0, 5);
                // The error label keeps its row in the grid but stays hidden until its step fails.
                errorLabel.setVisible(false);

                labelArray[labelArrayIndex] = errorLabel;
                rowLabelCount++;
            }

            // First step is set as active.
            labelArray[0].setIcon(ARROW_IMAGE);
            // The weighty of 1 on labelPanel, with the NORTHWEST anchor, keeps the list pinned to
            // the top left when the dialog is taller than the list.
            constrain(this, labelPanel, 0, 0, 1, 1, 
                GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1, 1, 0, 0, 15, 0);

        }

        private void updateLabelPanel(final int lastThatCompleted, final String errorText) {
            // Runs on the event thread, which lets worker threads call progressUpdate. With three
            // steps, labelArray has length 6: for lastThatCompleted 1 the check goes on slot 2 and
            // the arrow on slot 4, and for 2 the check goes on slot 4 and no arrow is set, because
            // 6 is not less than 6.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (lastThatCompleted != -1) {
                        if (isStringEmpty(errorText)) {
                            labelArray[lastThatCompleted * 2].setIcon(CHECK_IMAGE);
                        }
                        else {
                            labelArray[lastThatCompleted * 2].setIcon(FAILED_IMAGE);
                            labelArray[lastThatCompleted * 2 + 1].setVisible(true);

                            // The leading spaces indent the error text under the step text.
                            labelArray[lastThatCompleted * 2 + 1].setText("        " + errorText);
                        }

                        if (labelArray.length > (lastThatCompleted * 2 + 2)) {
                            labelArray[lastThatCompleted * 2 + 2].setIcon(ARROW_IMAGE);
                            labelArray[lastThatCompleted * 2 + 2].setIconTextGap(STEP_LABEL_HGAP);
                        }
                    }
                }
            });

        }

        /**
         * row sets gridx and column sets gridy. Insets are set only when their sum is positive, so
         * all-zero margins keep the default Insets of GridBagConstraints. The parent must use a
         * GridBagLayout, or the cast fails.
         */
        private void constrain(Container parent, Component child, int row, int column, 
                int width, int height, int fillType, int anchor, double weightx, double weighty, 
                int top, int left, int bottom, int right) {

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = row;
            c.gridy = column;
            c.gridwidth = width;
            c.gridheight = height;
            c.fill = fillType;
            c.anchor = anchor;
            c.weightx = weightx;
            c.weighty = weighty;
            if ((top + bottom + left + right) > 0) {
                c.insets = new Insets(top, left, bottom, right);
            }
            ((GridBagLayout) parent.getLayout()).setConstraints(child, c);
            parent.add(child);
        }

        private boolean isStringEmpty(String string) {
            // Text made only of whitespace counts as empty, so it is treated as success.
            if (string == null || string.trim().equals("")) {
                return true;
            }
            else {
                return false;
            }
        }

        // *********************** END OF PRIVATE METHODS ****************************
    }

}
