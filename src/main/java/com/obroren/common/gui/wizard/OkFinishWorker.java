/*
 * Closes a WizardDlg after OK or Finish as a SwingWorker task, but only once every step validates.
 * construct calls validateSteps; if a step throws, the exception is returned and the dialog stays
 * open, otherwise the dialog is hidden and disposed and containerCloser runs. finished shows a
 * ValidationError result through WizardDlg.displayError and always hides the glass pane that
 * WizardDlg.onOK showed.
 */
package com.obroren.common.gui.wizard;

import com.obroren.common.ui.util.SwingWorker;

import com.obroren.common.util.debug.Debug;

class OkFinishWorker
    extends SwingWorker
{

    private final WizardDlg wizard;

    OkFinishWorker(WizardDlg par)
    {
        wizard = par;
    }

    public Object construct()
    {
        try
        {
            Debug.print("Wizard",
                        "Construct task of proceeding OK/Finish");

            wizard.validateSteps();

            // Pairs with the Debug.addTrigger call that layoutButtons makes for m_jsp.
            Debug.removeTrigger(wizard.m_jsp);
            wizard.setVisible(false);
            wizard.dispose();
            if (wizard.containerCloser != null)
            {
                wizard.containerCloser.run();
            }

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
                Debug.print("Wizard", "OK/Finish is proceeded successfully");
            }
            else
            {
                Debug.print("Wizard", "OK/Finish encounted error");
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
            Debug.print("Wizard", "OK/Finish step reaches finally");
            wizard.setBlockEnabled(false);
        }
    }

}
