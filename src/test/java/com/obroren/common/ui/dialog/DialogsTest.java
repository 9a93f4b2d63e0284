/*
 * Exercises the OK, Cancel and Apply flow of BOkCancelApplyDialog through the Input subclass, and
 * also tests BErrorDialog, BProgressDialog and BProgressWindow. Input counts calls to its OK and
 * Apply handlers, and its validation throws while valid is false, so each test decides whether OK
 * passes. showModal is posted with invokeLater, which leaves the test thread free to wait for the
 * dialog and click its buttons by their text. The progress tests block validation on a Semaphore,
 * so a run stays in progress while the test inspects it.
 */
package com.obroren.common.ui.dialog;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.HeadlessException;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.obroren.common.ui.components.BProgressDialog;
import com.obroren.common.ui.components.BProgressWindow;

class DialogsTest {

    static class Input extends BOkCancelApplyDialog {
        boolean valid;
        int handled;
        int applied;

        Input() throws Exception {
            super((JFrame) null, true, "Input", false);
            initialize();
        }

        protected void validateUserInputs() throws Exception {
            if (!valid) {
                throw new Exception("bad input");
            }
        }

        protected void okButtonHandler() throws Exception {
            handled++;
            // Calling super keeps the base OK behaviour, which the tests observe as the dialog
            // closing.
            super.okButtonHandler();
        }

        protected void applyButtonHandler() throws Exception {
            // Without a super call, Apply only counts and the dialog stays open.
            applied++;
        }
    }

    static Input show() throws Exception {
        Input d = new Input();
        SwingUtilities.invokeLater(d::showModal);
        waitFor(d::isShowing);
        return d;
    }

    @Test
    void okValidatesThenRunsTheHandlerAndCancelGivesTwo() throws Exception {
        Input d = show();
        click(d, "OK");
        // Failed validation shows its message in a dialog that closeDialog dismisses and returns.
        // The OK handler has not run, and the input dialog stays open.
        assertEquals("bad input", closeDialog());
        assertTrue(d.isShowing());
        assertEquals(0, d.handled);
        d.valid = true;
        click(d, "OK");
        waitFor(() -> !d.isShowing());
        assertEquals(1, d.handled);
        // OK gives button id 1, Cancel gives 2, and Apply, in the last test, gives 3.
        assertEquals(1, d.getClickedButtonId());
        Input c = show();
        click(c, "Cancel");
        waitFor(() -> !c.isShowing());
        assertEquals(2, c.getClickedButtonId());
    }

    @Test
    void everyOkRunShowsTheProgressWindow() throws Exception {
        Semaphore go = new Semaphore(0);
        AtomicInteger hides = new AtomicInteger();
        Input d = new Input() {
            protected void validateUserInputs() throws Exception {
                // Each run blocks until the test releases one permit, so the progress window can
                // be seen while the run waits.
                go.acquire();
                super.validateUserInputs();
            }

            protected void showProgressBar(boolean yes) {
                super.showProgressBar(yes);
                if (!yes) {
                    // Only the false calls, the hides, are counted.
                    hides.incrementAndGet();
                }
            }
        };
        d.showProgressWhenProcessing(true);
        SwingUtilities.invokeLater(d::showModal);
        waitFor(d::isShowing);
        BooleanSupplier progress = () -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w instanceof BProgressWindow && w.isShowing());
        for (int run = 0; run < 2; run++) {
            click(d, "OK");
            waitFor(progress);
            go.release();
            assertEquals("bad input", closeDialog());
            // The error hides the progress, then the run's end hides it again: only then is the
            // next OK a new run.
            int ended = 2 * (run + 1);
            // ended is a new final local so the lambda can use it: 2 after the first run, 4 after
            // the second.
            waitFor(() -> hides.get() == ended && !progress.getAsBoolean());
        }
        edt(d::dispose);
    }

    @Test
    void aSecondOkWhileTheFirstRunsIsDropped() throws Exception {
        Semaphore go = new Semaphore(0);
        Input d = new Input() {
            protected void validateUserInputs() throws Exception {
                // This validation blocks and then always passes, so both clicks would reach the OK
                // handler unless the second one is dropped.
                go.acquire();
            }
        };
        SwingUtilities.invokeLater(d::showModal);
        waitFor(d::isShowing);
        click(d, "OK");
        click(d, "OK");
        // Two permits let a second run proceed if one had started, and the sleep gives such a run
        // time to finish before handled is checked.
        go.release(2);
        waitFor(() -> !d.isShowing());
        Thread.sleep(300);
        assertEquals(1, d.handled);
    }

    @Test
    void applyKeepsTheDialogOpen() throws Exception {
        Input d = show();
        d.valid = true;
        click(d, "Apply");
        waitFor(() -> d.applied == 1);
        assertTrue(d.isShowing());
        assertEquals(3, d.getClickedButtonId());
        edt(d::dispose);
    }

    @Test
    void errorDialogTogglesDetailsAndChecksSeverity() {
        BErrorDialog[] d = new BErrorDialog[1];
        edt(() -> d[0] = new BErrorDialog((JFrame) null, null, "outer", "inner text", "why", null,
                BErrorDialog.WARN_LEVEL, false, false));
        // With WARN_LEVEL, the dialog's title is "Error".
        assertEquals("Error", d[0].getTitle());
        edt(() -> d[0].setVisible(true));
        assertTrue(find(d[0], JTextPane.class, null).getText().contains("outer"));
        click(d[0], "Details >>");
        waitFor(() -> d[0].isShowing() && hasShowingText(d[0], "inner text"));
        click(d[0], "<< Details");
        waitFor(() -> !hasShowingText(d[0], "inner text"));
        edt(d[0]::dispose);
        // A severity of 7 makes the constructor throw HeadlessException.
        assertThrows(HeadlessException.class, () -> new BErrorDialog((JFrame) null, "t", "m", null, null, null, 7,
                false, false));
    }

    static boolean hasShowingText(java.awt.Container c, String text) {
        // Searches depth first through every child Container. A hit must be a showing JTextPane
        // whose text contains the string.
        for (java.awt.Component k : c.getComponents()) {
            if (k.isShowing() && k instanceof JTextPane && ((JTextPane) k).getText().contains(text)
                    || k instanceof java.awt.Container && hasShowingText((java.awt.Container) k, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void progressDialogMarksStepsAndCancelCallsBack() {
        boolean[] cancelled = new boolean[1];
        // The constructor opens the dialog without a separate show call. The list gives three
        // steps, and the last argument runs on Cancel.
        BProgressDialog d = new BProgressDialog(null, "Work", "Doing", Arrays.asList("one", "two", "three"),
                () -> cancelled[0] = true);
        waitFor(d::isShowing);
        d.progressUpdate(0);
        d.progressUpdate(1, "it broke");
        // The message for step 1 appears as a label indented by eight spaces.
        waitFor(() -> find(d, JLabel.class, "        it broke") != null);
        d.progressUpdate(-1);
        click(d, "Cancel");
        assertTrue(cancelled[0]);
        // Cancel only runs the callback; the dialog stays open until it is disposed.
        assertTrue(d.isShowing());
        edt(d::dispose);
    }

    @Test
    void progressWindowStaysFullPastItsMaximum() {
        BProgressWindow w = new BProgressWindow("Working", "top");
        edt(() -> w.start(3));
        waitFor(w::isShowing);
        // Five increments past a maximum of 3 leave the bar at 3, and setProgress can still move
        // it down to 1.
        for (int i = 0; i < 5; i++) {
            w.increaseProgress();
        }
        waitFor(() -> find(w, JProgressBar.class, null).getValue() == 3);
        w.setProgress(1);
        waitFor(() -> find(w, JProgressBar.class, null).getValue() == 1);
        edt(w::stop);
    }
}
