package com.obroren.common.gui.wizard;

import javax.swing.JComponent;

/**
 * One page of a WizardDlg. The dialog shows getComponent, reads the button flags and calls the
 * hooks as the user moves from step to step.
 */
public interface WizardStep
{
    JComponent getComponent();

    String getStepTitle();

    String getHelpText();

    String getHelpId();

    String getName();

    boolean isOptional();

    boolean getPreviousButtonEnabled();

    boolean getNextButtonEnabled();

    boolean getCancelButtonEnabled();

    boolean isFinalStep();

    void activated();

    void deactivated();

    void preNextStep() throws ValidationError;

    void prePrevStep() throws ValidationError;

    void validateInput() throws ValidationError;

    Object getCurrentStepInfo();

    void setPreviousStepInfo(Object obj);
}
