/*
 * Holds the string keys for the shared UI texts. Each constant's value is spelled exactly like its
 * field name, so the bundle entry to add or look up has the same name as the constant. Callers
 * pass a constant to ResourceManager.getString, as CopyCellAction and CopyTableAction do for their
 * names, messages and dialog titles.
 */
package com.obroren.common.define;

/**
 * Keys of the common UI strings; ResourceManager.getString reads their text from the bundle.
 */
public final class CommonStrings
{
    /**
     * Private and empty, so the class cannot be instantiated; it exists only for its constants.
     */
    private CommonStrings()
    {
    }

    /**
     * The bundle entry that is read depends only on the string value. Renaming a field leaves the
     * key unchanged, but editing the literal points it at a different entry.
     */
    public static final String BColumnCustomizerDialog_KEY_CONFIRMATION = "BColumnCustomizerDialog_KEY_CONFIRMATION";
    public static final String BColumnCustomizerDialog_KEY_DESELECTALL = "BColumnCustomizerDialog_KEY_DESELECTALL";
    public static final String BColumnCustomizerDialog_KEY_DESELECTALL_MNEMONIC = "BColumnCustomizerDialog_KEY_DESELECTALL_MNEMONIC";
    public static final String BColumnCustomizerDialog_KEY_DESELECTALL_TOOLTIP = "BColumnCustomizerDialog_KEY_DESELECTALL_TOOLTIP";
    public static final String BColumnCustomizerDialog_KEY_DOWNBUTTON_TOOLTIP = "BColumnCustomizerDialog_KEY_DOWNBUTTON_TOOLTIP";
    public static final String BColumnCustomizerDialog_KEY_ERROR_TITLE = "BColumnCustomizerDialog_KEY_ERROR_TITLE";
    public static final String BColumnCustomizerDialog_KEY_FEATURE_TEXT = "BColumnCustomizerDialog_KEY_FEATURE_TEXT";
    public static final String BColumnCustomizerDialog_KEY_FEATURE_TITLE = "BColumnCustomizerDialog_KEY_FEATURE_TITLE";
    public static final String BColumnCustomizerDialog_KEY_HELP_TEXT = "BColumnCustomizerDialog_KEY_HELP_TEXT";
    public static final String BColumnCustomizerDialog_KEY_HELP_TITLE = "BColumnCustomizerDialog_KEY_HELP_TITLE";
    public static final String BColumnCustomizerDialog_KEY_MIN_COLUMN_ERROR = "BColumnCustomizerDialog_KEY_MIN_COLUMN_ERROR";
    public static final String BColumnCustomizerDialog_KEY_RESTOREDEFAULT_MNEMONIC = "BColumnCustomizerDialog_KEY_RESTOREDEFAULT_MNEMONIC";
    public static final String BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS = "BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS";
    public static final String BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS_TOOLTIP = "BColumnCustomizerDialog_KEY_RESTORE_DEFAULTS_TOOLTIP";
    public static final String BColumnCustomizerDialog_KEY_SELECTALL_MNEMONIC = "BColumnCustomizerDialog_KEY_SELECTALL_MNEMONIC";
    public static final String BColumnCustomizerDialog_KEY_SELECTALL_TOOLTIP = "BColumnCustomizerDialog_KEY_SELECTALL_TOOLTIP";
    public static final String BColumnCustomizerDialog_KEY_UNSAVED_WARNING = "BColumnCustomizerDialog_KEY_UNSAVED_WARNING";
    public static final String BColumnCustomizerDialog_KEY_UPBUTTON_TOOLTIP = "BColumnCustomizerDialog_KEY_UPBUTTON_TOOLTIP";
    public static final String BPropertyPanel_KEY_CATEGORIZED = "BPropertyPanel_KEY_CATEGORIZED";
    public static final String BPropertyPanel_KEY_FLAT = "BPropertyPanel_KEY_FLAT";
    public static final String BSortedTable_KEY_ACTION = "BSortedTable_KEY_ACTION";
    public static final String BSortedTable_KEY_PRINT_DESCRIPTION = "BSortedTable_KEY_PRINT_DESCRIPTION";
    public static final String BTableHeaderListener_DEFAULT_MENU_NAME = "BTableHeaderListener_DEFAULT_MENU_NAME";
    /**
     * CopyTableAction appends the view column index to this text to label any column whose header
     * is blank, giving the text followed by 0, 1, 2 and so on.
     */
    public static final String CopyAction_KEY_COLUMN = "CopyAction_KEY_COLUMN";
    /**
     * CopyTableAction shows this after the table text has been placed on the clipboard.
     */
    public static final String CopyAction_KEY_COPYCOMPLETE_MESSAGE = "CopyAction_KEY_COPYCOMPLETE_MESSAGE";
    /**
     * CopyTableAction shows this when the copied text would grow too long, or when any step of the
     * copy throws.
     */
    public static final String CopyAction_KEY_COPYFAILED_MESSAGE = "CopyAction_KEY_COPYFAILED_MESSAGE";
    /**
     * CopyTableAction reads this one key for both its short and its long description.
     */
    public static final String CopyAction_KEY_COPY_DESCRIPTION = "CopyAction_KEY_COPY_DESCRIPTION";
    public static final String CopyAction_KEY_COPY_TEXT_DESCRIPTION = "CopyAction_KEY_COPY_TEXT_DESCRIPTION";
    public static final String CustomizeColumnsAction_KEY_CUSTOMIZE = "CustomizeColumnsAction_KEY_CUSTOMIZE";
    public static final String CustomizeColumnsAction_KEY_CUSTOMIZE_DESCRIPTION = "CustomizeColumnsAction_KEY_CUSTOMIZE_DESCRIPTION";
    public static final String CustomizeColumnsAction_KEY_CUSTOMIZE_DETAILED_DESCRIPTION = "CustomizeColumnsAction_KEY_CUSTOMIZE_DETAILED_DESCRIPTION";
    public static final String CustomizeColumnsAction_KEY_CUSTOMIZE_MENU = "CustomizeColumnsAction_KEY_CUSTOMIZE_MENU";
    public static final String CustomizeColumnsAction_KEY_CUSTOMIZE_TITLE = "CustomizeColumnsAction_KEY_CUSTOMIZE_TITLE";
    public static final String ExportAction_KEY_COLUMN = "ExportAction_KEY_COLUMN";
    public static final String ExportAction_KEY_CONFIRM_MESSAGE = "ExportAction_KEY_CONFIRM_MESSAGE";
    public static final String ExportAction_KEY_EXPORT = "ExportAction_KEY_EXPORT";
    public static final String ExportAction_KEY_EXPORT_DESCRIPTION = "ExportAction_KEY_EXPORT_DESCRIPTION";
    public static final String ExportAction_KEY_EXPORT_DISPLAY_CONFIRMATION = "ExportAction_KEY_EXPORT_DISPLAY_CONFIRMATION";
    public static final String ExportAction_KEY_EXPORT_TITLE = "ExportAction_KEY_EXPORT_TITLE";
    public static final String ExportAction_KEY_FILTER_DESCRIPTION = "ExportAction_KEY_FILTER_DESCRIPTION";
    public static final String ExportAction_KEY_SAVEFAILED_MESSAGE = "ExportAction_KEY_SAVEFAILED_MESSAGE";
    /**
     * This is the plain name of both copy actions. CopyCellAction also builds its per-cell name
     * from it by appending the quoted cell text.
     */
    public static final String KEY_COPY = "KEY_COPY";
    public static final String KEY_DETAILS = "KEY_DETAILS";
    /**
     * Title of CopyTableAction's failure dialogs.
     */
    public static final String KEY_ERROR = "KEY_ERROR";
    public static final String KEY_EXPORT = "KEY_EXPORT";
    public static final String KEY_FILTER = "KEY_FILTER";
    public static final String KEY_FIND = "KEY_FIND";
    /**
     * Title of CopyTableAction's success dialog.
     */
    public static final String KEY_INFORMATION = "KEY_INFORMATION";
    public static final String KEY_ITEM = "KEY_ITEM";
    public static final String KEY_ITEMS = "KEY_ITEMS";
    public static final String KEY_SEARCH = "KEY_SEARCH";
    public static final String KEY_SELECTED_ITEM = "KEY_SELECTED_ITEM";
    public static final String KEY_SELECTED_ITEMS = "KEY_SELECTED_ITEMS";
    public static final String KEY_SELECT_ALL = "KEY_SELECT_ALL";
    public static final String KEY_TOTAL_ROW_COUNT = "KEY_TOTAL_ROW_COUNT";
    public static final String KEY_WARNING = "KEY_WARNING";
    public static final String ResizeAllTableColumnsAction_KEY_RESIZE_ALL = "ResizeAllTableColumnsAction_KEY_RESIZE_ALL";
    public static final String ResizeTableColumnAction_KEY_RESIZE = "ResizeTableColumnAction_KEY_RESIZE";
    public static final String PrintAction_KEY_PRINT = "PrintAction_KEY_PRINT";
    public static final String PrintAction_KEY_PRINT_DESCRIPTION = "PrintAction_KEY_PRINT_DESCRIPTION";
    public static final String SearchAction_KEY_CASESENSETIVE_CHECKBOX = "SearchAction_KEY_CASESENSETIVE_CHECKBOX";
    public static final String SearchAction_KEY_SEARCH_LABEL = "SearchAction_KEY_SEARCH_LABEL";
    public static final String SearchAction_KEY_SEARCH_TOOLTIP = "SearchAction_KEY_SEARCH_TOOLTIP";
}
