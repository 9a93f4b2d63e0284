package com.obroren.common.ui.panel;

/**
 * A panel that can hide its content under its title and show it again.
 */
public interface Collapsible extends CollapsibleIntrf {

    boolean isCollapsed();

    boolean isCollapsible();
}
