/*
 * Checks several custom Swing components, one behaviour per test: status bar message colours, text
 * field limits and WWN input, the drop-down button's menu, the foldable action bar's popup mirror,
 * tool tip wrapping, multi-line label painting and string lookup. Components that need to be shown
 * go into a FlowLayout panel inside a frame held in the frame field, which close disposes after
 * each test. The tool tip, label and string tests run without a frame.
 */
package com.obroren.common.ui.components;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;

class ComponentsTest {

    JFrame frame;

    void show(Component... components) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new FlowLayout());
        for (Component c : components) {
            panel.add(c);
        }
        frame = frame(panel, 400, 200);
    }

    @AfterEach
    void close() {
        if (frame != null) {
            edt(frame::dispose);
        }
    }

    @Test
    void statusBarMessages() {
        BStatusBar bar = new BStatusBar();
        JLabel label = bar.getMessageLabel();
        bar.displayMessage("saved");
        // The label is polled rather than checked at once, and each kind of message has its own
        // colour: blue for a normal message, red for an error.
        waitFor(() -> "saved".equals(label.getText()) && Color.BLUE.equals(label.getForeground()));
        bar.displayErrorMessage("failed");
        waitFor(() -> "failed".equals(label.getText()) && Color.RED.equals(label.getForeground()));
        edt(bar::clearMessage);
        assertEquals("", label.getText());
    }

    @Test
    void textFieldRefusesPastItsLimitAndBadWwnCharacters() {
        BTextField f = new BTextField(10);
        // With BBasicDocument and a limit of 3, the field keeps "ab1" and refuses a fourth
        // character. It also rejects "1ab" outright, which leaves the field empty.
        f.setDocument(new BBasicDocument(f));
        f.setLimit(3);
        BWWNTextField wwn = new BWWNTextField();
        wwn.setColumns(20);
        show(f, wwn);
        edt(() -> {
            f.setText("ab1");
            f.replaceSelection("x");
            // The WWN field keeps "10:00" but drops the "g". isValid is false for this partial
            // value and true for a full eight-group one.
            wwn.setText("10:00");
            wwn.replaceSelection("g");
        });
        assertEquals("ab1", f.getText());
        assertEquals("10:00", wwn.getText());
        assertFalse(wwn.isValid());
        edt(() -> f.setText("1ab"));
        assertEquals("", f.getText());
        edt(() -> wwn.setText("10:00:00:60:69:12:34:56"));
        assertTrue(wwn.isValid());
    }

    @Test
    void dropDownButtonOpensItsMenu() {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem("first"));
        BDropDownButton b = new BDropDownButton("Actions", menu);
        show(b.getDropDownButton());
        JButton[] arrow = new JButton[1];
        edt(() -> {
            // The arrow is the JButton in b's parent container that is not b itself.
            for (Component c : ((java.awt.Container) b.getParent()).getComponents()) {
                if (c instanceof JButton && c != b) {
                    arrow[0] = (JButton) c;
                }
            }
            arrow[0].doClick();
        });
        waitFor(menu::isShowing);
    }

    @Test
    void foldableBarKeepsPopupItemsInStep() {
        BFoldableActionBar bar = new BFoldableActionBar();
        int[] runs = new int[1];
        // Each added action appears both as a bar button and as a popup item, and clicking the
        // popup item runs the same listener.
        bar.addActionButton("Run", "run it", e -> runs[0]++);
        bar.addActionButton("Stop", "stop it", e -> { });
        show(bar);
        JPopupMenu popup = bar.getPopup();
        assertEquals(2, popup.getComponentCount());
        assertEquals(2, bar.getButtons().size());
        JMenuItem run = (JMenuItem) popup.getComponent(0);
        edt(run::doClick);
        assertEquals(1, runs[0]);
        // Enabled state and visibility are set by name and reach both the button and its popup
        // item. An unknown name such as "absent" causes no exception.
        bar.setButtonEnabled("Run", false);
        assertFalse(run.isEnabled());
        assertFalse(bar.getButton("Run").isEnabled());
        bar.setButtonVisible("Stop", false);
        assertFalse(popup.getComponent(1).isVisible());
        bar.setButtonEnabled("absent", true);
    }

    @Test
    void multiLineToolTipWraps() {
        JLabel owner = new JLabel("x");
        BToolTip tip = new BToolTip();
        tip.setComponent(owner);
        // At a fixed width of 120, the long text wraps to more than twice the height of "short",
        // and empty text has zero width.
        tip.setFixedWidth(120);
        tip.setTipText("short");
        int oneLine = tip.getPreferredSize().height;
        tip.setTipText("a much longer tool tip text that cannot fit in one line of this width");
        assertTrue(tip.getPreferredSize().height > 2 * oneLine);
        tip.setTipText("");
        assertEquals(0, tip.getPreferredSize().width);
        tip.setFixedWidth(20);
        tip.setTipText("a b");
        // At a width of 20, the preferred size must still be computed within five seconds, and "a
        // b" must wrap onto more than one line.
        assertTrue(assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> tip.getPreferredSize()).height > oneLine);
    }

    static int[] pixels(JComponent c) {
        // Paints the component into an RGB image of its current size and returns the pixels row by
        // row. BufferedImage throws if either dimension is zero, so the component must be sized
        // first.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(c.getWidth(), c.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
    }

    @Test
    void multiLineLabelsPaintTheirOwnText() {
        JLabel first = new JLabel("first label");
        JLabel second = new JLabel("the second label, with a much longer text");
        // Both labels get UIs from BMultiLineUI.createUI. The test checks that measuring second
        // does not change how first paints, and that first keeps its size after second switches
        // back to BasicLabelUI.
        first.setUI((javax.swing.plaf.LabelUI) BMultiLineUI.createUI(first));
        second.setUI((javax.swing.plaf.LabelUI) BMultiLineUI.createUI(second));
        first.setSize(first.getPreferredSize());
        int[] alone = pixels(first);
        second.getPreferredSize();
        assertArrayEquals(alone, pixels(first));
        second.setUI(new javax.swing.plaf.basic.BasicLabelUI());
        assertEquals(first.getSize(), first.getPreferredSize());
    }

    @Test
    void localizedStrings() {
        // A known key returns its text, a missing key comes back wrapped in exclamation marks, and
        // a mnemonic key returns a char.
        assertEquals("Copy", ResourceManager.getString(CommonStrings.KEY_COPY));
        assertEquals("!no.such.key!", ResourceManager.getString("no.such.key"));
        assertEquals('S', ResourceManager.getMnemonic(CommonStrings.BColumnCustomizerDialog_KEY_SELECTALL_MNEMONIC));
    }
}
