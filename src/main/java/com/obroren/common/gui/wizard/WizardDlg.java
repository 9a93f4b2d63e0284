/*
 * Presents a list of WizardStep objects one at a time inside a JDialog, or inside a JFrame through
 * embedInFrame, with a road map or caption, a status and info area and a row of navigation
 * buttons. addStep, insertStep and removeStep keep m_steps and m_stepVisitFlags aligned by index,
 * while m_currStep points at the shown step. getMain builds the content once and needs at least
 * one step; showDialog or embedInFrame then sizes the window, and runWizard activates the current
 * step. Clicks and keys meet in actionPerformed and keyPressed; Next, Back, Finish and, unless
 * isOnOKAsync is overridden, OK show a GlassPane that blocks input and start a worker that moves
 * the step or closes the window and hides the pane again. After each change, updateLayout
 * refreshes buttons, caption, road map and step title from the current step.
 */
package com.obroren.common.gui.wizard;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * The dialog is its own listener: actionPerformed handles the buttons registered in initControls
 * plus the detail checkbox, and keyPressed handles the keys bound in initMain.
 */
public class WizardDlg
    extends JDialog
    implements ActionListener, KeyListener, StatusWindow
{

    // button types
    public static int NEXT = 0;
    public static int PREVIOUS = 1;
    public static int FINISH = 2;
    public static int CANCEL = 3;
    public static int OK = 4;
    public static int HELP = 5;
    public static int LAST = 6;
    public static int ABOUT = 7;
    public static int PRINT = 8;

    /**
     * Values for m_roadMapType. The RoadMap constructor shows the step list and the help panel as
     * two tabs for BOTH_ROADMAP, only the step list for STEP_ROADMAP and only the help panel for
     * HELP_ROADMAP.
     */
    public static final int STEP_ROADMAP = 0;
    public static final int HELP_ROADMAP = 1;
    public static final int BOTH_ROADMAP = 2;

    /**
     * Static, so it applies to every wizard whose content is built after it is set. When false,
     * initMain puts the caption panel on top instead of a road map, getStepPreferredSize does not
     * widen for a road map, and the F1 and Help keys do nothing.
     */
    protected static boolean m_useRoadMap = true;

    public static void setUseRoadMap(boolean flag)
    {
        m_useRoadMap = flag;
    }

    /**
     * The texts are static and can be replaced, but the button fields copy their S_ labels when
     * each wizard is constructed, so a change reaches only wizards made afterwards; S_CLOSE,
     * S_NO_HELP_MSG1 and S_ERROR are read each time they are used.
     */
    public static String CLOSE = "Close";
    public static String S_CLOSE = "Close";
    public static String S_CANCEL = "Cancel";
    public static String S_WORKING = "Working...";
    public static String S_NO_HELP_MSG1 = "No help is for this step.";
    public static String S_NO_HELP_MSG2 = "Sorry, No help is available.";
    public static String S_ERROR = "Error";
    public static String S_STEPS = "Steps";
    public static String S_HELP = "Help";
    public static String S_NEXT = "Next >>";
    public static String S_PREV = "<< Back";
    public static String S_FINISH = "Finish";
    public static String S_OK = "OK";
    public static String S_LAST = "Last";
    public static String S_DETAIL = "Show details";
    public static String S_ABOUT = "About";
    public static String S_PRINT = "Print";
    /**
     * Mnemonics that layoutButtons sets on the buttons it places in the layout for several steps;
     * the one-step layout sets none.
     */
    public static char C_CLOSE = 'l';
    public static char C_CANCEL = 'c';
    public static char C_NEXT = 'n';
    public static char C_PREV = 'b'; // back
    public static char C_FINISH = 'f';
    public static char C_OK = 'o';
    public static char C_ABOUT = 'a';
    public static char C_PRINT = 'p';
    public static char C_HELP = 'h';

    /**
     * Shared by every wizard, since setDefaultDlgSize writes this static field. When this is the
     * chosen size and it is null, showDialog and embedInFrame pack the window and switch on
     * auto-sizing.
     */
    protected static Dimension m_defaultDlgSize = new Dimension(660, 400);

    /**
     * Lower bound checked by setDefaultDlgSize and applied to the width and height from
     * getStepPreferredSize.
     */
    protected static Dimension m_minDlgSize = new Dimension(300, 100);
    protected static Font captionFont = new Font("Arial", Font.BOLD, 16);
    protected static Font normalFont = new Font("Arial", Font.PLAIN, 12);
    protected static Font boldFont = new Font("Arial", Font.BOLD, 12);
    protected static Font explainFont = new Font("Arial", Font.BOLD, 10);

    /**
     * Built on the first getMain call; RoadMap.getRoadMapSize also uses it to find the window that
     * holds the wizard.
     */
    private JPanel mainPanel = null;

    /**
     * Read by the RoadMap constructor and by showHelp, so it must be set before getMain builds the
     * content.
     */
    protected int m_roadMapType = BOTH_ROADMAP;
    /**
     * Share of the window width given to the road map, kept strictly between 0 and 1 by
     * setRoadMapRatio.
     */
    protected double m_roadMapRatio = (double)1 / (double)3;
    /**
     * Share of the window height given to the road map; getStepPreferredSize divides the tallest
     * step by it to get a window height.
     */
    protected double m_roadMapHeightRatio = 0.8;
    /**
     * When true, showDialog and embedInFrame size the window from getStepPreferredSize instead of
     * the default size.
     */
    protected boolean m_useOptimalSize = false;

    protected RoadMap m_roadMap = null;

    /**
     * m_steps and m_stepVisitFlags are parallel: flag i says whether step i has been shown, and
     * addStep, insertStep and removeStep change both at the same index.
     */
    protected Vector m_steps = new Vector();
    protected Vector m_stepVisitFlags = new Vector(); // Boolean vector indicating which steps has been visited

    /**
     * Created with the S_ texts in force when this wizard is constructed.
     */
    protected JButton m_btnNext = new JButton(S_NEXT);
    protected JButton m_btnPrev = new JButton(S_PREV);
    protected JButton m_btnFinish = new JButton(S_FINISH);
    protected JButton m_btnCancel = new JButton(S_CANCEL);
    protected JButton m_btnOK = new JButton(S_OK);
    protected JButton m_btnHelp = new JButton(S_HELP);
    protected JButton m_btnLast = new JButton(S_LAST);
    protected JButton m_btnClose = new JButton(S_CLOSE);
    protected JButton m_btnAbout = new JButton(S_ABOUT);
    protected JButton m_btnPrint = new JButton(S_PRINT);

    /**
     * Read only by layoutButtons and take effect the next time it runs. In the multi-step row a
     * false flag leaves its button out; the one-step row always has Cancel and uses only
     * hasHelpBtn.
     */
    protected boolean hasAboutBtn = false;
    protected boolean hasHelpBtn = false;
    protected boolean hasCancelBtn = true;
    protected boolean hasPrintBtn = false;

    protected JPanel m_pnlButtons = new JPanel();
    protected JLabel m_lblCaption = new JLabel();
    protected JLabel m_lblTitle = new JLabel();
    protected JSeparator m_sepTitle = new JSeparator();
    /**
     * Replaced by a new separator on every layoutButtons call, which also adds it as a Debug
     * trigger; cleanup and OkFinishWorker remove the current one.
     */
    protected JSeparator m_jsp = null; // separator registered as a debug trigger

    /**
     * Status line written by showException, which hides it for null or empty text.
     */
    protected JLabel m_statusWindow = new JLabel(" ");
    protected JPanel m_pnlInfo = new JPanel();
    protected JCheckBox m_cbShowDetailedInfo = new JCheckBox(S_DETAIL);
    protected JLabel m_infoWindow = new JLabel();
    /**
     * Info texts set by showInfo; the checkbox chooses which one m_infoWindow shows.
     */
    protected String m_summaryInfo;
    protected String m_detailedInfo;

    protected JPanel m_pnlCaption = new JPanel();
    protected JPanel m_pnlCenter = new JPanel(new BorderLayout());

    /**
     * Title above the step component, set from the current step by initMain and updateLayout.
     */
    protected JLabel stepTitle = new JLabel(); // next to roadmap
    /**
     * Index of the shown step in m_steps and m_stepVisitFlags. The workers, gotoStep and nextStep
     * move it; removeStep lowers it when an earlier step is removed.
     */
    protected int m_currStep = 0;
    /**
     * Set by runWizard; from then on addStep, insertStep and removeStep rebuild and refresh the
     * buttons at once.
     */
    protected boolean m_isRunning = false;
    /**
     * Set by runInErrorMode; updateButtons reapplies the error buttons after each refresh.
     */
    protected boolean m_inErrorMode = false;
    /**
     * When true, resizeIfNecessary packs the window after each step change or info change.
     * showDialog and embedInFrame set it when the chosen size is null.
     */
    protected boolean m_isAutoSize = false;

    /**
     * Shown while a worker runs to block input; null until showDialog or embedInFrame sets it, and
     * setBlockEnabled does nothing then.
     */
    protected GlassPane glassPane;
    /**
     * Most recent worker started by onNext, onPrev or onOK; cleanup and InfoDialog call interrupt
     * on it.
     */
    protected SwingWorker proc;
    /**
     * Runs after the window is disposed by Cancel, Close or a successful OK, for example to close
     * an embedding frame.
     */
    protected Runnable containerCloser = null;
    /**
     * Lock taken while proc is replaced.
     */
    protected final String procLock = "proc lock";

    public WizardDlg(Frame owner, String title)
    {
        // Modal by default.
        this(owner, title, true);
    }

    public WizardDlg(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        initMe();
    }

    public WizardDlg(Dialog owner, String title, boolean children)
    {
        // Always modal when owned by a dialog.
        super(owner, title, true);
        initMe();
    }

    private void initMe()
    {
        // Closing the window from its title bar goes through onCancel, so the worker is
        // interrupted and containerCloser runs just as with the Cancel button.
        this.addWindowListener(new CloseWindowListener());
    }

    class CloseWindowListener
        extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            onCancel();
        }
    }

    /**
     * Exceptions from UIManager are swallowed, so an unknown class name leaves the current look
     * and feel in place.
     */
    public void setLookAndFeel(String s)
    {
        try
        {
            UIManager.setLookAndFeel(s);
        }
        catch (Exception e)
        {}
    }

    /**
     * m_inErrorMode keeps these buttons in effect after later step changes, since updateButtons
     * would otherwise enable Finish again.
     */
    public void runInErrorMode()
    {
        m_inErrorMode = true;
        setErrorModeButtons();
    }

    /**
     * Only these three buttons change: Cancel reads Close and still leads to onCancel, while
     * Finish and OK are disabled.
     */
    private void setErrorModeButtons()
    {
        m_btnCancel.setText(S_CLOSE);
        m_btnFinish.setEnabled(false);
        m_btnOK.setEnabled(false);
    }

    public void setCancelBtnToClose()
    {
        m_btnCancel.setText(S_CLOSE);
    }

    public Dimension getDefaultDlgWindowSize()
    {
        return m_defaultDlgSize;
    }

    /**
     * Changes the size shared by every wizard. A size smaller than getMinimumDlgSize in either
     * direction is ignored, so 250 by 400 is dropped against the 300 by 100 minimum; null selects
     * packing.
     */
    public void setDefaultDlgSize(Dimension d)
    {
        // dimension is valid only if its length >= min size.
        if (d != null)
        {
            if (d.getWidth() < getMinimumDlgSize().getWidth() || d.getHeight() < getMinimumDlgSize().getHeight())
            {
                return;
            }
            m_defaultDlgSize = d;
        }
        else
        {
            m_defaultDlgSize = null;
        }
    }

    public Dimension getMinimumDlgSize()
    {
        return m_minDlgSize;
    }

    /**
     * Needs a road map, so it is only valid when m_useRoadMap was true as getMain ran.
     */
    public Dimension getRoadMapSize()
    {
        return m_roadMap.getRoadMapSize();
    }

    /**
     * Takes the widest and the tallest step preferred size, which may come from different steps,
     * and scales them to a window size: the width is divided by the share left after the road map,
     * the height by m_roadMapHeightRatio, and each is raised to the minimum. With the road map on
     * and setRoadMapRatio(0.5), steps of 400 by 200 and 300 by 240 give 800 by 300. Every step
     * must be an AbstractWizardStep or the cast throws.
     */
    public Dimension getStepPreferredSize()
    {
        if (m_steps.size() == 0)
        {
            return getDefaultDlgWindowSize();
        }
        Dimension minSize = getMinimumDlgSize();
        int x = (int)minSize.getWidth();
        int y = (int)minSize.getHeight();

        int stepx = 0;
        int stepy = 0;

        for (int i = 0; i < m_steps.size(); i++)
        {
            Dimension d = ( (AbstractWizardStep)m_steps.get(i)).getPreferredSize();
            if (d != null)
            {
                int sx = (int)d.getWidth();
                Debug.print("Wizard", "Step Prefsize: px=" + d.getWidth() + " py=" + d.getHeight() + " ratio=" +
                            getRoadMapRatio());

                stepx = (stepx > sx) ? stepx : sx;
                stepy = (stepy > d.getHeight()) ? stepy : (int)d.getHeight();
            }
        }

        Debug.print("Wizard", "Step size1: x=" + stepx + " y=" + stepy);

        // Falls back to the default size, which may be null and then means packing, when no step
        // reports a positive size in one of the two directions.
        if (stepx == 0 || stepy == 0)
        {
            return getDefaultDlgWindowSize();
        }
        if (m_useRoadMap)
        {
            // The compound division truncates the result back to an int.
            stepx /= (1.0 - getRoadMapRatio());
        }
        stepy /= m_roadMapHeightRatio;
        stepx = (stepx < x) ? x : stepx;
        stepy = (stepy < y) ? y : stepy;

        Debug.print("Wizard", "Step size2: x=" + stepx + " y=" + stepy);

        return new Dimension(stepx, stepy);
    }

    public double getRoadMapRatio()
    {
        return m_roadMapRatio;
    }

    /**
     * Values outside the open range 0 to 1 are ignored, which keeps the divisor in
     * getStepPreferredSize above zero.
     */
    public void setRoadMapRatio(double ratio)
    {
        if (ratio > 0 && ratio < 1)
        {
            m_roadMapRatio = ratio;
        }
    }

    /**
     * Builds the content panel once: key bindings, listeners, road map or caption, buttons, title
     * and the current step's component, then refreshes it through updateLayout. The road map is
     * made before layoutButtons, since that reads the road map width for the button inset.
     */
    private void initMain()
    {
        if (m_steps.size() <= 0)
        {
            throw new RuntimeException("Expect at least one step in the wizard");
        }

        mainPanel = new JPanel(new BorderLayout());
        // The listener on the dialog itself covers keys pressed while the dialog owns focus.
        this.addKeyListener(this);
        // The same keys reach keyPressed wherever the focus is inside the wizard's content.
        int[] keys = {KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE, KeyEvent.VK_F1, KeyEvent.VK_HELP};
        for (int i = 0; i < keys.length; i++)
        {
            final int key = keys[i];
            mainPanel.registerKeyboardAction(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Builds a key event carrying the bound key code, so keyPressed decides the
                    // action for bindings and direct key events alike.
                    keyPressed(new KeyEvent(mainPanel, KeyEvent.KEY_PRESSED, e.getWhen(), e.getModifiers(), key,
                                            KeyEvent.CHAR_UNDEFINED));
                }
            }, KeyStroke.getKeyStroke(key, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }

        // initialize Controls
        initControls();
        m_cbShowDetailedInfo.addActionListener(this);

        // road map
        if (m_useRoadMap)
        {
            // RoadMap reads m_roadMapType in its constructor, so the type is fixed from here on.
            m_roadMap = new RoadMap(this);
        }

        // buttons
        layoutButtons();

        // center
        JPanel m_pnlTitle = new JPanel();

        m_pnlTitle.setLayout(new BoxLayout(m_pnlTitle, BoxLayout.Y_AXIS));
        stepTitle.setAlignmentY(0.0f);

        // append a vertical strut, so that the title will not go beyond the separator
        // also use alignx and aligny to solve the overlap problem
        m_pnlTitle.add(stepTitle);
        m_pnlTitle.add(Box.createVerticalStrut(6));
        m_pnlTitle.add(new JSeparator(SwingConstants.HORIZONTAL));
        m_pnlTitle.setAlignmentY(0.0f);

        m_pnlCenter.add(m_pnlTitle, BorderLayout.NORTH);

        if (m_useRoadMap)
        {
            mainPanel.add(m_roadMap, BorderLayout.WEST);

            // The content is resized with the window that holds it, a dialog or an embedding frame.
            mainPanel.addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    // getRoadMapSize reads the current window size, so the road map keeps its
                    // share of the width after each resize.
                    m_roadMap.setPreferredSize(getRoadMapSize());
                    m_roadMap.revalidate();
                }
            });
        }
        else
        {
            // Without a road map the caption panel, filled by initControls and updateCaption, sits
            // above the steps.
            mainPanel.add(m_pnlCaption, BorderLayout.NORTH);
        }

        // Only the current step's component is placed here; the workers, gotoStep and nextStep
        // swap in the others.
        JComponent stepComp = getCurrentStep().getComponent();
        stepComp.setAlignmentY(0.0f);
        stepComp.setAlignmentX(0.0f);
        m_pnlCenter.add(stepComp, BorderLayout.CENTER);

        stepTitle.setText(getCurrentStep().getStepTitle());

        m_pnlCenter.setBorder(LayoutHelper.createDefaultBorder());

        mainPanel.add(m_pnlCenter, BorderLayout.CENTER);
        mainPanel.add(m_pnlButtons, BorderLayout.SOUTH);
        updateLayout();

    } // initMain

    /**
     * Synchronized so two callers cannot build the content twice; the first call throws when no
     * step has been added yet.
     */
    public synchronized JPanel getMain()
    {
        if (mainPanel == null)
        {
            initMain();
        }
        return mainPanel;
    }

    /**
     * Activates the current step and marks it visited; afterwards step list changes rebuild the
     * buttons at once. showDialog calls it, while an embedding caller calls it after embedInFrame.
     * It throws when there are no steps.
     */
    public void runWizard()
    {
        getCurrentStep().activated();
        m_stepVisitFlags.set(m_currStep, Boolean.TRUE);
        m_isRunning = true;
    }

    /**
     * Puts the content into this dialog, sizes it, centers it over the owner and runs the wizard.
     * runWizard comes before show because show on a modal dialog does not return until the dialog
     * is hidden.
     */
    public void showDialog()
    {
        super.setTitle(getTitle());
        // The glass pane covers this dialog while workers run.
        this.setBlockGlass(new GlassPane(this));
        this.getContentPane().add(getMain(), BorderLayout.CENTER);

        // The step-based size or the shared default; a null result means pack now and again on
        // each step change.
        Dimension d = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();

        m_isAutoSize = (d == null);
        if (m_isAutoSize)
        {

            // initialize sizes
            pack();
        }
        else
        {
            setSize( (int)d.getWidth(), (int)d.getHeight());
        }
        this.setLocationRelativeTo(getParent());

        runWizard();
        super.show();
    }

    /**
     * Refreshes everything that depends on the current step: buttons, caption, road map help text
     * and step list, and the title. A step with null or empty help text shows S_NO_HELP_MSG1
     * instead.
     */
    protected void updateLayout()
    {
        updateButtons();
        updateCaption();
        WizardStep s = getCurrentStep();

        if (m_useRoadMap)
        {
            if (s.getHelpText() == null || s.getHelpText().length() == 0)
            {
                m_roadMap.helpText.setText(S_NO_HELP_MSG1);
            }
            else
            {
                m_roadMap.helpText.setText(LayoutHelper.getHTMLString(getCurrentStep().getHelpText()));
            }
            m_roadMap.updateDisplay();
        }
        stepTitle.setText(getCurrentStep().getStepTitle());
        Debug.print("Wizard", "Step title font:" + stepTitle.getFont());
    }

    /**
     * Appends the step with a not-visited flag. Once the wizard runs the buttons are rebuilt too,
     * since layoutButtons uses a different row for one step than for several; adding a second step
     * replaces OK with Back, Next and Finish.
     */
    public void addStep(WizardStep step)
    {
        m_steps.add(step);
        m_stepVisitFlags.add(Boolean.FALSE);

        if (m_isRunning)
        {
            layoutButtons();
            updateButtons();
        }
    }

    /**
     * Inserts the step directly after the first occurrence of afterStep, which may not lie before
     * the current step, so indexes up to the current one never shift. With index 2 current,
     * afterStep at index 1 is rejected, while afterStep at index 2 puts the new step at 3, next in
     * line.
     */
    public void insertStep(WizardStep step, WizardStep afterStep)
    {

        int pos = m_steps.indexOf(afterStep);
        if (pos == -1)
        {
            throw new IllegalArgumentException("The specified 'afterStep' doesn't exist" + afterStep);
        }

        if (pos < m_currStep)
        {
            throw new IllegalArgumentException(
                "Can't insert a step before the current step, curr step:" + m_currStep + ", after step is:" + pos);
        }

        m_steps.insertElementAt(step, pos + 1);
        m_stepVisitFlags.insertElementAt(Boolean.FALSE, pos + 1);

        if (m_isRunning)
        {
            layoutButtons();
            updateButtons();
        }
    }

    protected boolean isStepPresent(WizardStep step)
    {
        return m_steps.indexOf(step) != -1 ? true : false;
    }

    /**
     * Throws for a step that is not in m_steps.
     */
    boolean wasStepVisited(WizardStep step) // package local
    {
        int ind = m_steps.indexOf(step);
        if (ind == -1)
        {
            throw new RuntimeException("Specified step does not exist in the list of steps in this wizard, step:" +
                                       step);
        }
        return ( (Boolean)m_stepVisitFlags.get(ind)).booleanValue();
    }

    /**
     * Removes a step other than the current one; an absent step is ignored and the current step
     * throws. With index 3 current, removing index 1 leaves the same step shown, now at index 2.
     */
    public void removeStep(WizardStep step)
    {
        int index = m_steps.indexOf(step);
        if (index == m_currStep)
        {
            throw new RuntimeException("Sorry, can't remove the current page only non-current pages can be removed");
        }

        if (index == -1)
        { // If not present, don't try to delete it
            return;
        }

        m_steps.remove(step);
        // The flag is removed by index so that it stays aligned with the step removed just above.
        m_stepVisitFlags.remove(index);
        // A step removed before the current one moves the current index down with it.
        if (index < m_currStep)
        {
            m_currStep--;
        }

        if (m_isRunning)
        {
            layoutButtons();
            updateButtons();
        }
    }

    /**
     * Rebuilds the button area from scratch on every call. Row 0 holds the info panel, row 1 the
     * status line of showException, row 2 the separator and row 3 the buttons. With several steps
     * the order is About, Back, Next, Finish, glue, then Cancel, Print and Help as flagged. With
     * one step, OK and Cancel sit centered between glue cells.
     */
    protected void layoutButtons()
    {
        // Rebuilt from nothing on each call, so adding or removing steps can switch between the
        // two button rows.
        m_pnlButtons.removeAll();
        m_pnlButtons.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        int c = 0;
        int r = 0;

        m_pnlInfo.setLayout(new BorderLayout());
        m_pnlInfo.setBorder(BorderFactory.createEtchedBorder());
        // Hidden until showInfo supplies a summary.
        m_pnlInfo.setVisible(m_summaryInfo != null);
        m_pnlInfo.add(m_cbShowDetailedInfo, BorderLayout.NORTH);
        m_pnlInfo.add(m_infoWindow);

        // A fresh separator per call; only the latest one is kept in m_jsp for later trigger
        // removal.
        m_jsp = new JSeparator(SwingConstants.HORIZONTAL);
        Debug.addTrigger(m_jsp);

        if (m_steps.size() > 1)
        {
            // These seven buttons share one size: the widest preferred width and the first
            // button's height. Widths of 70 and 90 make every one of them 90 wide.
            JButton btns[] =
                new JButton[]
                {
                // have same size
                m_btnAbout, m_btnPrev, m_btnNext, m_btnFinish, m_btnCancel,
                m_btnPrint, m_btnHelp};

            int size = btns.length;
            int max = 0;

            for (int i = 0; i < btns.length; i++)
            {
                if (max < btns[i].getPreferredSize().getWidth())
                {
                    max = (int)btns[i].getPreferredSize().getWidth();
                }
            }
            Dimension d = new Dimension(max, (int)btns[0].getPreferredSize().getHeight());

            for (int i = 0; i < btns.length; i++)
            {
                btns[i].setPreferredSize(d);
            }

            // The info, status and separator rows span size + 1 columns, matching the eight cells
            // the button row can fill: seven buttons and one glue.
            LayoutHelper.addComp(m_pnlButtons, m_pnlInfo, gbc, c, r++, size + 1, 1,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
            LayoutHelper.addComp(m_pnlButtons, m_statusWindow, gbc, c, r++, size + 1, 1,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);

            LayoutHelper.addComp(m_pnlButtons, m_jsp, gbc, c++, r, size + 1, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.HORIZONTAL, 1, 0);
            r++;

            int widx = 0;

            if (m_useRoadMap)
            {
                // Only the first button in the row gets a left inset equal to the road map width,
                // lining it up with the step panel; the inset returns to 5 after About or, without
                // it, after Back.
                gbc.insets = new Insets(5, (int)m_roadMap.getRoadMapSize().getWidth(), 5, 5);
            }

            if (hasAboutBtn)
            {
                LayoutHelper.addComp(m_pnlButtons, m_btnAbout, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 0, 0);
                m_btnAbout.setMnemonic(C_ABOUT);
                gbc.insets = new Insets(5, 5, 5, 5);
            }

            LayoutHelper.addComp(m_pnlButtons, m_btnPrev, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.NONE, 0, 0);
            m_btnPrev.setMnemonic(C_PREV);
            gbc.insets = new Insets(5, 5, 5, 5);

            LayoutHelper.addComp(m_pnlButtons, m_btnNext, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.NONE, 0, 0);
            m_btnNext.setMnemonic(C_NEXT);

            LayoutHelper.addComp(m_pnlButtons, m_btnFinish, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.NONE, 0, 0);
            m_btnFinish.setMnemonic(C_FINISH);

            // The glue cell has weight 1 and takes the spare width, pushing Cancel, Print and Help
            // to the right.
            LayoutHelper.addComp(m_pnlButtons, Box.createHorizontalGlue(), gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.HORIZONTAL, 1, 0);

            if (hasCancelBtn)
            {
                LayoutHelper.addComp(m_pnlButtons, m_btnCancel, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 0, 0);
                m_btnCancel.setMnemonic(C_CANCEL);
            }

            if (hasPrintBtn)
            {
                LayoutHelper.addComp(m_pnlButtons, m_btnPrint, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 0, 0);
                m_btnPrint.setMnemonic(C_PRINT);
            }

            if (hasHelpBtn)
            { // show standard help window
                LayoutHelper.addComp(m_pnlButtons, m_btnHelp, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 0, 0);
                m_btnHelp.setMnemonic(C_HELP);
            }
        }
        else // only one step
        {
            // One step: OK, Cancel and Help share a size the same way as above.
            JButton btns[] =
                new JButton[]
                {
                // have same size
                m_btnOK, m_btnCancel, m_btnHelp};

            int size = btns.length;
            int max = 0;
            for (int i = 0; i < btns.length; i++)
            {
                if (max < btns[i].getPreferredSize().getWidth())
                {
                    max = (int)btns[i].getPreferredSize().getWidth();
                }
            }
            Dimension d = new Dimension(max, (int)btns[0].getPreferredSize().getHeight());

            for (int i = 0; i < btns.length; i++)
            {
                btns[i].setPreferredSize(d);
            }

            LayoutHelper.addComp(m_pnlButtons, m_pnlInfo, gbc, c, r++, size + 1, 1,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
            LayoutHelper.addComp(m_pnlButtons, m_statusWindow, gbc, c, r++, size + 1, 1,
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);

            // The separator spans size + 3 columns, the six cells of this row: three glue cells,
            // OK, Cancel and Help.
            LayoutHelper.addComp(m_pnlButtons, m_jsp, gbc, c++, r, size + 3, 1, GridBagConstraints.EAST,
                                 GridBagConstraints.HORIZONTAL, 1, 0);
            r++;

            int widx = 0;

            if (m_useRoadMap)
            {
                gbc.insets = new Insets(5, (int)m_roadMap.getRoadMapSize().getWidth(), 5, 5);
            }

            // Glue cells of weight 1 on both sides of OK and Cancel spread the spare width evenly
            // around them.
            LayoutHelper.addComp(m_pnlButtons, Box.createHorizontalGlue(), gbc, widx++, r, 1, 1,
                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);

            gbc.insets = new Insets(5, 5, 5, 5);

            LayoutHelper.addComp(m_pnlButtons, m_btnOK, gbc, widx++, r, 1, 1, GridBagConstraints.CENTER,
                                 GridBagConstraints.NONE, 0, 0);

            LayoutHelper.addComp(m_pnlButtons, Box.createHorizontalGlue(), gbc, widx++, r, 1, 1,
                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);

            LayoutHelper.addComp(m_pnlButtons, m_btnCancel, gbc, widx++, r, 1, 1, GridBagConstraints.CENTER,
                                 GridBagConstraints.NONE, 0, 0);

            LayoutHelper.addComp(m_pnlButtons, Box.createHorizontalGlue(), gbc, widx++, r, 1, 1,
                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);

            if (hasHelpBtn)
            {
                LayoutHelper.addComp(m_pnlButtons, m_btnHelp, gbc, widx++, r, 1, 1, GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 0, 0);
            }
        }

        // Revalidates the dialog so the rebuilt panel is laid out.
        this.validate();
        this.repaint();
    } // layoutButtons

    /**
     * Called once from initMain; each call adds another listener, so a second call would run each
     * click twice. Without a road map it also prepares the caption panel.
     */
    protected void initControls()
    {
        if (!m_useRoadMap)
        {
            m_pnlCaption.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new Insets(5, 5, 5, 5);

            m_lblTitle.setFont(captionFont);
            Debug.print("Wizard", "Caption font:" + m_lblTitle.getFont());

            m_lblTitle.setText(getTitle());

            // Only the caption label and its separator go into the caption panel; updateCaption
            // fills the label.
            m_pnlCaption.add(m_lblCaption);
            m_pnlCaption.add(m_sepTitle);
        }

        m_btnCancel.addActionListener(this);
        m_btnPrev.addActionListener(this);
        m_btnNext.addActionListener(this);
        m_btnFinish.addActionListener(this);
        m_btnOK.addActionListener(this);
        m_btnAbout.addActionListener(this);
        m_btnHelp.addActionListener(this);
        m_btnPrint.addActionListener(this);

    }

    protected String getHelpId()
    {
        return getCurrentStep().getHelpId();

    }

    /**
     * Only hides the given button.
     */
    public void registerHelp(JButton helpBtn)
    {
        helpBtn.setVisible(false);

    }

    /**
     * Routes each registered button and the detail checkbox by event source. A ValidationError
     * from Next, Back or Finish is shown against the parent window; the OK branch handles its own.
     */
    public void actionPerformed(ActionEvent evt)
    {
        try
        {
            if (evt.getSource() == m_btnHelp)
            {
                onHelp();
            }

            else if (evt.getSource() == m_btnCancel)
            {
                onCancel();
            }

            else if (evt.getSource() == m_btnOK)
            {

                // Decides whether this method closes the window; it ends up true only when an
                // overridden onOKAsync returns true.
                boolean doClose = true;
                try
                {
                    if (isOnOKAsync())
                    {
                        doClose = onOKAsync();
                    }
                    else
                    {
                        // OkFinishWorker closes the dialog once every step validates.
                        onOK();
                        doClose = false;
                    }
                }
                catch (ValidationError e)
                {
                    doClose = false;

                    WizardStep s = e.getStep();
                    if (s != getCurrentStep()) { // go to the step first
                        // An unknown step gives index -1, which gotoStep ignores, so the error
                        // then shows on the current step.
                        gotoStep(m_steps.indexOf(s));
                    }
                    displayError(this, e.getErrMsg(), e.getComponent());
                }

                if (doClose)
                {

                    // The closing happens only while the dialog itself is showing.
                    if (this.isVisible())
                    {
                        setVisible(false);
                        dispose();

                        if (containerCloser != null)
                        {
                            containerCloser.run();
                        }
                    }
                }
            }

            else if (evt.getSource() == m_btnFinish)
            {
                onFinish();
            }

            else if (evt.getSource() == m_btnNext)
            {
                onNext();
            }

            else if (evt.getSource() == m_btnPrev)
            {
                onPrev();
            }

            else if (evt.getSource() == m_btnAbout)
            {
                onAbout();
            }

            else if (evt.getSource() == m_btnPrint)
            {
                onPrint();
            }

            else if (evt.getSource() == m_cbShowDetailedInfo)
            {
                // Switches between detailed and summary text, then repacks when auto-sizing.
                m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? m_detailedInfo : m_summaryInfo);
                resizeIfNecessary();
            }
        }
        catch (ValidationError e)
        {
            displayError(this.getParent(), e.getErrMsg(), e.getComponent());
        }
    }

    /**
     * Enter acts on the most advanced enabled button: Finish, else Next, or OK with one step. The
     * keys act through doClick, so they follow the same actionPerformed path as a mouse click.
     */
    public void keyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (m_steps.size() > 1)
            {
                if (m_btnFinish.isEnabled())
                {
                    m_btnFinish.doClick();
                }
                else if (m_btnNext.isEnabled())
                {
                    m_btnNext.doClick();
                }
            }
            else
            {
                m_btnOK.doClick();
            }
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            m_btnCancel.doClick();
        }

        // Help or F1 shows the help tab of the road map
        else if ((evt.getKeyCode() == KeyEvent.VK_HELP ||
                  evt.getKeyCode() == KeyEvent.VK_F1) && m_useRoadMap)

        {
            // Selects the help tab when both tabs exist, then refreshes the help text for the
            // current step.
            m_roadMap.showHelp();
            updateLayout();
            validate();
            repaint();
        }

    }

    /**
     * Requires a road map.
     */
    public void updateRoadMap()
    {
        m_roadMap.updateDisplay();
    }

    public void keyReleased(KeyEvent evt)
    {}

    public void keyTyped(KeyEvent evt)
    {}

    /**
     * Sets each button from the current step's position and flags; with one step nothing changes
     * here. With three steps at index 2, About, Next and Help are hidden, Cancel is disabled, and
     * Finish and Print are shown and enabled.
     */
    protected void updateButtons()
    {
        if (m_steps.size() > 1)
        {
            WizardStep s = getCurrentStep();
            boolean hasAbout;
            hasAbout = (m_currStep == 0);
            m_btnAbout.setEnabled(hasAbout);
            m_btnAbout.setVisible(hasAbout);

            boolean prevBtn;
            prevBtn = (m_currStep > 0 && s.getPreviousButtonEnabled());
            m_btnPrev.setEnabled(prevBtn);

            boolean nextBtn;
            nextBtn = s.getNextButtonEnabled();
            // Next takes its enabled state from the step, then its visibility from the position:
            // it disappears on the last step or on a step that reports itself final.
            m_btnNext.setEnabled(nextBtn);
            nextBtn = (m_currStep < (m_steps.size() - 1) && !s.isFinalStep());
            m_btnNext.setVisible(nextBtn);

            boolean cancelBtn;
            // Cancel is usable only before the last or final step and only when the step allows
            // it.
            cancelBtn =
                (m_currStep < (m_steps.size() - 1) && !s.isFinalStep() && s.getCancelButtonEnabled());
            m_btnCancel.setEnabled(cancelBtn);

            boolean finishBtn;
            finishBtn = (m_currStep == (m_steps.size() - 1) || s.isFinalStep());
            m_btnFinish.setEnabled(finishBtn);
            m_btnFinish.setVisible(finishBtn);

            boolean printBtn;
            printBtn = (m_currStep == (m_steps.size() - 1) || s.isFinalStep());
            m_btnPrint.setVisible(printBtn);
            m_btnPrint.setEnabled(printBtn);

            boolean helpBtn;
            helpBtn = (m_currStep != (m_steps.size() - 1) && !s.isFinalStep());
            m_btnHelp.setVisible(helpBtn);
            m_btnHelp.setEnabled(helpBtn);

            // Runs last, because the lines above may have enabled Finish again.
            if (m_inErrorMode)
            {
                setErrorModeButtons();
            }
        }
    }

    /**
     * Only without a road map. With several steps an optional step at index 1 named Options gets
     * the caption STEP 2: Options. (Optional), wrapped by LayoutHelper.getHTMLString; a single
     * step gets an empty caption and no separator.
     */
    protected void updateCaption()
    {
        if (!m_useRoadMap)
        {
            WizardStep s = getCurrentStep();

            String caption = null;

            if (m_steps.size() > 1)
            {

                caption = "STEP " + (m_currStep + 1) + ": " + s.getName() + ".";
                if (s.isOptional())
                {
                    caption += " (Optional)";
                }
                caption = LayoutHelper.getHTMLString(caption);
            }
            else
            {
                caption = "";
            }
            m_lblCaption.setText(caption);
            m_lblCaption.setForeground(ColorAndFont.WIZ_DLG_CAPTION_FG);
            m_sepTitle.setVisible(m_steps.size() > 1);
        }
    }

    public int getStepVectorCount()
    {
        return m_steps.size();
    }

    /**
     * Returns the current index, not the number of steps; getStepVectorCount gives the count.
     */
    public int getStepCount()
    {
        return m_currStep;
    }

    /**
     * Throws when m_currStep lies outside m_steps, for example before any step is added.
     */
    public WizardStep getCurrentStep()
    {
        return (WizardStep)m_steps.get(m_currStep);
    }

    /**
     * Null at the first step.
     */
    protected WizardStep getPrevStep()
    {
        return m_currStep > 0 ? (WizardStep)m_steps.get(m_currStep - 1) : null;
    }

    /**
     * Null at the last step.
     */
    protected WizardStep getNextStep()
    {
        return m_currStep < (m_steps.size() - 1) ? (WizardStep)m_steps.get(m_currStep + 1) : null;
    }

    /**
     * Hook for subclasses, called by the workers, gotoStep and nextStep with the outgoing and the
     * incoming step before m_currStep changes.
     */
    protected void preStepActivate(WizardStep cur, WizardStep next)
    {
    }

    public void setBlockGlass(GlassPane glass)
    {
        glassPane = glass;
    }

    /**
     * Shows or hides the blocking glass pane; the workers' finished methods call it with false.
     */
    public void setBlockEnabled(boolean enabled)
    {
        if (glassPane != null)
        {
            glassPane.setVisible(enabled);
        }
    }

    /**
     * Starts a NextStepWorker; the glass pane is shown before start so input is blocked while it
     * runs, and the worker's finished hides it again.
     */
    protected void onNext() throws ValidationError
    {

        Debug.print("Wizard", "Enter Next Action");
        synchronized (procLock)
        {
            proc = new NextStepWorker(this);
        }
        this.setBlockEnabled(true);
        proc.start();
    }

    /**
     * Same as onNext, with a PrevStepWorker.
     */
    protected void onPrev() throws ValidationError
    {
        Debug.print("Wizard", "Enter Previous/Back Action");
        synchronized (procLock)
        {
            proc = new PrevStepWorker(this);
        }
        this.setBlockEnabled(true);
        proc.start();
    }

    /**
     * Interrupts any worker and drops the debug trigger through cleanup, then hides and disposes
     * the window and runs containerCloser. No step is validated here.
     */
    protected void onCancel()
    {
        this.cleanup();
        setVisible(false);
        dispose();

        if (containerCloser != null)
        {
            containerCloser.run();
        }
    }

    /**
     * Starts an OkFinishWorker, which closes the window only when validateSteps passes.
     */
    protected void onOK() throws ValidationError
    {
        Debug.print("Wizard", "Enter OK/Finish Action");
        synchronized (procLock)
        {
            proc = new OkFinishWorker(this);
        }
        this.setBlockEnabled(true);
        proc.start();
    }

    /**
     * Override to return true so that OK calls onOKAsync instead of starting an OkFinishWorker.
     */
    protected boolean isOnOKAsync()
    {
        return false;
    }

    /**
     * The result tells actionPerformed whether to close the window; a ValidationError thrown here
     * sends the wizard to the failing step and shows the message.
     */
    protected boolean onOKAsync() throws ValidationError
    {
        Debug.print("Wizard", "onOKAsync");
        return true;
    }

    protected void onAbout()
    {}

    /**
     * Same closing sequence as onCancel, with a log line first.
     */
    public void onClose()
    {
        Debug.print("Wizard", "Close wizard");
        this.cleanup();
        setVisible(false);
        dispose();

        if (containerCloser != null)
        {
            containerCloser.run();
        }
    }

    protected void onPrint()
    {}

    protected void onHelp()
    {}

    /**
     * Finish always takes the worker path through onOK; isOnOKAsync is not consulted.
     */
    protected void onFinish() throws ValidationError
    {
        Debug.print("Wizard", "Finish Wizard");
        onOK();
    }

    /**
     * Calls interrupt on the last started worker, if any, and removes the current separator's
     * debug trigger.
     */
    public void cleanup()
    {
        Debug.print("Wizard", "Cleanup Wizard");
        if (proc != null)
        {
            proc.interrupt();
        }

        Debug.removeTrigger(m_jsp);
    }

    /**
     * Jumps straight to index i on the calling thread; indexes outside the step list are ignored.
     * Unlike the workers it calls neither preNextStep nor prePrevStep. Asking for the current
     * index deactivates and reactivates the same step.
     */
    protected void gotoStep(int i)
    {
        if (i < 0 || i >= this.getStepVectorCount())
        {
            return;
        }
        int stepDiff = i - m_currStep;

        WizardStep os = (WizardStep)m_steps.get(m_currStep);
        os.deactivated();
        m_pnlCenter.remove(os.getComponent());

        WizardStep ns = (WizardStep)m_steps.get(i);

        this.preStepActivate(os, ns);
        m_currStep = i;

        m_pnlCenter.add(getCurrentStep().getComponent(), BorderLayout.CENTER);

        ns.activated();

        resizeIfNecessary();

        // set visited flag
        m_stepVisitFlags.set(m_currStep, Boolean.TRUE);

        updateLayout();
        this.validate();
        this.repaint();
    }

    /**
     * Returns the index of the first step whose getName equals name, or -1; a null name throws.
     */
    public int getStepNum(String name)
    {
        for (int i = 0; i < this.getStepVectorCount(); i++)
        {
            if (name.equals( ( (WizardStep)m_steps.get(i)).getName()))
            {
                return i;
            }
        }
        return -1;

    }

    public boolean isAutoSizable()
    {
        return m_isAutoSize;
    }

    /**
     * Also set by showDialog and embedInFrame from the chosen size.
     */
    public void setAutoSizable(boolean flag)
    {
        m_isAutoSize = flag;
    }

    /**
     * Returns m_useOptimalSize, which embedInFrame reads through this method.
     */
    public boolean isOptionalSize()
    {
        return m_useOptimalSize;

    }

    public void setContainerCloser(Runnable close)
    {
        containerCloser = close;
    }

    /**
     * Refreshes the layout only when caller is the current step; a step not in the list throws.
     */
    public void stepStatusChanged(WizardStep caller)
    {
        int callerIndex = m_steps.indexOf(caller);
        if (callerIndex == -1)
        {
            throw new RuntimeException("Status of a step changed that was not regd. with the wizard" + caller);
        }

        if (callerIndex == m_currStep)
        {
            updateLayout();
        }
    }

    /**
     * Validates the current step first so its error wins, then the others in list order; the first
     * ValidationError stops the scan. With three steps and index 1 current, the order is 1, 0, 2.
     */
    public void validateSteps() throws ValidationError
    {
        getCurrentStep().validateInput();
        for (int i = 0; i < m_steps.size(); i++)
        {
            WizardStep s = (WizardStep)m_steps.get(i);
            if (i == m_currStep)
            {
                continue;
            }

            s.validateInput();
        }
    }

    /**
     * Does nothing for a null message. Otherwise shows a modal error box, then selects all text of
     * a text component and moves focus to comp, so the user lands on the input the error names.
     */
    public static void displayError(Component parent, String msg, Component comp)
    {
        if (msg == null)
        {
            return;
        }

        JOptionPane.showMessageDialog(parent, msg, S_ERROR, JOptionPane.ERROR_MESSAGE);

        if (comp != null)
        {
            if (comp instanceof JTextComponent)
            {
                ( (JTextComponent)comp).selectAll();
            }
            comp.requestFocus();
        }
        return;
    }

    /**
     * Writes the status line; null or empty text hides it.
     */
    public void showException(String msg)
    {
        m_statusWindow.setText(msg);
        m_statusWindow.setVisible(msg != null && msg.length() > 0);
        m_statusWindow.setForeground(ColorAndFont.WIZ_DLG_EXCEPTION_FG);
    }

    /**
     * A null summary hides the info panel and its checkbox; otherwise the checkbox state picks
     * summary or detail. The window repacks when auto-sizing.
     */
    public void showInfo(String summary, String detail)
    {
        m_summaryInfo = summary;
        m_detailedInfo = detail;
        m_pnlInfo.setVisible(m_summaryInfo != null);
        m_cbShowDetailedInfo.setVisible(m_summaryInfo != null);
        m_infoWindow.setText(m_cbShowDetailedInfo.isSelected() ? m_detailedInfo : m_summaryInfo);
        resizeIfNecessary();
    }

    /**
     * Optionally selects the whole text, then asks for focus.
     */
    public void emphasisMainField(JTextField tf, boolean selectAll)
    {
        if (selectAll)
        {
            tf.selectAll();
        }
        tf.requestFocus();
    }

    /**
     * Packs only in auto-size mode; a fixed size stays as it is.
     */
    protected void resizeIfNecessary()
    {
        if (m_isAutoSize)
        {
            this.pack();
        }
    }

    /**
     * Takes effect only for a RoadMap built later, since its constructor reads the type.
     */
    public void setRoadMapType(int type)
    {
        m_roadMapType = type;
    }

    /**
     * Read by showDialog, and by embedInFrame through isOptionalSize.
     */
    public void setUseOptimalSize(boolean flag)
    {
        m_useOptimalSize = flag;
    }

    /**
     * Moves forward one step on the calling thread, without preNextStep, the glass pane or a
     * worker. A next step must exist.
     */
    public void nextStep() throws ValidationError
    {

        WizardStep os = (WizardStep)m_steps.get(m_currStep);
        os.deactivated();
        m_pnlCenter.remove(getCurrentStep().getComponent());
        preStepActivate(getCurrentStep(), getNextStep());
        m_currStep++;

        WizardStep ns = (WizardStep)m_steps.get(m_currStep);
        m_pnlCenter.add(getCurrentStep().getComponent(), BorderLayout.CENTER);
        ns.activated();

        resizeIfNecessary();

        // set visited flag
        m_stepVisitFlags.set(m_currStep, Boolean.TRUE);

        updateLayout();
        this.validate();
        this.repaint();
    }

    /**
     * Sets Next directly; the next updateButtons replaces it with the step's getNextButtonEnabled.
     */
    public void setNextButtonEnable(boolean flag)
    {

        m_btnNext.setEnabled(flag);
        m_btnNext.repaint();
    }

    /**
     * Puts wx's content panel inside parent instead of showing the dialog. Steps must be added
     * first, since getMain throws when there are none. Closing the frame runs the Cancel handling,
     * so the usual cleanup and closer run. The caller still calls runWizard.
     */
    public static void embedInFrame(final JFrame parent, final WizardDlg wx, Runnable closer)
    {
        if (parent == null || wx == null)
        {
            throw new IllegalArgumentException("Frame and dialog cannot be null");
        }

        parent.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // onCancel is called directly, since Cancel is disabled on the last step.
                wx.onCancel();
            }
        });

        // The glass pane covers the frame, since the content lives there.
        wx.setBlockGlass(new GlassPane(parent));
        wx.setContainerCloser(closer);

        parent.getContentPane().add(wx.getMain(), BorderLayout.CENTER);

        // Same size choice as showDialog, applied to the frame; a null size packs the frame.
        Dimension d = wx.isOptionalSize() ? wx.getStepPreferredSize() : wx.getDefaultDlgWindowSize();

        wx.setAutoSizable(d == null);
        if (wx.isAutoSizable())
        {
            parent.pack();
        }
        else
        {
            parent.setSize( (int)d.getWidth(), (int)d.getHeight());
        }

    }

    ////// Main for quick test
    public static void main(String[] args)
    {
        // Demo with two steps in a frame and no road map: the first step's preNextStep sleeps 20
        // seconds so the glass pane can be seen blocking input, and the closer exits the JVM.
        Debug.setDebug(true);
        WizardDlg.setUseRoadMap(false);
        ////////////////////////////////// Create two steps

        DefaultWizardStep st1 =
            new DefaultWizardStep("Step 1", "Test One", false)
        {
        public void preNextStep() throws ValidationError
        {
            try
            {
                Thread.currentThread().sleep(20 * 1000);
            }
            catch (Exception e)
            {}
        }
        };

        DefaultWizardStep st2 = new DefaultWizardStep("Step 2", "Test Two", false);
        //////////////////////////////// Create a wizard
        final WizardDlg wiz = new WizardDlg(null, "");

        final JFrame frame = new JFrame("Test wizard");

        //////////////////////////////// Create closer
        Runnable closer =
            new Runnable()
        {
        public void run()
        {
            System.err.println("frame exit");
            frame.setVisible(false);
            System.exit(0);
        }
        };

        /////////////////////////////////// Final registration
        wiz.addStep(st1);
        wiz.addStep(st2);

        embedInFrame(frame, wiz, closer);
        wiz.runWizard();

        frame.setVisible(true);

    }

    /**
     * Transparent panel with a wait cursor that consumes mouse, motion and key events. Each
     * constructor stores one container; setVisible(true) installs this panel as that container's
     * glass pane, and setVisible(false) puts the previous one back.
     */
    public static class GlassPane
        extends JPanel
    {
        JInternalFrame iframe = null;
        JWindow window = null;
        JFrame frame = null;
        JDialog dialog = null;
        JApplet applet = null;
        Component prevGlass = null;
        private boolean swapping = false;

        public GlassPane(JInternalFrame frame)
        {
            init();
            iframe = frame;
        }

        public GlassPane(JWindow frame)
        {
            init();
            window = frame;
        }

        public GlassPane(JFrame frame)
        {
            init();
            this.frame = frame;
        }

        public GlassPane(JDialog frame)
        {
            init();
            this.dialog = frame;
        }

        public GlassPane(JApplet frame)
        {
            init();
            applet = frame;
        }

        /**
         * Non-opaque so the covered content stays visible while the listeners below swallow the
         * events that reach the pane.
         */
        private void init()
        {
            this.setLayout(new BorderLayout());

            super.setOpaque(false);
            super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            super.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    e.consume();
                }

                public void keyPressed(KeyEvent e)
                {
                    e.consume();
                }

                public void keyReleased(KeyEvent e)
                {
                    e.consume();
                }
            });

            super.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    e.consume();
                }

                public void mouseEntered(MouseEvent e)
                {
                    e.consume();
                }

                public void mouseExited(MouseEvent e)
                {
                    e.consume();
                }

                public void mousePressed(MouseEvent e)
                {
                    e.consume();
                }

                public void mouseReleased(MouseEvent e)
                {
                    e.consume();
                }
            });

            super.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseDragged(MouseEvent e)
                {
                    e.consume();
                }

                public void mouseMoved(MouseEvent e)
                {
                    e.consume();
                }
            });
        }

        public void setVisible(boolean flag)
        {
            // JRootPane.setGlassPane calls setVisible on the pane it installs; that nested call
            // only sets the visibility, or the swap below would recurse.
            if (swapping)
            {
                super.setVisible(flag);
                return;
            }
            swapping = true;
            if (flag)
            {
                // The first non-null container in this order is used; each constructor sets just
                // one.
                if (window != null)
                {
                    // Remember the pane being replaced so that hiding can restore it.
                    prevGlass = window.getGlassPane();
                    window.setGlassPane(this);
                }
                else if (iframe != null)
                {
                    prevGlass = iframe.getGlassPane();
                    iframe.setGlassPane(this);
                }
                else if (applet != null)
                {
                    prevGlass = applet.getGlassPane();
                    applet.setGlassPane(this);
                }
                else if (frame != null)
                {
                    prevGlass = frame.getGlassPane();
                    frame.setGlassPane(this);
                }
                else if (dialog != null)
                {
                    prevGlass = dialog.getGlassPane();
                    dialog.setGlassPane(this);
                }
            }
            else
            {
                // Nothing is restored if the pane was never shown.
                if (prevGlass != null)
                {
                    if (window != null)
                    {
                        window.setGlassPane(prevGlass);
                    }
                    else if (iframe != null)
                    {
                        iframe.setGlassPane(prevGlass);
                    }
                    else if (applet != null)
                    {
                        applet.setGlassPane(prevGlass);
                    }
                    else if (frame != null)
                    {
                        frame.setGlassPane(prevGlass);
                    }
                    else if (dialog != null)
                    {
                        dialog.setGlassPane(prevGlass);
                    }
                }
            }
            swapping = false;

            // Visibility is set after the swap, once the flag is cleared again.
            super.setVisible(flag);
            this.revalidate();
            this.repaint();
        }
    }

    /**
     * Non-modal, ownerless Working window whose Cancel button interrupts the wizard's current
     * worker.
     */
    static class InfoDialog
        extends JDialog
    {
        JLabel m_lblIcon;
        JLabel m_lblInfo;
        JButton m_btn;
        final WizardDlg wizard;

        InfoDialog(WizardDlg par)
        {
            super( (Frame)null, S_WORKING, false);
            wizard = par;

            m_lblIcon = new JLabel();
            m_lblInfo = new JLabel();
            m_btn = new JButton(S_CANCEL);

            Container cont = this.getContentPane();

            cont.setLayout(new BorderLayout());

            cont.add(m_lblIcon);
            cont.add(m_lblInfo);
            cont.add(m_btn, BorderLayout.SOUTH);

            m_btn.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // proc must already be set, that is, a worker must have been started.
                    wizard.proc.interrupt();
                }
            });

            // settings
            this.setSize(400, 300);
            this.setLocationRelativeTo(getParent());
        }

    } // inner class

    /**
     * Left-hand panel with the step list, the help text or both as tabs. Both editor panes exist
     * whatever the type, so WizardDlg.updateLayout can always set help text even when no help
     * panel is shown.
     */
    static class RoadMap
        extends JPanel
    {
        Vector m_labels;
        Font m_fntNormal;
        Font m_fntBold;
        Font m_fntExplaination;
        boolean m_layoutSet;
        JEditorPane helpText;
        JEditorPane stepText;

        JScrollPane stepSc;
        JTabbedPane roadMapPane;
        private final WizardDlg wizard;

        public RoadMap(WizardDlg par)
        {
            wizard = par;
            m_labels = new Vector();
            m_fntNormal = WizardDlg.normalFont;
            m_fntBold = WizardDlg.boldFont;
            m_fntExplaination = WizardDlg.explainFont;

            m_layoutSet = false;
            helpText = new JEditorPane();
            stepText = new JEditorPane();
            this.setForeground(ColorAndFont.ROADMAP_FG);
            this.setLayout(new BorderLayout());

            if (par.m_roadMapType == BOTH_ROADMAP)
            {

                // add the steps and help panels as two tabs
                roadMapPane = new JTabbedPane(SwingConstants.BOTTOM);
                JPanel sp = createStepPanel();
                sp.setAlignmentY(0f);
                sp.setAlignmentX(0f);
                roadMapPane.addTab(S_STEPS, sp);
                roadMapPane.addTab(S_HELP, createHelpPanel());
                roadMapPane.setSelectedIndex(0);
                add(roadMapPane, BorderLayout.CENTER);

            }
            else if (par.m_roadMapType == STEP_ROADMAP)
            {
                add(createStepPanel(), BorderLayout.CENTER);
            }
            else if (par.m_roadMapType == HELP_ROADMAP)
            {
                add(createHelpPanel(), BorderLayout.CENTER);
            }
        }

        /**
         * Read-only HTML pane on the road map background inside a scroll pane that scrolls only
         * vertically; WizardDlg.updateLayout fills it.
         */
        private JPanel createHelpPanel()
        {
            JPanel helpPane = new JPanel();
            helpPane.setLayout(new BorderLayout());
            helpPane.setBorder(LayoutHelper.createDefaultBorder());

            helpPane.add(LayoutHelper.createTitlePane(S_HELP), BorderLayout.NORTH);

            helpText.setContentType("text/html");

            helpText.setBorder(BorderFactory.createEmptyBorder(12, 5, 5, 11));
            helpText.setBackground(ColorAndFont.ROADMAP_BG);
            helpText.setEditable(false);
            helpText.setFont(m_fntNormal);
            JScrollPane notesSc = new JScrollPane(helpText);
            notesSc.setBorder(BorderFactory.createEmptyBorder());
            notesSc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            notesSc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            notesSc.getViewport().setBackground(ColorAndFont.ROADMAP_BG);

            notesSc.setBackground(ColorAndFont.ROADMAP_BG);
            helpPane.setBackground(ColorAndFont.ROADMAP_BG);
            helpPane.add(notesSc, BorderLayout.CENTER);

            return helpPane;

        }

        /**
         * Built like the help panel but for the step list; stepSc is set only here, which
         * updateDisplay checks.
         */
        private JPanel createStepPanel()
        {
            JPanel stepPane = new JPanel();
            stepPane.setLayout(new BorderLayout());
            stepPane.setBorder(LayoutHelper.createDefaultBorder());
            stepPane.add(LayoutHelper.createTitlePane("Steps"), BorderLayout.NORTH);

            stepText.setContentType("text/html");

            stepText.setBorder(BorderFactory.createEmptyBorder(12, 5, 5, 11));

            stepText.setBackground(ColorAndFont.ROADMAP_BG);
            stepText.setEditable(false);
            stepText.setFont(m_fntNormal);
            stepSc = new JScrollPane(stepText);
            stepSc.setBorder(BorderFactory.createEmptyBorder());
            stepSc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            stepSc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            stepSc.getViewport().setBackground(ColorAndFont.ROADMAP_BG);

            stepSc.setBackground(ColorAndFont.ROADMAP_BG);
            stepPane.setBackground(ColorAndFont.ROADMAP_BG);
            stepPane.add(stepSc, BorderLayout.CENTER);

            return stepPane;
        }

        /**
         * Only the two-tab type has a help tab to select; index 1 is the help tab, added second.
         */
        public void showHelp()
        {
            if (wizard.m_roadMapType == BOTH_ROADMAP)
            {
                roadMapPane.setSelectedIndex(1);

            }
        }

        /**
         * Derived from the size of the window that holds the wizard, the dialog or the frame of
         * embedInFrame; for example, 660 by 400 with ratio 1/3 gives 220 by 320. Before that window
         * has been sized this is 0 by 0.
         */
        public Dimension getRoadMapSize()
        {
            Window w = SwingUtilities.getWindowAncestor(wizard.mainPanel);
            Dimension d = (w != null ? w : wizard).getSize();
            int x = (int)(d.getWidth() * wizard.getRoadMapRatio());
            int y = (int)(d.getHeight() * wizard.m_roadMapHeightRatio);

            Debug.print("Wizard", "RoadMapSize: x=" + x + " y=" + y + " winx=" + d.getWidth() + " winy=" + d.getHeight());
            return new Dimension(x, y);
        }

        /**
         * Redraw road map
         */
        public void updateDisplay()
        {
            // Nothing to draw without steps.
            if (wizard.m_steps.size() <= 0)
            {
                return;
            }

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < wizard.m_steps.size(); i++)
            {
                WizardStep step = (WizardStep)wizard.m_steps.get(i);

                // The current step is bold and blue; one-digit numbers get an extra space so the
                // names line up, as in 3.  Review above 12. Options.
                if (i == wizard.m_currStep)
                {
                    buf.append("<b><font color=blue>");
                }

                buf.append( (i + 1) + ". ");

                if (i + 1 < 10)
                {
                    buf.append(" "); // pad single-digit step numbers
                }

                buf.append(step.getName());

                if (step.isOptional())
                {
                    buf.append(" (Optional)");
                }
                buf.append("<br>");
                buf.append("<br>");

                if (i == wizard.m_currStep)
                {
                    buf.append("</font></b>");
                }
            }

            // HELP_ROADMAP builds no step list.
            if (stepSc != null)
            {
                stepText.setText(LayoutHelper.getHTMLString(buf.toString()));

                //Scroll to the current field
                JScrollBar vbar = stepSc.getVerticalScrollBar();

                if (wizard.m_currStep == 0)
                {
                    vbar.setValue(0);
                }
                else
                {
                    // Scrolls so the step before the current one sits near the top; multiplying
                    // before the integer division keeps the fraction, so a maximum of 1000 with 10
                    // steps at index 4 gives 1000 * 3 / 10 = 300.
                    vbar.setValue(vbar.getMaximum() * (wizard.m_currStep - 1) / wizard.m_steps.size());
                }

                stepSc.updateUI();
            }

            // The preferred size follows the window's current size on each redraw.
            this.setPreferredSize(getRoadMapSize());
            this.validate();
            this.repaint();

        }

    } // RoadMap class
}
