/*
 * Covers the two snapshot stores. FileSnapShotCollection writes pages under a base directory and
 * keeps an index that a fresh instance can read back. HTMLCollection is a shared instance that
 * prints the latest HTML page per URL between cut lines. The constructor argument caps the
 * snapshots kept per URL: two URLs hold three snapshots here, but three adds for one URL leave
 * two.
 */
package com.obroren.common.util.httptrace;

import static com.obroren.common.test.Ui.printed;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnapShotCollectionTest {

    @Test
    void filesAreSavedAndReadBack(@TempDir File dir) throws Exception {
        FileSnapShotCollection c = new FileSnapShotCollection(2);
        c.setBase(dir.getPath());
        URL a = new URL("http://127.0.0.1/a.html");
        URL b = new URL("http://127.0.0.1/b.html");
        SnapShot first = c.addSnapShot(a, "page A".toCharArray());
        SnapShot second = c.addSnapShot(b, "page B".toCharArray());
        // Without the pause, the 404 snapshot for URL a could store the same second as the first
        // one, and findSnapShot by URL and date could not tell them apart.
        Thread.sleep(1100); // the index keeps dates to the second
        SnapShot missing = c.addSnapShot(a, 404);
        // size counts URLs and countSnapShot counts every snapshot.
        assertEquals(2, c.size());
        assertEquals(3, c.countSnapShot());
        c.genProperties();
        assertTrue(new File(dir, FileSnapShotCollection.PROP_NAME).isFile());

        FileSnapShotCollection back = new FileSnapShotCollection(2);
        back.setBase(dir.getPath());
        back.readProps();
        assertEquals(2, back.size());
        assertEquals(3, back.countSnapShot());
        for (SnapShot ss : new SnapShot[] { first, second, missing }) {
            // The date is round-tripped through formatDate and parseDate to drop the milliseconds
            // the index does not keep.
            SnapShot read = back.findSnapShot(ss.getURL(), back.parseDate(back.formatDate(ss.getDate())));
            assertEquals(ss.getStatus(), read.getStatus());
            assertEquals(new String(ss.getContents()), new String(read.getContents()));
        }
        assertEquals(back.formatDate(first.getDate()), back.formatDate(back.earliestDate()));

        FileSnapShotCollection small = new FileSnapShotCollection(2);
        small.setBase(dir.getPath());
        for (int i = 0; i < 3; i++) {
            small.addSnapShot(a, 500 + i);
        }
        assertEquals(2, small.countSnapShot());
        StringWriter dump = new StringWriter();
        back.generateDump(new PrintWriter(dump, true));
        assertTrue(dump.toString().contains("base=" + dir.getPath()), dump.toString());

        // Deleting a page that the index names makes readProps fail. A base directory that does
        // not exist is refused as well.
        assertTrue(new File(second.getFile()).delete());
        FileSnapShotCollection broken = new FileSnapShotCollection(2);
        broken.setBase(dir.getPath());
        assertThrows(IllegalArgumentException.class, broken::readProps);
        assertThrows(IllegalArgumentException.class, () -> broken.setBase(new File(dir, "x").getPath()));
    }

    @Test
    void htmlCollectionDumpsTheLatestPageBetweenTheCutLines() throws Exception {
        // The instance is shared, so pages put by other tests may also be present.
        HTMLCollection h = HTMLCollection.getHTMLCollection();
        h.putNameContent("http://127.0.0.1/status.html", "text/html", "<p>old</p>");
        // The pause gives the second put a later time, so it counts as the latest page for that
        // URL.
        Thread.sleep(5);
        h.putNameContent("http://127.0.0.1/status.html", "text/html", "<p>new</p>");
        // Non-HTML content is kept out of the dump.
        h.putNameContent("http://127.0.0.1/image.png", "image/png", "ignored");
        String text = printed(h::writeAllSnapShot);
        int start = text.indexOf("<--- cut the following");
        int end = text.indexOf("<--- cut the above into file");
        assertTrue(start >= 0 && end > start, text);
        String body = text.substring(start, end);
        assertTrue(body.contains("SnapShot of http://127.0.0.1/status.html"), body);
        assertTrue(body.contains("<p>new</p>") && !body.contains("<p>old</p>"), body);
        assertFalse(body.contains("image.png"), body);
        assertEquals("abc", HTMLCollection.getTextUpto("abc END x", "END"));
    }
}
