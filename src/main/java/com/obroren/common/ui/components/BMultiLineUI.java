package com.obroren.common.ui.components;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A label UI delegate that renders the label text as a word-wrapped,
 * multi-line text area using the tool tip font.
 */
public class BMultiLineUI extends BasicLabelUI {
    /**
     * createUI gives each label an instance of its own, so every label keeps its own renderer
     * pane and text area.
     */
    static BMultiLineUI sharedInstance = new BMultiLineUI();
    static JLabel tip;
    protected CellRendererPane rendererPane;
    
    private JTextArea textArea;

    /**
     * Returns the UI delegate for the given component.
     * 
     * @param c a <code>JComponent</code>
     * @return the label's own UI delegate
     */
    public static ComponentUI createUI( JComponent c ) {
        return new BMultiLineUI();
    }
    public void installUI( JComponent c ) {
        tip = (JLabel)c;
        rendererPane = new CellRendererPane();
        c.add( rendererPane );
    }
    public void uninstallUI( JComponent c ) {
        c.remove( rendererPane );
        rendererPane = null;
    }
    public void paint( Graphics g, JComponent c ) {
        Dimension size = c.getSize();

        // textArea is created only in getPreferredSize, so that method must run before paint.
        textArea.setBackground(c.getBackground());
        // The text is drawn 2 px in from the top-left edge, inside the 4 px of padding that
        // getPreferredSize adds.
        rendererPane.paintComponent( g, textArea, c, 
                                     2, 2, 
                                     size.width - 1, size.height - 1, true );
    }
    
    public Dimension getPreferredSize( JComponent c ) {
        String tipText = ((JLabel)c).getText();
        
        // Null text gives a zero size, so nothing is shown.
        if (tipText == null) {
            return new Dimension(0, 0);
        } else {
            textArea = new JTextArea( tipText );

            // set line wrapping/length
            Font f = UIManager.getFont( "ToolTip.font" );
            textArea.setFont(f);
            rendererPane.removeAll();
            rendererPane.add( textArea );
            textArea.setWrapStyleWord( true );

            int maxWidth = 200;
            int columns = 0;

            // columns is fixed at 0, so the maxWidth branch is the one taken: text wraps at 200
            // px.
            if ( columns > 0 ) {
                textArea.setColumns( columns );
                textArea.setSize( 0, 0 );
                textArea.setLineWrap( true );
                textArea.setSize( textArea.getPreferredSize() );

            } else if ( maxWidth > 0 ) {
                textArea.setLineWrap( true );
                Dimension d = textArea.getPreferredSize();

                // Setting the width to 200 makes the area re-wrap its lines, so the next
                // getPreferredSize reports the height of the wrapped text.
                d.width = maxWidth;
                d.height++;
                textArea.setSize( d );
            } else {
                textArea.setLineWrap( false );
            }

            Dimension dim = textArea.getPreferredSize();

            // Tooltips do not become scrollable so u need to make 
            // the tt big enough take up to 4 extra pixels
            dim.height += 4;
            dim.width += 4;
        
            return dim;
        }
    }

    public Dimension getMinimumSize( JComponent c ) {
        // The minimum and maximum both equal the preferred size, so a layout cannot stretch or
        // shrink the label.
        return getPreferredSize( c );
    }

    public Dimension getMaximumSize( JComponent c ) {
        return getPreferredSize( c );
    }
    
}
