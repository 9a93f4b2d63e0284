/*
 * Tests several small utilities: vendor lookup from colon-separated WWN strings, the natural-order
 * and WWN comparators, DateFormatObject ordering, and Debug's switch, timer and hex dump. Where a
 * utility only prints, its console text is captured with printed and the assertions check that
 * text. The Debug test changes global debug state, so it switches tracing off again in a finally
 * block and later tests start from the off state.
 */
package com.obroren.common.util;

import static com.obroren.common.test.Ui.printed;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.obroren.common.gui.util.DateFormatObject;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.common.ui.util.WWNComparator;
import com.obroren.common.util.debug.Debug;
import com.obroren.common.util.vendor.VendorDecoding;

class UtilityJobsTest {

    @Test
    void vendorByIdByPrefixAndShortWwn() {
        assertEquals("OBROREN", VendorDecoding.getVendorFromWWNString("10:00:00:60:69:12:34:56"));
        // An unknown prefix gives an empty string, not null.
        assertEquals("", VendorDecoding.getVendorFromWWNString("10:00:00:aa:bb:12:34:56"));
        assertEquals("HITACHI", VendorDecoding.getVendorFromWWNString("50:06:0e:80:12:34:56:78"));
        String[] result = new String[1];
        // A WWN of only four elements still yields the vendor but prints a warning. The one-slot
        // array carries the return value out of the lambda while printed hands back the output.
        String out = printed(() -> result[0] = VendorDecoding.getVendorFromWWNString("50:06:0e:80"));
        assertEquals("HITACHI", result[0]);
        assertTrue(out.contains("invalid WWN, does not have 8 elements."));
        assertTrue(printed(() -> VendorDecoding.main(new String[0])).contains("vendor Name:OBROREN"));
    }

    @Test
    void naturalOrder() {
        // Nulls sort last and the empty string first. Digit runs compare by value, so file2 comes
        // before file10, and "file 1" sorts ahead of both.
        List<Object> l = Arrays.<Object>asList("file10", null, "file2", "file 1", "");
        l.sort(NaturalOrderComparator.getInstance());
        assertEquals(Arrays.asList("", "file 1", "file2", "file10", null), l);
    }

    @Test
    void wwnOrder() {
        WWNComparator c = new WWNComparator();
        assertTrue(c.compare("10:00:00:0a", "10:00:00:09") > 0);
        // The two-element WWN sorts before the four-element one although its first byte is higher,
        // so length decides before contents.
        assertTrue(c.compare("20:00", "10:00:00:09") < 0 && c.compare("10:00:00:09", "20:00") > 0);
        // Empty and null compare equal, while null against a real WWN gives exactly 1.
        assertEquals(0, c.compare("", null));
        assertEquals(1, c.compare(null, "10:00"));
        assertEquals(0, c.compare("10:00", "10:00"));
    }

    @Test
    void dateFormatObjectOrder() {
        DateFormatObject early = new DateFormatObject(1000L);
        DateFormatObject late = new DateFormatObject(new Date(5000L), TimeZone.getTimeZone("UTC"));
        assertTrue(early.compareTo(late) < 0);
        assertTrue(late.compareTo(early) > 0);
        // Null or a non-DateFormatObject argument gives -1 rather than an exception.
        assertEquals(-1, early.compareTo(null));
        assertEquals(-1, early.compareTo("x"));
        assertTrue(late.toString().contains("1970"));
    }

    @Test
    void debugGatingTimerAndHexDump() {
        // Start from a known state, since debug is shared and a previous test may have left it on.
        Debug.setDebug(false);
        assertEquals("", printed(() -> Debug.print("tag", "hidden")));
        // Only the switch from off to on prints the notice; enabling again prints nothing.
        assertEquals("Enable debug trace", printed(() -> Debug.setDebug(true)).trim());
        try {
            assertEquals("", printed(() -> Debug.setDebug(true)));
            assertTrue(printed(() -> Debug.print("tag", "shown")).contains("[tag]shown"));
            assertEquals("", printed(() -> Debug.print(null, "x")));
            // 74002 ms is 60000 + 14000 + 2, so 1m 14s 2ms, with a trailing space.
            assertEquals("1m 14s 2ms ", Debug.convertTimeFromMillis(74002));
            String timer = printed(() -> { Debug.startTimer("job"); Debug.stopTimer("job"); });
            assertTrue(timer.contains("job stops(ms): "), timer);
            // A timer that has already been stopped prints nothing.
            assertEquals("", printed(() -> Debug.stopTimer("job")));
            // 18 bytes fill one 16-byte row and two bytes of the next, whose offset is 10 in hex.
            // 'A' dumps as 41, 0xFF shows as a dot in the text column, and the short row is padded
            // with spaces to 16.
            byte[] buf = new byte[18];
            buf[16] = 'A';
            buf[17] = (byte) 0xFF;
            String dump = printed(() -> Debug.printBuffer(buf));
            assertTrue(dump.contains("; 00000000: 00 00"), dump);
            assertTrue(dump.contains("; 00000010: 41 FF "), dump);
            assertTrue(dump.contains("[A.              ]"), dump);
        } finally {
            printed(() -> Debug.setDebug(false));
        }
    }
}
