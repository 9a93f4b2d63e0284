package com.obroren.common.ui.components;

import javax.swing.JToolTip;

/**
 * A tool tip with support for multiple lines and an optional fixed width.
 */
public class BToolTip extends JToolTip {

    /**
     * Zero means no fixed width. The tooltip then wraps to the width of its component.
     */
    private int fixedwidth = 0;
    public BToolTip() {
        setUI(new MultiLineToolTipUI());
    }

    public void setFixedWidth(int width) {
        this.fixedwidth = width;
    }

    public int getFixedWidth() {
        return fixedwidth;
    }

}
