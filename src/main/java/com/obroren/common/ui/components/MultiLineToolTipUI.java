/*
 * Lays out and draws multi-line tool tips. getPreferredSize splits the tip text at line breaks,
 * wraps each line at spaces to a width limit and keeps the pieces in subStringList. paint then
 * draws exactly those pieces, so it depends on a prior measurement of the current text. The limit
 * comes from the owning component's width, or from a BToolTip's fixed width when that is non-zero.
 */
package com.obroren.common.ui.components;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolTipUI;

class MultiLineToolTipUI extends BasicToolTipUI {
    private Vector subStringList = new Vector();
    private static final int TOOLTIP_DISPLAY_X_OFFSET = 3;
    private static final int TOOLTIP_DISPLAY_X_CLEARANCE = 10;
    private static final int TOOLTIP_DISPLAY_Y_CLEARANCE = 4;

    public MultiLineToolTipUI() {
    }

    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();

        g.setColor(c.getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(c.getForeground());
        g.drawRect(0, 0, size.width - 1, size.height - 1);

        if (subStringList == null) {
            return;
        }

        int yOffset = 0;
        int fontHeight = g.getFontMetrics(g.getFont()).getHeight();

        for (int counter = 0; counter < subStringList.size(); counter++) {
            // Baselines start one font height down and step by one font height, so with a 15-pixel
            // font the pieces sit at y = 15, 30 and 45, each 3 pixels from the left.
            yOffset = fontHeight * (counter + 1);
            g.drawString((String) subStringList.elementAt(counter),
                            TOOLTIP_DISPLAY_X_OFFSET, yOffset);
        }
    }

    /**
     * readLine splits at \n, \r or \r\n. Only an empty string yields no lines, and then the result
     * is null rather than an empty array.
     */
    protected String[] getLines(String multiLineString) {
        String[] lines = null;

        if (multiLineString == null) {
            multiLineString = "";
        }

        BufferedReader reader =
            new BufferedReader(new StringReader(multiLineString));
        String line;
        Vector lineSplitResults = new Vector();

        try {
            while ((line = reader.readLine()) != null) {
                lineSplitResults.addElement(line);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }

        int numberOfLines = lineSplitResults.size();

        if (numberOfLines < 1) {
            lines = null;
        } else {
            lines = new String[numberOfLines];

            int counter = 0;

            for (Enumeration enumer = lineSplitResults.elements();
                            enumer.hasMoreElements();) {
                lines[counter] = (String) enumer.nextElement();
                counter++;
            }
        }

        return lines;
    }

    public Dimension getPreferredSize(JComponent c) {
        JToolTip tip = (JToolTip) c;
        String tipText = tip.getTipText();

        if ((tipText == null) || (tipText.length() == 0)) {
            return new Dimension(0, 0);
        }

        String[] lines = getLines(tipText);
        // Two clearances and two offsets take 26 pixels, so a 200-pixel owner leaves 174, and a
        // fixed width of 300 gives 274 instead.
        int maxWidth =
            (int)
                ((tip.getComponent().getSize().getWidth() - (2 * TOOLTIP_DISPLAY_X_CLEARANCE)) - (2 * TOOLTIP_DISPLAY_X_OFFSET));
        if (tip instanceof BToolTip) {
            int fixedwidth = ((BToolTip) tip).getFixedWidth();
            if (fixedwidth != 0) {
                maxWidth = fixedwidth - 2 * TOOLTIP_DISPLAY_X_CLEARANCE - 2 * TOOLTIP_DISPLAY_X_OFFSET;
            }
        }
        FontMetrics metrics = c.getFontMetrics(tip.getFont());
        int maxLength = 0;
        subStringList.removeAllElements();

        for (int counter = 0; counter < lines.length; counter++) {
            String line = lines[counter];
            int lineWidth =
                SwingUtilities.computeStringWidth(metrics, line);

            // A line strictly narrower than the limit is kept whole, while one exactly at the
            // limit goes through wrapping.
            if (lineWidth < maxWidth) {
                subStringList.add(line);
                maxLength = Math.max(maxLength, lineWidth);
            } else {
                int currentMax = 0;
                String lineText;
                int lineLength = line.length();
                int lastIndex = 0;
                int currentIndex = 0;

                // wrap the line at spaces so that each piece fits the width
                while (currentIndex < lineLength) {
                    // Each candidate runs from lastIndex to the next space at or after
                    // currentIndex, or else to the end. With "aaa bbb ccc" and room for one word,
                    // the pieces are "aaa ", "bbb " and "ccc", each keeping the space that closed
                    // it.
                    int spaceIndex = line.indexOf(" ", currentIndex);
                    if (spaceIndex == -1) {
                        lineText = line.substring(lastIndex);
                        spaceIndex = lastIndex + lineText.length();
                    } else {
                        lineText = line.substring(lastIndex, spaceIndex);
                    }

                    int subLen = SwingUtilities
                                    .computeStringWidth(metrics, lineText);

                    // An empty candidate always fits, so a limit of zero or less still moves on.
                    if (subLen >= maxWidth && lineText.length() > 0) {
                        // After a lone oversized word is added, both indexes rest on the following
                        // space, so the next candidate is empty and the next piece begins with
                        // that space.
                        if (lastIndex == currentIndex) {
                            // a single word wider than the limit gets its own line
                            lineText = line.substring(lastIndex, spaceIndex);
                            subStringList.add(lineText);
                            lastIndex = spaceIndex;
                            currentIndex = lastIndex;
                        } else {
                            lineText = line.substring(lastIndex, currentIndex);
                            subStringList.add(lineText);
                            lastIndex = currentIndex;
                        }
                    } else {
                        currentIndex = spaceIndex + 1;
                        if ((currentIndex >= lineLength)) {
                            subStringList.add(lineText);
                        }
                    }

                    // The reported width is the widest piece measured, so a lone word wider than
                    // the limit widens the tip past it.
                    currentMax = Math.max(currentMax, SwingUtilities
                                    .computeStringWidth(metrics, lineText));
                    maxLength = Math.max(maxLength, currentMax);
                }
            }
        }

        // Three pieces at a 15-pixel font height give a height of 49, and the width adds 10 to the
        // widest piece.
        int height = subStringList.size() * metrics.getHeight();

        return new Dimension((maxLength + TOOLTIP_DISPLAY_X_CLEARANCE),
            (height + TOOLTIP_DISPLAY_Y_CLEARANCE));
    }
}
