package com.obroren.common.ui.table;

/**
 * Which entries the table and table header menus offer; all are on by default.
 */
public class TableMenuOptions {
    public boolean showCopy = true;
    public boolean showCopyCell = true;
    public boolean showCount = true;
    public boolean showCustomizeColumns = true;
    public boolean showDefaultMenu = true;
    public boolean showExport = true;
    public boolean showFilter = true;
    public boolean showResizeAllColumns = true;
    public boolean showResizeColumn = true;
    public boolean showSearch = true;
}
