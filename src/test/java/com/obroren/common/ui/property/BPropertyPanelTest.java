/*
 * Tests BPropertyPanel over a DefaultPropertyModel with four properties: speed in Motion, colour
 * and parts in Looks, and size with no category. Before each test, show fills the model and builds
 * a categorized panel through edt inside a new frame; close disposes that frame afterwards. The
 * category and select helpers reach the table of a single category panel. Through them the tests
 * cover row selection and the description area, the mode switch, collapsing, copy, export and the
 * list renderers.
 */
package com.obroren.common.ui.property;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BPropertyPanelTest {

    JFrame frame;
    /**
     * JUnit makes a new test instance for each test, so each test gets a new model, and show adds
     * the same four properties to it.
     */
    DefaultPropertyModel model = new DefaultPropertyModel();
    BPropertyPanel panel;

    @BeforeEach
    void show() {
        model.addProperty(new Property("speed", 10, Integer.class, "how fast", "Motion"));
        model.addProperty(new Property("colour", "red", String.class, "paint", "Looks"));
        model.addProperty(new Property("size", "big", String.class));
        model.addProperty(new Property("parts", Arrays.asList("wheel", "seat", "bell"), List.class, "made of", "Looks"));
        edt(() -> panel = new BPropertyPanel(model, "Properties", BPropertyPanel.CATEGORIZED_MODE, null, true));
        frame = frame(panel, 500, 500);
    }

    @AfterEach
    void close() {
        edt(frame::dispose);
    }

    BCategoryPanel category(String name) {
        // Returns the category panel whose name matches exactly, or null if none does.
        for (BCategoryPanel c : panel.getCategoryPanels()) {
            if (c.getCategory().equals(name)) {
                return c;
            }
        }
        return null;
    }

    void select(String category, int row) {
        JTable table = find(category(category), JTable.class, null);
        edt(() -> table.setRowSelectionInterval(row, row));
    }

    @Test
    void categoriesAsTablesAndTheDescriptionOfTheSelection() {
        // Three panels result because size, added without a category, gets a panel of its own
        // beside Motion and Looks.
        assertEquals(3, panel.getCategoryPanels().size());
        select("Motion", 0);
        assertEquals("speed", panel.getSelectedProperty().getName());
        assertNotNull(find(panel, JTextArea.class, null));
        assertEquals("how fast", find(panel, JTextArea.class, null).getText());
        select("Looks", 0);
        // Selecting a row in Looks clears the selection in Motion's table, so at most one row in
        // the whole panel is selected.
        assertEquals(-1, find(category("Motion"), JTable.class, null).getSelectedRow());
    }

    @Test
    void switchesFlatAndCategorizedAndRefusesAnInvalidMode() {
        click(panel, "Flat");
        assertEquals(BPropertyPanel.FLAT_MODE, panel.getMode());
        waitFor(() -> find(panel, JButton.class, "Categorized") != null);
        JTable flat = find(panel, JTable.class, null);
        // Flat mode shows a single table with all four properties, and the mode button now reads
        // Categorized.
        assertEquals(4, flat.getRowCount());
        edt(() -> flat.setRowSelectionInterval(1, 1));
        assertEquals(flat.getValueAt(1, 0), panel.getSelectedProperty().getName());
        click(panel, "Categorized");
        assertEquals(BPropertyPanel.CATEGORIZED_MODE, panel.getMode());
        // Mode 7 passed to setMode and mode 0 passed to the constructor are both rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> panel.setMode(7));
        assertThrows(IllegalArgumentException.class,
                () -> new BPropertyPanel(model, "x", 0, null, true));
    }

    @Test
    void collapsingACategoryClearsItsSelection() {
        select("Motion", 0);
        JButton toggle = find(category("Motion"), JButton.class, null);
        edt(toggle::doClick);
        assertTrue(category("Motion").isCollapsed());
        // Collapsing Motion drops its selection, so nothing is selected and the description is
        // empty.
        assertNull(panel.getSelectedProperty());
        assertEquals("", find(panel, JTextArea.class, null).getText());
        edt(toggle::doClick);
        assertFalse(category("Motion").isCollapsed());
    }

    @Test
    void copyPutsCategoryNameAndValueLines() throws Exception {
        select("Motion", 0);
        // The click is posted with invokeLater because it opens a message dialog, which
        // closeDialog then reads and dismisses.
        SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Copy").doClick());
        assertEquals("Copy to clipboard complete.", closeDialog());
        // The copied text is the category name on one line, then the selected row as name, tab and
        // value, with every line ending in \n.
        assertEquals("Motion\nspeed\t10\n",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void exportWritesTheLinesToATextFile(@TempDir File dir) throws Exception {
        SwingUtilities.invokeLater(() -> find(panel, JButton.class, "Export").doClick());
        JFileChooser[] chooser = new JFileChooser[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    chooser[0] = find((JDialog) w, JFileChooser.class, null);
                }
            }
            return chooser[0] != null;
        });
        edt(() -> {
            // The chooser is given "props" with no extension, and the file is read back as
            // props.txt.
            chooser[0].setSelectedFile(new File(dir, "props"));
            chooser[0].approveSelection();
        });
        String text = new String(Files.readAllBytes(new File(dir, "props.txt").toPath()));
        String nl = System.getProperty("line.separator");
        // Export uses the platform line separator, where copy uses \n. size, which has no
        // category, comes first with no heading line, and each named category's lines follow its
        // name.
        assertTrue(text.startsWith("size\tbig" + nl), text);
        assertTrue(text.contains("Looks" + nl + "colour\tred" + nl + "parts\t[wheel, seat, bell]" + nl), text);
        assertTrue(text.contains("Motion" + nl + "speed\t10" + nl), text);
    }

    @Test
    void addingAPropertyShowsANewRow() {
        JTable table = find(category("Motion"), JTable.class, null);
        assertEquals(1, table.getRowCount());
        edt(() -> model.addProperty(new Property("weight", "light", String.class, "mass", "Motion")));
        // Motion's table, looked up again after the add, has 2 rows instead of 1.
        assertEquals(2, find(category("Motion"), JTable.class, null).getRowCount());
    }

    @Test
    void aListValueRendersOneItemPerLine() {
        JTable table = find(category("Looks"), JTable.class, null);
        // The renderer turns a List value into a JList with one item per element and makes row 1
        // taller than row 0. A value that is not a List throws IllegalArgumentException.
        JList list = (JList) new ListPropertyRenderer().getRendererComponent(table,
                Arrays.asList("wheel", "seat", "bell"), false, false, 1, 1);
        assertEquals(3, list.getModel().getSize());
        assertEquals("seat", list.getModel().getElementAt(1));
        assertTrue(table.getRowHeight(1) > table.getRowHeight(0));
        assertThrows(IllegalArgumentException.class,
                () -> new ListPropertyRenderer().getRendererComponent(table, "x", false, false, 0, 1));
    }

    @Test
    void modelFromAListAndRemovalFromAMissingCategory() {
        DefaultPropertyModel built = new DefaultPropertyModel(Arrays.asList(new Property("speed", 10, Integer.class, "how fast", "Motion")));
        assertEquals(1, built.getAllProperties().size());
        // removeProperty returns true even for a category the model never held.
        assertTrue(built.removeProperty(new Property("x", 1, Integer.class, "none", "Nowhere")));
    }

    @Test
    void sharedRenderersStartEachCellAfresh() {
        JTable table = find(category("Looks"), JTable.class, null);
        ListNamePropertyRenderer names = new ListNamePropertyRenderer();
        // A selected cell is rendered first, so the next, unselected cell must get the table's
        // background back. A null list value renders as an empty list.
        names.getRendererComponent(table, "colour", true, false, 0, 0);
        assertEquals(table.getBackground(), names.getRendererComponent(table, "parts", false, false, 1, 0).getBackground());
        JList list = (JList) new ListPropertyRenderer().getRendererComponent(table, null, false, false, 1, 1);
        assertEquals(0, list.getModel().getSize());
    }
}
