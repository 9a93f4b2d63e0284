package com.obroren.common.gui.wizard;

/**
 * A window that shows an error line and a summary / detail info text.
 */
public interface StatusWindow
{
    void showException(String msg);

    void showInfo(String summary, String detail);
}
