package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * A plain step that shows its title. It has no dialog of its own; filler steps carry no label.
 */
public class DefaultWizardStep extends AbstractWizardStep {

    public DefaultWizardStep(String stepTitle, String stepName, boolean filler) {
        super(null, stepTitle, stepName);
        setLayout(new BorderLayout());
        if (!filler) {
            add(new JLabel(getStepTitle()), BorderLayout.NORTH);
        }
    }
}
