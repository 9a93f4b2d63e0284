/*
 * Moves a WizardDlg back by one step as a SwingWorker task and reports the outcome. construct
 * calls the current step's prePrevStep, removes that step's component from the center panel,
 * lowers m_currStep, adds and activates the previous step, marks it visited and refreshes the
 * layout; any exception is caught and returned instead of thrown. finished shows a ValidationError
 * result through WizardDlg.displayError and always hides the glass pane that WizardDlg.onPrev
 * showed before starting the worker.
 */
package com.obroren.common.gui.wizard;

import com.obroren.common.ui.util.SwingWorker;

import com.obroren.common.util.debug.Debug;

import java.awt.BorderLayout;

class PrevStepWorker
    extends SwingWorker
{

    private final WizardDlg wizard;

    PrevStepWorker(WizardDlg par)
    {
        wizard = par;
    }

    public Object construct()
    {
        try
        {
            Debug.print("Wizard",
                        "Construct task of proceeding previous step");

            WizardStep st = wizard.getCurrentStep();
            // prePrevStep runs before anything changes, so if it throws, the current step stays
            // shown and its exception becomes the result that finished reports.
            st.prePrevStep();

            st.deactivated();
            wizard.m_pnlCenter.remove(st.getComponent());

            // Called before the decrement, since getPrevStep reads m_currStep; it receives the
            // outgoing and the incoming step.
            wizard.preStepActivate(st, wizard.getPrevStep());

            wizard.m_currStep--;

            WizardStep ns = wizard.getCurrentStep();
            wizard.m_pnlCenter.add(ns.getComponent(), BorderLayout.CENTER);
            ns.getComponent().setAlignmentX(0f);
            ns.activated();

            wizard.resizeIfNecessary();

            // set visited flag
            wizard.m_stepVisitFlags.set(wizard.m_currStep, Boolean.TRUE);

            wizard.updateLayout();
            wizard.validate();
            wizard.repaint();
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            return e;
        }
        finally
        {
            Debug.print("Wizard", "Construct task reaches finally");
        }

        return null;
    }

    public void finished()
    {
        try
        {
            Object result = this.getValue();
            if (result == null)
            {
                Debug.print("Wizard",
                            "Previous step is proceeded successfully");
            }
            else
            {
                Debug.print("Wizard", "Previous step encounted error");
                if (result instanceof ValidationError)
                {
                    ValidationError err = (ValidationError)result;
                    WizardDlg.displayError( (AbstractWizardStep)err.getStep(), err.getErrMsg(),
                                        err.getComponent());
                }
            }
        }
        finally
        {
            Debug.print("Wizard", "Previous step reaches finally");
            wizard.setBlockEnabled(false);
        }
    }

}
