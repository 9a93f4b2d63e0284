package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a sample to show how the nextButton can be enable/disable based
 * on steps on the said when the steps can vary dynamically
 * 
 *  
 */
public class SampleSelectionStep extends AbstractWizardStep implements ItemListener {

    JCheckBox box1 = null;
    JCheckBox box2 = null;
    
    SampleObject myObject;
    
    DefaultWizardStep choice2;
    DefaultWizardStep choice1;

	/**
     * 
     * Constructor
     * @param stepTitle
     *            Displayed step title (at the left of the dialog)
     * @param stepName
     *            Displayed step name (at the top of the dialog when step is selected)
     */
    public SampleSelectionStep(WizardDlg dlg, String stepTitle, String stepName) {
        super(dlg, stepTitle, stepName);
        this.setLayout(new GridBagLayout());
        
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        JPanel choice1Panel = new JPanel(new GridBagLayout());
        JPanel choice2Panel = new JPanel(new GridBagLayout());

        //Construct layout for instructions and
        //choice panels       
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Rows 1, 2 and 3 hold the instructions, choice 1 and choice 2. The same constraints
        // object is changed between adds.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 5, 10);

     
        box1 = new JCheckBox("Selection 1");
        
        JLabel statusLabel = new JLabel();
        Dimension d = new Dimension(170, 17);
        statusLabel.setVisible(true);
        statusLabel.setPreferredSize(d);
        bottomPanel.add(statusLabel, gridBagConstraints);
        statusLabel.setText("Please select at least one: ");
        
        //Add instructions
        add(statusLabel, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        
        //Add first selection
        add(choice1Panel, gridBagConstraints);
        // The wider insets set here also apply to row 3 and to both checkboxes added below.
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        gridBagConstraints.gridy = 3;
        
        //Add second selection
        add(choice2Panel, gridBagConstraints);

        box1 = new JCheckBox("Selection 1");
        box1.addItemListener(this);
        choice1Panel.add(box1, gridBagConstraints);
    
        box2 = new JCheckBox("Selection 2");
        box2.setVisible(true);
        box2.addItemListener(this);
        choice2Panel.add(box2, gridBagConstraints);

    }
    
    public void preNextStep() throws ValidationError {
    	
    	// Forked steps from an earlier pass are removed before new ones are inserted, so pressing
    	// Next again after going back does not add them twice.
    	getWizardDlg().removeStep(choice1);
    	getWizardDlg().removeStep(choice2);
    	
    	// A step is inserted for each checked box. Both go in relative to this step.
    	if (box1.isSelected()) {
    		
    		choice1 = new SampleForkedWizardStep("Step for choice 1",
                    "This step is added when you choose options 1", false);
    		getWizardDlg().insertStep(choice1, this);
    	}
    	
    	if (box2.isSelected()) {
    		
    		choice2 = new SampleForkedWizardStep("Step for choice 2",
                    "This step is added when you choose options 2", false);
    		getWizardDlg().insertStep(choice2, this);
    	}
    }
    
    
    public void itemStateChanged(ItemEvent evt) {
        // Next is enabled only while at least one box is checked.
        if (!box1.isSelected() && !box2.isSelected()) {
            setNextButtonEnabled(false);
        } else {
            setNextButtonEnabled(true);
        }
        // Unchecking a box drops the name its forked step appended, so the shared object lists
        // only the chosen paths.
        if (!box1.isSelected() && myObject != null && choice1 != null ) {
        	myObject.removeExtra(choice1.getName());
        }
        if (!box2.isSelected() && myObject != null && choice2 != null) {
        	myObject.removeExtra(choice2.getName());
        }        
        // inform the wizard dialog that status of step has changed so it can
        // updates its button appropriately
        getWizardDlg().stepStatusChanged(this);
    }

    public int getSelection()
    {
    	// The result is 0 for both boxes, 1 for box 1 only, and 2 otherwise, which includes
    	// neither box being checked.
    	if (box1.isSelected() && box2.isSelected()) {
                return 0;
    	}
        if (box1.isSelected()) {
                return 1;
        }
        return 2;
    }
    
    /**
     * Gets application specific data from this step
     * @return Object The application specific data, to be used by next step
     */
    public Object getCurrentStepInfo() {
        if (myObject == null) {
        	myObject = new SampleObject();
        }
        // The selection is written into the shared object each time it is requested, so it tracks
        // the current checkboxes.
        myObject.setSelection(getSelection());
        return myObject;
    }

    /**
     * Passes data object from last steps
     * @param obj Application specific data for current step
     */
    public void setPreviousStepInfo( Object obj ) {
    	// A null argument keeps the object already held.
    	if (obj != null) {
            myObject = (SampleObject)obj;    		
    	}
    }
}
