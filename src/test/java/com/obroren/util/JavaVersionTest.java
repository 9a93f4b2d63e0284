/*
 * Runs JavaVersion's main and counts the printed lines: three by default and five with -v, while
 * -V gives only three. It also checks the version text, the builder line, and a build stamp of
 * eight digits, an underscore and six digits.
 */
package com.obroren.util;

import static com.obroren.common.test.Ui.printed;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JavaVersionTest {

    static String run(String... args) {
        return printed(() -> JavaVersion.main(args));
    }

    @Test
    void printsThreeLinesAndTwoMoreWithV() {
        String plain = run();
        assertEquals(3, plain.trim().split("\n").length);
        assertTrue(plain.contains("Version:       7.3.0"));
        assertTrue(plain.matches("(?s).*Build:         \\d{8}_\\d{6}.*"));
        String verbose = run("-v");
        assertEquals(5, verbose.trim().split("\n").length);
        assertTrue(verbose.contains("Builder:       builduser"));
        assertEquals(3, run("-V").trim().split("\n").length);
    }
}
