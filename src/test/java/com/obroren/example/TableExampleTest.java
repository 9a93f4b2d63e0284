/*
 * Starts the table example through its main method and finds its frame by title. It then checks
 * that the sorted table has its four rows, that the table and header listeners are installed, and
 * that the tree beside it has a find action. Finally it disposes the frame on the event thread.
 */
package com.obroren.example;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.tree.BTree;

class TableExampleTest {

    @Test
    void opensTheTableWithItsMenusBesideTheTree() {
        TableExample.main(new String[0]);
        JFrame[] frame = new JFrame[1];
        // Polls because main shows the frame on its own schedule. The test cannot look it up
        // straight after the call.
        waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && "UI library example".equals(f.getTitle())) {
                    frame[0] = (JFrame) f;
                }
            }
            return frame[0] != null;
        });
        BSortedTable table = find(frame[0], BSortedTable.class, null);
        assertEquals(4, table.getRowCount());
        assertTrue(has(table.getMouseListeners(), BTableListener.class));
        assertTrue(has(table.getTableHeader().getMouseListeners(), BTableHeaderListener.class));
        assertNotNull(find(frame[0], BTree.class, null).getFindAction());
        edt(frame[0]::dispose);
    }

    /**
     * True when any listener is an instance of the type, subclasses included.
     */
    static boolean has(MouseListener[] listeners, Class<?> type) {
        return Arrays.stream(listeners).anyMatch(type::isInstance);
    }
}
