/*
 * Tests WizardDlg by building small wizards of Step pages, showing most of them and clicking their
 * buttons through the Ui helpers, and waiting on visible state instead of sleeping for fixed
 * times. The first step's validation is switched on and off through the shared fail flag. The
 * closer sets closed so tests can see that the wizard really finished.
 */
package com.obroren.common.gui.wizard;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WizardDlgTest {

    WizardDlg wiz = new WizardDlg(null, "test");
    boolean fail = true;
    /**
     * An array so the closer lambda can set it, since lambdas may only capture effectively final
     * variables.
     */
    boolean[] closed = new boolean[1];

    class Step extends DefaultWizardStep {
        Step(String name) {
            super(name, name, false);
        }
    }

    Step first = new Step("one") {
        // Next runs this check: the tests expect its message, not that of validateInput, when Next
        // fails.
        public void preNextStep() throws ValidationError {
            if (fail) {
                throw new ValidationError("not yet", null, this);
            }
        }

        public void validateInput() throws ValidationError {
            if (fail) {
                throw new ValidationError("first is invalid", null, this);
            }
        }
    };
    Step second = new Step("two");

    void show() {
        wiz.setContainerCloser(() -> closed[0] = true);
        // Posted with invokeLater so the test thread is never held by showDialog and can drive the
        // dialog while it is up.
        SwingUtilities.invokeLater(wiz::showDialog);
        waitFor(wiz::isShowing);
    }

    @AfterEach
    void close() {
        edt(wiz::dispose);
    }

    @Test
    void nextAndBackKeepStepOnValidationError() {
        wiz.addStep(first);
        wiz.addStep(second);
        show();
        click(wiz, WizardDlg.S_NEXT);
        assertEquals("not yet", closeDialog());
        assertSame(first, wiz.getCurrentStep());
        fail = false;
        click(wiz, WizardDlg.S_NEXT);
        // The step move is taken as finished once the new step shows and the glass pane is no
        // longer WizardDlg's own GlassPane.
        waitFor(() -> wiz.getCurrentStep() == second && second.isShowing() && !(wiz.getGlassPane() instanceof WizardDlg.GlassPane));
        click(wiz, WizardDlg.S_PREV);
        waitFor(() -> wiz.getCurrentStep() == first && first.isShowing() && !(wiz.getGlassPane() instanceof WizardDlg.GlassPane));
    }

    @Test
    void finishValidatesEveryStepAndCloses() {
        wiz.addStep(first);
        wiz.addStep(second);
        show();
        fail = false;
        click(wiz, WizardDlg.S_NEXT);
        waitFor(() -> wiz.getCurrentStep() == second && second.isShowing() && !(wiz.getGlassPane() instanceof WizardDlg.GlassPane));
        fail = true;
        // Finish validates every step, not just the current one, so the first step's failure
        // blocks it even from the second page.
        click(wiz, WizardDlg.S_FINISH);
        assertEquals("first is invalid", closeDialog());
        assertTrue(wiz.isShowing());
        fail = false;
        click(wiz, WizardDlg.S_FINISH);
        waitFor(() -> !wiz.isShowing() && closed[0]);
    }

    @Test
    void oneStepOkAndCancel() {
        wiz.addStep(second);
        show();
        // With a single step no Next button is shown, and OK closes the wizard.
        assertNull(find(wiz, JButton.class, WizardDlg.S_NEXT));
        click(wiz, WizardDlg.S_OK);
        waitFor(() -> !wiz.isShowing() && closed[0]);
        // A fresh wizard, since the first one is closed; closed is reset so the cancel path is
        // checked on its own.
        wiz = new WizardDlg(null, "test");
        closed[0] = false;
        wiz.addStep(new Step("only"));
        show();
        click(wiz, WizardDlg.S_CANCEL);
        waitFor(() -> !wiz.isShowing() && closed[0]);
    }

    @Test
    void roadMapInfoAndExceptionLinesShowOnTheFirstPage() {
        wiz.addStep(first);
        wiz.addStep(second);
        wiz.showInfo("summary", "detail");
        show();
        waitFor(() -> wiz.m_roadMap.getWidth() > 0 && find(wiz, JLabel.class, "summary") != null);
        edt(() -> wiz.showException("Disk full"));
        waitFor(() -> find(wiz, JLabel.class, "Disk full") != null);
        // A null exception text hides the status window again.
        edt(() -> wiz.showException(null));
        waitFor(() -> !wiz.m_statusWindow.isShowing());
    }

    @Test
    void oneStepOkWithAnInvalidFieldStaysOpen() {
        wiz.addStep(first);
        show();
        click(wiz, WizardDlg.S_OK);
        assertEquals("first is invalid", closeDialog());
        assertTrue(wiz.isShowing());
        assertFalse(closed[0]);
    }

    @Test
    void escapeInAStepFieldCancels() {
        JTextField field = new JTextField(10);
        second.add(field);
        wiz.addStep(second);
        show();
        edt(field::requestFocusInWindow);
        waitFor(field::isFocusOwner);
        edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        waitFor(() -> !wiz.isShowing() && closed[0]);
    }

    @Test
    void insertAndRemoveSteps() throws ValidationError {
        Step third = new Step("three");
        wiz.addStep(first);
        wiz.addStep(second);
        // The new step goes right after the anchor, index 1 here. An absent anchor throws, and
        // removing an absent step does nothing. Removing first throws here but works at the end,
        // once second is current.
        wiz.insertStep(third, first);
        assertEquals(third, wiz.m_steps.get(1));
        assertThrows(IllegalArgumentException.class, () -> wiz.insertStep(new Step("x"), new Step("absent")));
        assertThrows(RuntimeException.class, () -> wiz.removeStep(first));
        wiz.removeStep(new Step("absent"));
        wiz.removeStep(third);
        assertEquals(2, wiz.m_steps.size());
        wiz.getMain();
        wiz.nextStep();
        // After nextStep the current step is second, so inserting after first, a step already
        // passed, throws.
        assertThrows(IllegalArgumentException.class, () -> wiz.insertStep(third, first));
        wiz.gotoStep(0);
        assertEquals(1, wiz.getStepNum("two"));
        wiz.gotoStep(1);
        assertEquals(second, wiz.getCurrentStep());
        wiz.removeStep(first);
        assertEquals(second, wiz.getCurrentStep());
    }

    @Test
    void closingTheEmbeddingFrameOnTheLastStepRunsTheCloser() {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        wiz.addStep(first);
        wiz.addStep(second);
        fail = false;
        edt(() -> {
            WizardDlg.embedInFrame(frame, wiz, () -> closed[0] = true);
            wiz.runWizard();
            frame.setVisible(true);
        });
        click(frame, WizardDlg.S_NEXT);
        // On the last step Cancel is disabled, yet closing the embedding frame still runs the
        // closer.
        waitFor(() -> second.isShowing() && !wiz.m_btnCancel.isEnabled());
        edt(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertTrue(closed[0]);
        edt(frame::dispose);
    }

    @Test
    void stepStatusChangedRefreshesButtons() {
        wiz.addStep(first);
        wiz.addStep(second);
        wiz.getMain();
        assertTrue(wiz.m_btnNext.isEnabled());
        first.setNextButtonEnabled(false);
        // stepStatusChanged rereads the step's flags into the buttons; a step not in the wizard
        // throws.
        wiz.stepStatusChanged(first);
        assertFalse(wiz.m_btnNext.isEnabled());
        assertThrows(RuntimeException.class, () -> wiz.stepStatusChanged(new Step("absent")));
    }

    @Test
    void showInfoTogglesDetails() {
        wiz.addStep(first);
        wiz.addStep(second);
        wiz.getMain();
        wiz.showInfo("summary", "detail");
        assertEquals("summary", wiz.m_infoWindow.getText());
        // The check box switches the info window from the summary to the detail text.
        wiz.m_cbShowDetailedInfo.doClick();
        assertEquals("detail", wiz.m_infoWindow.getText());
        wiz.showException("broken");
        assertEquals("broken", wiz.m_statusWindow.getText());
    }
}
