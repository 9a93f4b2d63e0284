/*
 * Walks SampleWizardDlg through its shown dialog. Each test starts it, steps to the selection page
 * with a user and password filled in, and checks how the pages that follow depend on the choice
 * made there. The last test checks SampleProgressStep on its own in a bare frame.
 */
package com.obroren.common.gui.wizard.sample;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obroren.common.gui.wizard.WizardDlg;

class SampleWizardDlgTest {

    SampleWizardDlg wiz = new SampleWizardDlg("wizard Sample");

    void next(String name) {
        click(wiz, WizardDlg.S_NEXT);
        // A step move counts as done when the named step's component shows and WizardDlg's
        // GlassPane is gone.
        waitFor(() -> name.equals(wiz.getCurrentStep().getName()) && wiz.getCurrentStep().getComponent().isShowing()
                && !(wiz.getGlassPane() instanceof WizardDlg.GlassPane));
    }

    void toSelection(String user, String password) {
        SwingUtilities.invokeLater(wiz::showDialog);
        waitFor(wiz::isShowing);
        next("Requirements");
        next("Validate Info Page");
        edt(() -> {
            // find returns the first showing field of each type, so this fills the first text and
            // password fields on the page.
            find(wiz, JTextField.class, null).setText(user);
            find(wiz, JPasswordField.class, null).setText(password);
        });
        next("Next button sample");
    }

    @AfterEach
    void close() {
        edt(wiz::dispose);
    }

    @Test
    void nextWaitsForAChoiceAndForksSteps() {
        toSelection("bob", "pw");
        JButton nextButton = find(wiz, JButton.class, WizardDlg.S_NEXT);
        // Next stays disabled on this page until a selection is made.
        assertFalse(nextButton.isEnabled());
        click(wiz, "Selection 1");
        assertTrue(nextButton.isEnabled());
        next("This step is added when you choose options 1");
        click(wiz, WizardDlg.S_PREV);
        waitFor(() -> "Next button sample".equals(wiz.getCurrentStep().getName())
                && wiz.getCurrentStep().getComponent().isShowing()
                && !(wiz.getGlassPane() instanceof WizardDlg.GlassPane));
        // Clicking Selection 1 again undoes that choice, so after picking Selection 2 the forked
        // step is the one for option 2.
        click(wiz, "Selection 1");
        click(wiz, "Selection 2");
        next("This step is added when you choose options 2");
        next("Confirmation");
    }

    @Test
    void confirmationShowsTheSummary() {
        toSelection("bob", "secret");
        click(wiz, "Selection 1");
        next("This step is added when you choose options 1");
        next("Confirmation");
        String text = find(wiz, JTextArea.class, null).getText();
        assertTrue(text.contains("User name: bob"), text);
        // The password is shown masked: "secret" appears as six asterisks.
        assertTrue(text.contains("Password: ******\n"), text);
        assertTrue(text.contains("This step is added when you choose options 1"), text);
    }

    @Test
    void finishRefusesAnEmptyPassword() {
        toSelection("bob", "");
        click(wiz, "Selection 2");
        next("This step is added when you choose options 2");
        next("Confirmation");
        next("Summary");
        // An empty password passes every Next but is refused at Finish, which shows the message
        // and leaves the wizard open.
        click(wiz, WizardDlg.S_FINISH);
        assertEquals("User id and/or password cannot be empty", closeDialog());
        assertTrue(wiz.isShowing());
    }

    @Test
    void progressStopEndsTheWork() throws Exception {
        SampleProgressStep step = new SampleProgressStep("Progress", "Please wait...", 0, 100);
        javax.swing.JProgressBar bar = find(frame(step, 400, 200), javax.swing.JProgressBar.class, null);
        // startWork runs on its own thread because the test then clicks Stop and joins it. After
        // Stop the thread must end within two seconds, with the bar at 0 and Next disabled.
        Thread work = new Thread(step::startWork);
        work.start();
        waitFor(() -> bar.getValue() > 0);
        click(step, "Stop");
        work.join(2000);
        assertFalse(work.isAlive());
        assertEquals(0, bar.getValue());
        assertFalse(step.getNextButtonEnabled());
    }
}
