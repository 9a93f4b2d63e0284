/*
 * Presents the last wizard step, where the user picks one of three mutually exclusive radio
 * choices: continue with EZ setup, set up another switch, or exit. Each click routes through
 * actionPerformed, which sets the wizard dialog's loopback and exit flags and this step's
 * final-step state. activated runs when the step is shown, restoring the default choice and its
 * flags and showing the other-switch option only for DHCP connections. validateInput then acts on
 * the switch: in AG mode it opens Web Tools, otherwise it checks Web Tools EZ support, enables the
 * basic user, pushes resources, warns and launches EZ setup. Every failure is reported in a dialog
 * and never rethrown.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class EPWContCfgStep extends AbstractWizardStep implements EZSetupConstants, ActionListener {

	/**
	 * Shared by activated, validateInput and actionPerformed for both the wizard dialog and the
	 * switch operations.
	 */
	private EZStartContext context;
	private BFlexTextLabel msgLabel;
	/**
	 * Kept as fields, unlike the other two labels, because activated toggles
	 * setupOtherSwitchLabel's visibility and selects continueEZMBtn.
	 */
	private BFlexTextLabel contLabel;
	private BFlexTextLabel setupOtherSwitchLabel;
	private JRadioButton continueEZMBtn;
	private JRadioButton setupOtherSwitchBtn;
	private JRadioButton exitEZSwitchSetupBtn;
	
	public EPWContCfgStep(EZStartContext context) {
		super(context.getWizard(), CONCFG_stepTitle);
		this.context = context;
		// Starts as the final step; actionPerformed clears this only while the
		// set-up-another-switch choice is selected.
		super.setFinalStep(true);
		init();
	}

    private void init() {
        setStepTitle(CONCFG_stepTitle);

        // Passes true, so the step name takes the bold blue current-step form.
        setName(getFormattedStepName(true));
               
        BPanel panel1 = getMainPanel();
		setLayout(new BorderLayout());
        add(panel1, BorderLayout.NORTH);
    } 

    private BPanel getMainPanel() {
   		BPanel successPanel = new BPanel();
    	
		msgLabel = new BFlexTextLabel (CONCFG_stepMsg, 2);
		Font titleFont = msgLabel.getFont ().deriveFont (Font.BOLD);
       	msgLabel.setFont (titleFont);
		
		continueEZMBtn = new JRadioButton("<html><b>"+CONCFG_continueEZM_BtnLabel+"</html></b>");
		BFlexTextLabel continueEZMLabel = new BFlexTextLabel(CONCFG_continueEZM_BtnMsg);
		contLabel = new BFlexTextLabel (CONCFG_setupSwitch_timeReqMsg, 2);
		
		setupOtherSwitchBtn = new JRadioButton("<html><b>"+CONCFG_setupOtherSwitch_BtnLabel+"</html></b>");
		setupOtherSwitchLabel = new BFlexTextLabel(CONCFG_setupOtherSwitch_BtnMsg);
		
		exitEZSwitchSetupBtn = new JRadioButton("<html><b>"+CONCFG_exitEZSwitchSetup_BtnLabel+"</html></b>");
		BFlexTextLabel exitEZSwitchSetupLabel = new BFlexTextLabel(CONCFG_exitEZSwitchSetup_BtnMsg);
		
		// All three buttons share this listener; actionPerformed tells them apart by comparing the
		// event source with each field.
		continueEZMBtn.addActionListener(this);
		setupOtherSwitchBtn.addActionListener(this);
		exitEZSwitchSetupBtn.addActionListener(this);
		
		successPanel.setBorder(EZStartWizardDlg.getDefaultBorder());
        successPanel.setLayout(new GridBagLayout());

		// Buttons are added to the group only after layout; the group, not the panel, is what
		// makes them mutually exclusive.
		ButtonGroup btnGrp = new ButtonGroup();
		
		GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        // REMAINDER ends the row after each component, so every label and button gets its own
        // full-width row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets (2, 0, 2, 0);
        
        GridBagConstraints gc1 = new GridBagConstraints();
        gc1.fill = GridBagConstraints.HORIZONTAL;
        gc1.gridwidth = GridBagConstraints.REMAINDER;
        gc1.weightx = 1.0;
        gc1.weighty = 0.0;
        // The 20-pixel left inset indents each description under its radio button, which gc leaves
        // flush left.
        gc1.insets = new Insets (2, 20, 2, 8);
        
        successPanel.add (msgLabel, gc);
        
        successPanel.add (continueEZMBtn, gc);
        successPanel.add (continueEZMLabel, gc1);
        successPanel.add (contLabel, gc1);
        
        successPanel.add (setupOtherSwitchBtn, gc);
        successPanel.add (setupOtherSwitchLabel, gc1);
        
        successPanel.add (Box.createVerticalStrut(15), gc); // padding
        
        successPanel.add (exitEZSwitchSetupBtn, gc);
        successPanel.add (exitEZSwitchSetupLabel, gc1);
        
        successPanel.add(Box.createVerticalGlue(), gc);
        
        btnGrp.add(continueEZMBtn);
        btnGrp.add(setupOtherSwitchBtn);
        btnGrp.add(exitEZSwitchSetupBtn);
		
        // Default choice; activated restores it and clears the matching flags every time the step
        // is shown.
        continueEZMBtn.setSelected(true); 
        
        return successPanel;
    }

	public String getHelpId () {
		return "ContinueConfig";
	}
	
	public void activated() {
    	Debug.print("Entered final step");
		setPreviousButtonEnabled(true);  
		setFinalStep(true);
		EZStartWizardDlg wizard = context.getWizard();
		// Runs after setFinalStep(true) so the dialog's buttons reflect this step as the final
		// one.
		wizard.updateButtonsOnFinalStep();
		
		// the option to set up another switch is shown only for DHCP connections
		setupOtherSwitchBtn.setVisible(context.isDHCPConnection());
		setupOtherSwitchLabel.setVisible(context.isDHCPConnection());
		
		// Selecting a button in code does not call actionPerformed, so the loopback and exit flags
		// are cleared directly below to match the default choice.
		continueEZMBtn.setSelected(true);
		wizard.setLoopbackRequested(false);
		wizard.setExitRequested(false);
		// Needed after the visibility changes so the panel lays out again without the hidden rows.
		revalidate ();
        repaint ();

	}	
	
	public void preNextStep() throws ValidationError {
		// perform tasks here that require exceptions to interrupt wizard routine.
	}
	
	
	public void validateInput() throws ValidationError {
    	// In AG mode only Web Tools is opened; a launch failure is shown in a dialog and
    	// validateInput still returns normally.
    	if (context.getSwitchAGModeEnabled()) {
	    	JOptionPane.showMessageDialog(this, 
	    				EP_AGModeDetected_dlgMsg, 
	    				EP_AGModeDetected_dlgTitle, 
	    				JOptionPane.INFORMATION_MESSAGE);
	    	try {
	    		context.launchWebToolsInApplet();
	    	} catch (EPWException e) {
				e.printStackTrace();
		        JOptionPane.showMessageDialog (this, e.getMessage(),
                        ResourceManager.getString ("EZSetup.load.error"),
                        JOptionPane.ERROR_MESSAGE);
			}
    	} else {
    		Debug.print("validate function at concfg");
        	try {
        		Debug.print("validate at try ");
        		// Unsupported firmware is thrown here only to reach the catch below, which reports
        		// it and returns.
        		if(!context.supportWTEZ()){
        			Debug.print("EZSetup", "Firmware does not support Web Tools EZ");
        			throw new EPWException(WTEZ_err_failEnableWTEZMsg);
        		}
        		Debug.print("validate function at concfg 123");
                context.enableBasicUserToSwitch();
            }
            catch(EPWException e) {
                JOptionPane.showMessageDialog (this,
                                e.getMessage (),
                                ResourceManager.getString ("EZSetup.load.error"),
                                            JOptionPane.ERROR_MESSAGE);
                // Skips pushResource and the EZ setup launch once the switch check or the
                // basic-user step has failed.
                return;
            }        
          
        	// A failure here is only reported; the warning and the EZ setup launch still follow.
        	try {
        	    context.pushResource();
        	} catch(EPWException e) {
        	    JOptionPane.showMessageDialog (this,
                        e.getMessage (),
                        ResourceManager.getString ("EZSetup.load.error"), 
                        JOptionPane.ERROR_MESSAGE);
        	}
        	
        	// The warning comes before the launch, so the user sees it first.
        	JOptionPane.showMessageDialog (this, 
        			EP_conConfigContinueMsg, 
        			EP_ConConfigTitle,
        			JOptionPane.WARNING_MESSAGE);

        	
        	try {
	    		context.launchEZSetupInApplet();
	    	} catch (EPWException e) {
				e.printStackTrace();
		        JOptionPane.showMessageDialog (this, e.getMessage(),
                        ResourceManager.getString ("EZSetup.load.error"),
                        JOptionPane.ERROR_MESSAGE);
			}
    	}
	}

	/**	Return html formatted step name that appears in Main Task Panel
	 */
	public String getFormattedStepName(boolean isCurrentStep)
	{
		// For the current step this builds "&nbsp&nbsp&nbsp<b><font color=blue>" + name +
		// "</b></font><br><br>". Otherwise the name is wrapped in a black font with no bold. The
		// two line breaks space the entries in the task panel.
		StringBuffer string = new StringBuffer ();
		string.append ("&nbsp&nbsp&nbsp");
		
		if (isCurrentStep) {
		    string.append ("<b><font color=blue>");
		    string.append (CONCFG_stepName);
		    string.append ("</b>");
		}
		else {
		    string.append ("<font color=black>");
		    string.append (CONCFG_stepName);
		}
	
		string.append ("</font>");
		string.append ("<br>");
		string.append ("<br>");
		return string.toString();
	}
	
	public void actionPerformed(ActionEvent e) {
		Object evtSrc = e.getSource();
		EZStartWizardDlg wizard = context.getWizard();
		// Each branch sets both flags, so no earlier choice lingers when the user switches between
		// buttons.
		if (evtSrc == this.setupOtherSwitchBtn) {
			wizard.setLoopbackRequested(true);
			wizard.setExitRequested(false);
			// Choosing another switch makes this step non-final, unlike the other two choices.
			setFinalStep(false);
		} else if  (evtSrc == this.continueEZMBtn) {
			wizard.setLoopbackRequested(false);
			wizard.setExitRequested(false);
			setFinalStep(true);
		} else if  (evtSrc == this.exitEZSwitchSetupBtn) {
			wizard.setLoopbackRequested(false);
			// Exit keeps the step final and sets only the exit flag, leaving loopback off.
			wizard.setExitRequested(true);
			setFinalStep(true);
		}
	}
	
}
