/*
 * Wraps a non-editable JTextArea in a borderless scroll pane that fills the step and breaks long
 * lines at word boundaries. Callers can change the text later through getCustomText.
 */
package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A step that shows a read-only, multi-line text.
 */
public class DefaultTextStep extends AbstractWizardStep {

    private final JTextArea m_text = new JTextArea();

    public DefaultTextStep(String stepTitle, String stepName) {
        this(stepTitle, stepName, "");
    }

    public DefaultTextStep(String stepTitle, String stepName, String text) {
        // No dialog is passed, so getWizardDlg returns null for this step.
        super(null, stepTitle, stepName);
        m_text.setEditable(false);
        m_text.setLineWrap(true);
        m_text.setWrapStyleWord(true);
        m_text.setText(text);
        setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(m_text);
        sp.setBorder(BorderFactory.createEmptyBorder());
        add(sp, BorderLayout.CENTER);
        setPreferredSize(new Dimension(300, 200));
    }

    public JTextArea getCustomText() {
        return m_text;
    }
}
