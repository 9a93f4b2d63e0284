package com.obroren.common.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractWizardStep extends JPanel implements WizardStep {
    // Wrapper WizardDlg object of this JPanel
    protected WizardDlg m_wizardDlg = null;
    // Title displayed in title text box
    protected String m_stepTitle = "";
    // Step name displayed in list box
    protected String m_name = "";
    // Help Text message for particular panel
    protected String m_helpText = "";
    // Whether the panel is optional
    protected boolean m_isOptional = false;
    /**
     * Whether the previous button is enabled.
     * All three buttons start enabled and the step starts as not final. Subclasses turn them off
     * in constructors or listeners.
     */
    protected boolean m_previousButtonEnabled = true;
    // Whether the next button is enabled
    protected boolean m_nextButtonEnabled = true;
    // Whether the cancel button is enabled
    protected boolean m_cancelButtonEnabled = true;
    // Whether this step is the final step of the wizard
    protected boolean m_finalStep = false;

    /*
     * Default constructor
     */
    public AbstractWizardStep(){
    }
    
    /**
     * With the constructors that take no dialog, getWizardDlg returns null, and subclasses check
     * for that before calling the dialog.
     */
    public AbstractWizardStep(WizardDlg dlg, String name) {
        m_name = name;
        m_wizardDlg = dlg;
    }
    
    public AbstractWizardStep(String name) {
        m_name = name;
    }
    
    public AbstractWizardStep(WizardDlg dlg, String title, String name) {
        m_stepTitle = title;
        m_wizardDlg = dlg;
        m_name = name;

    }
    
    protected WizardDlg getWizardDlg() {
        return m_wizardDlg;
    }
    
    /**
     * Gets the name field
     * @return the name
     */
    public String getName() {
        // This overrides Component.getName, so Swing code asking this panel for its component name
        // gets the step name.
        return m_name;
    }

    /**
     * Empty hooks: subclasses override only the transitions they care about. A ValidationError
     * thrown here reports the step as invalid.
     */
    public void preNextStep() throws ValidationError {
    }
    
    public boolean isOptional() {
        return m_isOptional;
    }
    
    public void setOptional(boolean optional) {
        m_isOptional = optional;
    }
    
    public void prePrevStep() throws ValidationError {
    }
    
    /**
     * The step is its own panel, so the dialog shows this object directly.
     */
    public JComponent getComponent() {
        return this;
    }
    
    public void preActivate() {
    }

    public void activated() {
    }
    
    public void deactivated() {
    }
    
    public void validateInput() throws ValidationError {
    }

    public String getHelpId() {
        return null;
    }
    
    /**
     * Gets the explanation string.
     * @return the explanation
     */
    public String getExplainationString() {
        return "";
    }
    
    /**
     * Gets application specific data from last step
     * 
     * @return Object The application specific data, to be used by next step
     */
    public Object getCurrentStepInfo() {
        return null;
    }

    /**
     * Passes data object from last steps
     * 
     * @param obj
     *            Application specific data for current step
     */
    public void setPreviousStepInfo(Object obj) {
    }
    
    /**
     * Gets the formated step string based on its name
     * @param wrap
     * @return
     */
    public String getFormattedStepName(boolean wrap) {
        return null;
    } 
    
    /**
     * Gets the stepTitle field, falling back to the name when no title is set
     * @return the stepTitle
     */
    public String getStepTitle() {
        if (m_stepTitle != null && m_stepTitle.length() > 0) {
            return m_stepTitle;
        }
        // A null or empty title falls back to the step name, so a step built with only a name
        // still shows a title.
        return m_name;
    }

    /**
     * Sets the stepTitle field
     * @param stepTitle the stepTitle to set
     */
    public void setStepTitle(String stepTitle) {
        this.m_stepTitle = stepTitle;
    }

    /**
     * Sets the name field
     * @param name the name to set
     */
    public void setName(String name) {
        // This overrides Component.setName and stores only into the step name that getName
        // returns.
        this.m_name = name;
    }

	/**
	 * @return the previousButtonEnabled
	 */
	public boolean getPreviousButtonEnabled() {
		return m_previousButtonEnabled;
	}

	/**
	 * @param previousButtonEnabled the previousButtonEnabled to set
	 */
	public void setPreviousButtonEnabled(boolean previousButtonEnabled) {
		this.m_previousButtonEnabled = previousButtonEnabled;
	}

	/**
	 * @return the nextButtonEnabled
	 */
	public boolean getNextButtonEnabled() {
		return m_nextButtonEnabled;
	}

	/**
	 * @param nextButtonEnabled the nextButtonEnabled to set
	 */
	public void setNextButtonEnabled(boolean nextButtonEnabled) {
		this.m_nextButtonEnabled = nextButtonEnabled;
	}

	/**
	 * @return the cancelButtonEnabled
	 */
	public boolean getCancelButtonEnabled() {
		return m_cancelButtonEnabled;
	}

	/**
	 * @param cancelButtonEnabled the cancelButtonEnabled to set
	 */
	public void setCancelButtonEnabled(boolean cancelButtonEnabled) {
		this.m_cancelButtonEnabled = cancelButtonEnabled;
	}

	/**
	 * Whether this step is a final step or not
	 * @return the finalStep
	 */
	public boolean isFinalStep() {
		return m_finalStep;
	}

	/**
	 * Sets whether this step is a final step or not
	 * @param finalStep the finalStep to set
	 */
	public void setFinalStep(boolean finalStep) {
		this.m_finalStep = finalStep;
	}

	/**
	 * Gets the help text for the step
	 * @return the helpText
	 */
	public String getHelpText() {
		return m_helpText;
	}

	/**
	 * Sets the help text for the step
	 * @param helpText the helpText to set
	 */
	public void setHelpText(String helpText) {
		this.m_helpText = helpText;
	}

	
}
