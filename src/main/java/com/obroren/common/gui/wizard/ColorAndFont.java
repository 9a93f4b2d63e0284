/*
 * Colour constants, which are implicitly public, static and final as interface fields; ROADMAP_FG
 * colours the bold label made by LayoutHelper.createTitlePane.
 */
package com.obroren.common.gui.wizard;

import java.awt.Color;

/**
 * Colours of the wizard dialog.
 */
public interface ColorAndFont
{
    Color WIZ_DLG_CAPTION_FG = new Color(0, 51, 102);
    Color WIZ_DLG_EXCEPTION_FG = Color.RED;
    Color ROADMAP_FG = Color.BLACK;
    Color ROADMAP_BG = new Color(238, 242, 248);
}
