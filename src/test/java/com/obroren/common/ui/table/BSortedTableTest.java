/*
 * Exercises BSortedTable end to end on a three-row fruit table, most tests shown in a real frame:
 * header-click sorting and view/model row mapping, the search and print links, the count label,
 * clipboard copy, text export, printing, clipped-cell tooltips, wildcard search and HTML output.
 * Each test builds the table fresh from its field, calls show() first where it needs a laid-out
 * header, and close() disposes the frame afterwards. Swing calls go through the Ui helper edt,
 * while actions that open modal dialogs are started with invokeLater so the test thread can close
 * them.
 */
package com.obroren.common.ui.table;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obroren.common.ui.components.BTextField;

class BSortedTableTest {

    JFrame frame;
    /**
     * The model holds pear, apple, fig in that order; the long fig name is there so the name
     * column can be narrowed until that cell is clipped.
     */
    BSortedTable table = new BSortedTable(new DefaultTableModel(new Object[][] {
        { "pear", 3 }, { "apple", 1 }, { "fig and a very long name that is clipped", 2 } },
        new Object[] { "Name", "Count" }));
    JPanel panel;

    /**
     * Waits for a non-zero header width because clickHeader uses header rectangles, which are
     * empty before layout.
     */
    void show() {
        edt(() -> panel = table.getTableWithCustomHeader());
        frame = frame(panel, 500, 300);
        waitFor(() -> table.isShowing() && table.getTableHeader().getWidth() > 0);
    }

    @AfterEach
    void close() {
        if (frame != null) {
            edt(frame::dispose);
        }
    }

    /**
     * Sends a single left click at the centre of the column's header cell, the same event the
     * header's sort handling receives from a real click.
     */
    static void clickHeader(JTableHeader header, int column) {
        Rectangle r = header.getHeaderRect(column);
        edt(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void headerClickSortsAndSelectionMapsToTheModel() {
        show();
        // Apple is expected on top before any click, although the model lists pear first.
        edt(() -> assertEquals("apple", table.getValueAt(0, 0)));
        // First click sorts Count ascending: 1 (apple) on top, 3 (pear) at the bottom.
        clickHeader(table.getTableHeader(), 1);
        edt(() -> {
            assertEquals(1, table.getValueAt(0, 1));
            assertEquals(3, table.getValueAt(2, 1));
        });
        // Second click on the same column reverses it, so 3 comes first.
        clickHeader(table.getTableHeader(), 1);
        edt(() -> {
            assertEquals(3, table.getValueAt(0, 1));
            table.setRowSelectionInterval(0, 0);
            assertEquals(0, table.getSelectedRow());
            // With Count descending the view is pear, fig, apple, so model row 1 (apple) sits at
            // view row 2.
            assertEquals(0, table.getSelectedViewRow());
            assertEquals(2, table.getViewIndex(1));
        });
        // A third click turns sorting off and the model order returns, with pear first.
        clickHeader(table.getTableHeader(), 1);
        edt(() -> {
            assertFalse(table.getTableSorter().isSorting());
            assertEquals("pear", table.getValueAt(0, 0));
        });
        // After the model is replaced, a header click must still sort the new data: b, a becomes
        // a, b.
        edt(() -> table.setModel(new DefaultTableModel(new Object[][] { { "b" }, { "a" } }, new Object[] { "Letter" })));
        clickHeader(table.getTableHeader(), 0);
        edt(() -> assertEquals("a", table.getValueAt(0, 0)));
    }

    @Test
    void printAndSearchLinksFollowTheirFlags() {
        show();
        edt(() -> {
            // The links are checked only after getRowCount has run, so their visibility is
            // expected to be in place by then.
            table.showSearch(false);
            table.getRowCount();
            assertFalse(table.searchButton.isVisible());
            assertFalse(table.printButton.isVisible());
            table.showPrint(true);
            table.getRowCount();
            assertTrue(table.printButton.isShowing());
        });
    }

    @Test
    void countLabelShowsRowsAndSelection() {
        show();
        // With no click the view is apple, fig, pear; selecting view rows 0 to 1 gives two
        // selected of three.
        edt(() -> table.setRowSelectionInterval(0, 1));
        edt(table::getRowCount);
        assertEquals("Items 3 Selected:2", table.getItemCountLabel().getText());
    }

    @Test
    void copyPutsHeaderAndSelectedRowsOnTheClipboard() throws Exception {
        show();
        // View rows 1 and 2 are fig and pear in name order, which is the order the clipboard text
        // must follow.
        edt(() -> table.setRowSelectionInterval(1, 2));
        // Run later because the copy action ends in a message dialog; closeDialog returns that
        // message's text and closes it.
        SwingUtilities.invokeLater(() -> table.getActionForKeyStroke(
                javax.swing.KeyStroke.getKeyStroke("ctrl C")).actionPerformed(new ActionEvent(table, 0, "Copy")));
        assertEquals("Copy to clipboard complete.", closeDialog());
        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copy ends every line, header included, with a bare newline.
        assertEquals("Name\tCount\nfig and a very long name that is clipped\t2\npear\t3\n", text);
    }

    @Test
    void exportWritesRowsToATextFile(@TempDir File dir) throws Exception {
        show();
        SwingUtilities.invokeLater(() -> table.getActionForKeyStroke(
                javax.swing.KeyStroke.getKeyStroke("ctrl S")).actionPerformed(new ActionEvent(table, 0, "Export")));
        // One-element array so the polling lambda can store the chooser it finds.
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog) {
                    chooser[0] = find((javax.swing.JDialog) w, JFileChooser.class, null);
                }
            }
            return chooser[0] != null;
        });
        // An existing kept.txt lets the test check that choosing the name kept, with no extension,
        // leads to a prompt about that file.
        Files.write(new File(dir, "kept.txt").toPath(), "keep".getBytes());
        edt(() -> chooser[0].setSelectedFile(new File(dir, "kept")));
        SwingUtilities.invokeLater(chooser[0]::approveSelection);
        closeDialog();
        // After the prompt is closed the chooser is still open and kept.txt still reads keep, so
        // nothing was written over it.
        edt(() -> assertTrue(chooser[0].isShowing()));
        assertEquals("keep", new String(Files.readAllBytes(new File(dir, "kept.txt").toPath())));
        edt(() -> {
            chooser[0].setSelectedFile(new File(dir, "rows"));
            chooser[0].approveSelection();
        });
        // Unlike copy, export uses the platform line separator, writes every row in view order and
        // adds .txt to the chosen name.
        String nl = System.getProperty("line.separator");
        assertEquals("Name\tCount" + nl + "apple\t1" + nl + "fig and a very long name that is clipped\t2" + nl
                + "pear\t3" + nl, new String(Files.readAllBytes(new File(dir, "rows.txt").toPath())));
    }

    @Test
    void printsPagesThroughTablePrintable() throws Exception {
        show();
        table.setPrintHeader("Fruit");
        Graphics2D g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).createGraphics();
        PageFormat page = new PageFormat();
        int[] pages = new int[1];
        edt(() -> {
            // Pages are counted until print stops returning PAGE_EXISTS, with a cap of 10 so the
            // loop always ends.
            while (pages[0] < 10 && table.print(g, page, pages[0]) == Printable.PAGE_EXISTS) {
                pages[0]++;
            }
        });
        assertTrue(pages[0] >= 1 && pages[0] < 10, "pages: " + pages[0]);
    }

    @Test
    void tooltipOnlyForAClippedCell() {
        show();
        edt(() -> {
            // Turning off auto resize keeps the 60-pixel preferred width, so the long fig name in
            // view row 1 no longer fits.
            table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            table.getColumnModel().getColumn(0).setPreferredWidth(60);
            table.doLayout();
        });
        String[] tips = new String[2];
        edt(() -> {
            Rectangle clipped = table.getCellRect(1, 0, false);
            Rectangle fits = table.getCellRect(1, 1, false);
            // Both points lie 5 pixels inside their cell; only the clipped name cell should yield
            // a tooltip, the short count 2 none.
            tips[0] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
                    clipped.x + 5, clipped.y + 5, 0, false));
            tips[1] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
                    fits.x + 5, fits.y + 5, 0, false));
        });
        assertEquals("fig and a very long name that is clipped", tips[0]);
        assertNull(tips[1]);
    }

    @Test
    void searchSelectsMatchingRowsWithWildcards() {
        show();
        // The search field appears in the frame's layered pane, so the test polls for it there.
        edt(() -> table.getSearchAction().actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "find")));
        waitFor(() -> find(frame.getLayeredPane(), BTextField.class, null) != null);
        BTextField field = find(frame.getLayeredPane(), BTextField.class, null);
        // p?a* must select pear, view row 2, with ? standing for one character and * for any run;
        // the text stays black on a match.
        edt(() -> field.setText("p?a*"));
        assertEquals(2, table.getSelectedViewRow());
        assertEquals(Color.black, field.getForeground());
        // f*clip selects fig even though the name goes on past clip.
        edt(() -> field.setText("f*clip"));
        assertEquals(1, table.getSelectedViewRow());
        // Text with no matching row turns the field red.
        edt(() -> field.setText("kiwi"));
        assertEquals(Color.red, field.getForeground());
        edt(() -> field.setText("a.b"));
        assertEquals(Color.red, field.getForeground());
    }

    @Test
    void tableContentAsHtml() {
        // Needs no frame: the HTML comes straight from the model in view order, with a grey title
        // row spanning both columns, centred bold header cells and alternate_row cells for the
        // first data row.
        String html = table.getTableContent("Fruit").toString();
        assertTrue(html.startsWith("<table border width=\"100%\"><tr border=0><td align=left bgcolor=#dddddd colspan=2><b>Fruit</b></td></tr>"), html);
        assertTrue(html.contains("<td><center><b>Name</b></center></td>"), html);
        assertTrue(html.contains("<tr><td class=\"alternate_row\">apple</td><td class=\"alternate_row\">1</td></tr>"), html);
        assertTrue(html.endsWith("</table>"));
    }
}
