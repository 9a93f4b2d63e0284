package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A subclass of the AbstractWizardStep intended to demostrate the way of
 * implmenting data-check facility: checks if self data-entries comply with rule
 * set. This step can be forked, i.e. it can stand alone or be part of a
 * sequence of steps.
 *  
 */
public class SampleUserInputStep extends AbstractWizardStep {
    JTextField nameTextField = null;

    JPasswordField valueTextField = null;
    
    SampleObject myObject;

    /**
     * 
     * Constructor
     * @param stepTitle
     *            Displayed step title (at the left of the dialog)
     * @param stepName
     *            Displayed step name (at the top of the dialog when step is selected)
     */
    public SampleUserInputStep(WizardDlg dlg, String stepTitle, String stepName) {
        super(dlg, stepTitle, stepName);
        this.setLayout(new GridBagLayout());
        this.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        JPanel userPanel = new JPanel(new GridBagLayout());
        JPanel passwordPanel = new JPanel(new GridBagLayout());

        //Construct layout for instructions and
        //value panels       
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 1;
        // Top-level rows use zero left inset, while the field constraints below add their own
        // 10-pixel side gaps.
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 10);

        JLabel statusLabel = new JLabel();
        Dimension d = new Dimension(170, 17);
        statusLabel.setVisible(true);
        statusLabel.setPreferredSize(d);
        bottomPanel.add(statusLabel, gridBagConstraints);
        statusLabel.setText("Please input user name and password: ");
        
        //Add instructions
        add(bottomPanel, gridBagConstraints);
        gridBagConstraints.gridy = 2;
        
        //Add user name panel
        add(userPanel, gridBagConstraints);
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        gridBagConstraints.gridy = 3;
        
        //Add password panel
        add(passwordPanel, gridBagConstraints);


        JLabel nameLabel = new JLabel("User Name:");
        nameLabel.setPreferredSize(new Dimension(80, 20));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
		userPanel.add(nameLabel, gridBagConstraints1);
		nameTextField = new JTextField();
		Dimension d2 = new Dimension(100, 20);
		nameTextField.setPreferredSize(d2);
		nameTextField.setVisible(true);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		// The field goes in column 1 with weight 1.0 and horizontal fill, so it takes the extra
		// width and the label in column 0 keeps 80 pixels.
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(0, 10, 0, 10);
		gridBagConstraints2.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		userPanel.add(nameTextField, gridBagConstraints2);

		JLabel valueLabel = new JLabel("Password:");
		valueLabel.setPreferredSize(new Dimension(80, 20));
		valueLabel.setVisible(true);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.anchor = GridBagConstraints.SOUTH;
		passwordPanel.add(valueLabel, gridBagConstraints3);

		valueTextField = new JPasswordField();
		Dimension d3 = new Dimension(100, 20);
		valueTextField.setPreferredSize(d3);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new java.awt.Insets(0, 10, 0, 10);
		gridBagConstraints4.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		passwordPanel.add(valueTextField, gridBagConstraints4);
    }
    
	/**
	 * Input data check method: Method tells non-empty data are entered
	 */
    public void validateInput() throws ValidationError {
        String name = nameTextField.getText();
        // The char array from getPassword is turned into a String so the empty check below works.
        String value = new String(valueTextField.getPassword());
        // Either field empty fails validation. A value of spaces only is non-empty and passes.
        if (name == null || name.length() == 0 || value == null || value.length() == 0) {
            // This step is passed as both arguments to ValidationError.
            throw new ValidationError("User id and/or password cannot be empty", this, this);
        }
    }

    public String getUserName() {
        return nameTextField.getText();
    }

    public String getPassword() {
        return new String(valueTextField.getPassword());
    }

    /**
     * Gets application specific data from this step
     * @return Object The application specific data, to be used by next step
     */
    public Object getCurrentStepInfo() {
        if (myObject == null) {
        	myObject = new SampleObject();
        }
        // The name and password are copied into the shared object on every request, so later steps
        // see the latest field contents.
        myObject.setUserName(getUserName());
        myObject.setPassword(getPassword());
        return myObject;
    }

    /**
     * Passes data object from last steps
     * @param obj Application specific data for current step
     */
    public void setPreviousStepInfo( Object obj ) {
        // Unlike the other sample steps, a null is stored as given. getCurrentStepInfo then
        // creates a fresh object.
        myObject = (SampleObject)obj;
    }
}
