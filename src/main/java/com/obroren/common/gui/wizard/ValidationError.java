package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * Thrown by a step whose input is not valid: the dialog shows the message and gives the
 * component the focus.
 */
public class ValidationError
    extends Exception
{
    private final Component m_component;
    private final WizardStep m_step;

    public ValidationError(String msg, Component comp, WizardStep step)
    {
        super(msg);
        m_component = comp;
        m_step = step;
    }

    public String getErrMsg()
    {
        return getMessage();
    }

    public Component getComponent()
    {
        return m_component;
    }

    public WizardStep getStep()
    {
        return m_step;
    }
}
