/*
 * Helpers for Swing tests. They run their reads and changes of components on the event thread
 * through edt, while the test thread polls with waitFor until a condition holds or ten seconds
 * pass. find searches a component tree by type and text, and click, frame and closeDialog build on
 * it and on edt.
 */
package com.obroren.common.test;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives shown Swing components from a test thread, and catches what a job prints. */
public final class Ui {

    /**
     * Lets lambdas passed to edt and printed throw checked exceptions.
     */
    public interface Job { void run() throws Exception; }

    public static void edt(Job job) {
        try {
            // invokeAndWait blocks until the job ends and must be called off the event thread. A
            // job's exception comes back wrapped and is rethrown as AssertionError so the test
            // fails.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    job.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Shows the component alone in a new frame of that size. */
    public static JFrame frame(Component c, int width, int height) {
        // A one-slot array carries the frame out of the lambda.
        JFrame[] frame = new JFrame[1];
        edt(() -> {
            frame[0] = new JFrame();
            frame[0].getContentPane().add(c);
            frame[0].setSize(width, height);
            frame[0].setVisible(true);
        });
        waitFor(c::isShowing);
        return frame[0];
    }

    /** What the job prints on standard output. */
    public static String printed(Job job) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, and the old stream is restored in finally even when the job fails. The
        // captured bytes are decoded with the default charset.
        System.setOut(new PrintStream(out, true));
        try {
            job.run();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            final boolean[] ok = new boolean[1];
            // The condition is evaluated on the event thread each round, always before the
            // deadline check, then retried every 20 ms.
            edt(() -> ok[0] = cond.getAsBoolean());
            if (ok[0]) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first showing component of the type whose button or label text is text (any text if null). */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            // Each component is matched before its children are searched, depth first, so the
            // first match in component order wins. Only button and label texts are compared, so
            // other types match only when text is null.
            if (type.isInstance(c) && c.isShowing() && (text == null
                    || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                    || c instanceof JLabel && text.equals(((JLabel) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static void click(Container root, String text) {
        edt(() -> find(root, AbstractButton.class, text).doClick());
    }

    /** Waits for a showing option pane dialog, returns the text of its option pane, and closes it. */
    public static String closeDialog() {
        final JDialog[] found = new JDialog[1];
        waitFor(() -> {
            // The loop does not stop at a match, so with several such dialogs the last in
            // getWindows order is taken.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, null) != null) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        final String[] text = new String[1];
        edt(() -> {
            JOptionPane pane = find(found[0], JOptionPane.class, null);
            // String.valueOf turns a non-string message into text, and a null message into "null".
            text[0] = String.valueOf(pane.getMessage());
            found[0].dispose();
        });
        return text[0];
    }
}
