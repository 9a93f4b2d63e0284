package com.obroren.common.ui.panel;

/**
 * Something that a title bar can collapse and expand.
 */
public interface CollapsibleIntrf {

    void collapse();

    void expand();
}
