/*
 * Checks the collapsible, titled and picker panels and BPanel's enabling. Each test shows its
 * panel in a 400 by 400 frame and clicks buttons by their text. close disposes the frame after
 * every test, so every test must call show.
 */
package com.obroren.common.ui.panel;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PanelsTest {

    JFrame frame;

    void show(Component c) {
        frame = frame(c, 400, 400);
    }

    @AfterEach
    void close() {
        edt(frame::dispose);
    }

    @Test
    void clickingTheTitleHidesAndShowsTheContent() {
        JLabel content = new JLabel("content");
        CollapsiblePanel panel = new CollapsiblePanel(content, "Title");
        show(panel);
        click(panel, "Title");
        // Clicking the title hides the content and sets the collapsed flag; a second click shows
        // the content again.
        waitFor(() -> !content.isShowing() && panel.isCollapsed());
        click(panel, "Title");
        waitFor(content::isShowing);
        assertFalse(panel.isCollapsed());
    }

    @Test
    void splitPaneCollapsesTheTopToItsTitleAndRestores() {
        CollapsibleSplitPane split = new CollapsibleSplitPane(new JLabel("top"), "Top", new JLabel("bottom"), "Bottom");
        show(split);
        // Setting both the divider and its remembered last location to 150 gives the restore a
        // known target.
        edt(() -> split.setDividerLocation(150));
        edt(() -> split.setLastDividerLocation(150));
        click(split, "Top");
        assertTrue(split.isTopComponentCollapsed());
        // When collapsed, the divider sits one pixel below the title bar, whose height is read
        // from the grandparent of the Top button.
        int titleHeight = find(split, JButton.class, "Top").getParent().getParent().getHeight();
        assertEquals(titleHeight + 1, split.getDividerLocation());
        click(split, "Top");
        assertFalse(split.isTopComponentCollapsed());
        assertEquals(150, split.getDividerLocation());
        // After the restore, setLastDividerLocation(5) leaves getLastDividerLocation at 150.
        edt(() -> split.setLastDividerLocation(5));
        assertEquals(150, split.getLastDividerLocation());
    }

    @Test
    void detailsLinkShowsAndHidesTheBottom() {
        JLabel bottom = new JLabel("more");
        MoreInfoPanel panel = new MoreInfoPanel(new JLabel("top"), bottom);
        show(panel);
        assertFalse(bottom.isShowing());
        click(panel, "Details");
        waitFor(bottom::isShowing);
        click(panel, "Details");
        waitFor(() -> !bottom.isShowing());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 40, 40);
        // The icon is painted at (20,20) on a white 40 by 40 image. The point (3,6), outside the
        // icon, stays white, while (23,26), at offset (3,6) inside it, turns black.
        panel.new MoreIcon().paintIcon(panel, g, 20, 20);
        assertEquals(0xffffff, image.getRGB(3, 6) & 0xffffff);
        assertEquals(0, image.getRGB(23, 26) & 0xffffff);
    }

    @Test
    void titledPanelTitleAndTooltip() {
        TitledPanel panel = new TitledPanel(new JLabel("x"), "First");
        show(panel);
        JLabel title = find(panel, JLabel.class, "First");
        // The title label also carries the title as its tooltip, and setTitle updates both.
        assertEquals("First", title.getToolTipText());
        panel.setTitle("Second");
        assertEquals("Second", title.getText());
        assertEquals("Second", title.getToolTipText());
        // Clearing the panel's own tooltip leaves the title label's tooltip as it was.
        panel.setToolTipText(null);
        assertEquals("Second", title.getToolTipText());
    }

    @Test
    void pickerArrowsRunTheCallersActions() {
        int[] moves = new int[2];
        BPickerPanel picker = new BPickerPanel(new JList(), "Available", new JList(), "Selected");
        picker.setRightAction(new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                moves[0]++;
            }
        });
        picker.setLeftAction(new AbstractAction("Remove") {
            public void actionPerformed(ActionEvent e) {
                moves[1]++;
            }
        });
        show(picker);
        // Each arrow button takes its label from the action set on it and runs that action once
        // per click, which gives counts of one Add and two Remove.
        click(picker, "Add");
        click(picker, "Remove");
        click(picker, "Remove");
        assertArrayEquals(new int[] { 1, 2 }, moves);
    }

    @Test
    void enablePanelReachesEveryDescendant() {
        BPanel outer = new BPanel();
        BPanel inner = new BPanel();
        JTextField field = new JTextField();
        inner.add(field);
        outer.add(inner);
        show(outer);
        // Disabling the outer panel also disables the field nested inside inner, and
        // IsPanelEnabled reports the new state; a new panel starts out enabled.
        outer.enablePanel(false);
        assertFalse(field.isEnabled());
        assertFalse(outer.IsPanelEnabled());
        outer.enablePanel(true);
        assertTrue(field.isEnabled());
        assertTrue(new BPanel(new java.awt.BorderLayout()).IsPanelEnabled());
    }
}
