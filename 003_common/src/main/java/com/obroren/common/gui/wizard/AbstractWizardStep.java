package com.obroren.common.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base wizard step. Every hook is a no-op, so a subclass overrides only what it needs. The panel
 * itself is the step's component.
 */
public abstract class AbstractWizardStep extends JPanel implements WizardStep
{
    // Wrapper WizardDlg object of this JPanel
    protected WizardDlg m_wizardDlg = null;

    // Title displayed in title text box
    protected String m_stepTitle = "";

    // Step name displayed in list box
    protected String m_name = "";

    // Help Text message for particular panel
    protected String    m_helpText = "";

    // Whether the panel is optional
    protected boolean m_isOptional = false;

    // Whether the previous button is enabled
    protected boolean m_previousButtonEnabled = true;

    // Whether the next button is enabled
    protected boolean m_nextButtonEnabled = true;

    // Whether the cancel button is enabled
    protected boolean m_cancelButtonEnabled = true;

    // Whether this step is the final step of the wizard
    protected boolean m_finalStep = false;

    /**
     * The title stays empty here, so getStepTitle falls back to the name.
     */
    public AbstractWizardStep(WizardDlg wiz, String name)
    {
        m_name = name;

        m_wizardDlg = wiz;
    }

    public AbstractWizardStep(WizardDlg wiz, String title, String name)
    {
        m_stepTitle = title;

		m_wizardDlg = wiz;

        m_name = name;
    }

    /**
     * The no-arg and name-only constructors leave m_wizardDlg null, and getWizardDlg returns null
     * for such steps.
     */
    public AbstractWizardStep()
    {
    }

    public AbstractWizardStep(String name)
    {
        m_name = name;
    }

    protected WizardDlg getWizardDlg()
    {
        return m_wizardDlg;
    }

    /**
     * This overrides Component.getName, so any Swing or AWT code asking this panel for its name
     * gets the step name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * By default this never throws, so moving to the next step is never blocked.
     */
    public void preNextStep() throws ValidationError
    {
    }

    public boolean isOptional()
    {
        return m_isOptional;
    }

    public void setOptional(boolean isOptional)
    {
        m_isOptional = isOptional;
    }

    public void prePrevStep() throws ValidationError
    {
    }

    public JComponent getComponent()
    {
        return this;
    }

    public void preActivate()
    {
    }

    public void activated()
    {
    }

    public void deactivated()
    {
    }

    public void validateInput() throws ValidationError
    {
    }

    /**
     * By default no data is passed between steps, and setPreviousStepInfo discards what it
     * receives.
     */
    public Object getCurrentStepInfo()
    {
        return null;
    }

    public void setPreviousStepInfo(Object obj)
    {}

    public String getExplainationString()
    {
        return "";
    }

    /**
     * The title is used only when it is non-null and non-empty. Otherwise the name is returned,
     * which is null if a constructor was given a null name.
     */
    public String getStepTitle()
    {
        if ((m_stepTitle != null) && m_stepTitle.length() > 0)
            return m_stepTitle;
        return m_name;
    }

    public void setStepTitle(String title)
    {
         m_stepTitle = title;
    }

    /**
     * This overrides Component.setName without calling super, so the Component name field is never
     * set.
     */
    public void setName(String name)
    {
        m_name = name;
    }

    public boolean getPreviousButtonEnabled()
    {
        return m_previousButtonEnabled;
    }

    public void setPreviousButtonEnabled(boolean enabled)
    {
        m_previousButtonEnabled = enabled;
    }

    public boolean getNextButtonEnabled()
    {
        return m_nextButtonEnabled;
    }

    public void setNextButtonEnabled(boolean enabled)
    {
        m_nextButtonEnabled = enabled;
    }

    public boolean getCancelButtonEnabled()
    {
        return m_cancelButtonEnabled;
    }

    public void setCancelButtonEnabled(boolean enabled)
    {
        m_cancelButtonEnabled = enabled;
    }

    public boolean isFinalStep()
    {
        return m_finalStep;
    }

    public void setFinalStep(boolean finalStep)
    {
        this.m_finalStep = finalStep;
    }

    public String getHelpText()
    {
        return m_helpText;
    }

    public void setHelpText(String helpText)
    {
        m_helpText = helpText;
    }

    /**
     * Both defaults return null.
     */
    public String getFormattedStepName(boolean bCurrent)
    {
        return null;
    }

    public String getHelpId()
    {
        return null;
    }
}
