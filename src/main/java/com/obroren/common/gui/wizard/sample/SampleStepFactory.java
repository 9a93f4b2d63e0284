/*
 * Each call builds a new step whose title and name are the same word, so no step instance is
 * shared between callers. The text pages are DefaultTextStep objects carrying fixed English text.
 * The confirmation page starts with empty text and is returned as its own class rather than as
 * WizardStep.
 */
package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.common.gui.wizard.WizardStep;

/**
 * Builds the text steps of the sample wizard.
 */
public class SampleStepFactory {

    public static WizardStep createSampleOverview() {
        return new DefaultTextStep("Overview", "Overview",
            "This sample shows how a wizard is built from steps: text pages, a page that checks "
            + "its input, a page that enables Next and adds steps by choice, and a confirmation.");
    }

    public static WizardStep createSampleRequirement() {
        return new DefaultTextStep("Requirements", "Requirements",
            "You need a user name and a password, and at least one of two selections.");
    }

    public static SampleConfirmationStep createSampleConfirmation() {
        return new SampleConfirmationStep("Confirmation", "Confirmation", "");
    }

    public static WizardStep createSampleSummary() {
        return new DefaultTextStep("Summary", "Summary",
            "Press Finish to check every page and close the wizard, or Back to change a choice.");
    }
}
