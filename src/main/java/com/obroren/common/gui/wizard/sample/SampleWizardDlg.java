/*
 * Builds a sample wizard whose steps pass one SampleObject along: the constructor adds the steps
 * in display order, preStepActivate hands each step the object returned by the step before it and
 * keeps it in info, and onOKAsync calls validateSteps before printing the confirmation from that
 * object.
 */
package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class SampleWizardDlg extends WizardDlg {
    SampleObject info = null;
    
    public SampleWizardDlg(String title){
        super(null, title);
        
        super.addStep(SampleStepFactory.createSampleOverview());
        super.addStep(SampleStepFactory.createSampleRequirement());
        SampleUserInputStep infoStep = new SampleUserInputStep(this,"Validate Info Page", "Validate Info Page");
        infoStep.setHelpText(" Please input user name and password. ");
        super.addStep(infoStep);
        super.showInfo("summary info","detail infor");
        SampleSelectionStep chooseStep = new SampleSelectionStep(this,"Next button sample", "Next button sample");
        // Next stays off until a box is ticked, and SampleSelectionStep.itemStateChanged turns it
        // on once at least one is selected.
        chooseStep.setNextButtonEnabled(false);
        chooseStep.setHelpText("This page will enable the next button when user select one item. ");
        chooseStep.setOptional(true);
        super.addStep(chooseStep);

        SampleConfirmationStep ssc = SampleStepFactory.createSampleConfirmation();
        ssc.setHelpText("This page will show the confirmation.");
        super.addStep(ssc);
        
        super.addStep(SampleStepFactory.createSampleSummary());
    }

    protected void preStepActivate(WizardStep prev, WizardStep cur) {
        // The object returned carries the previous step's data, such as the user name and password
        // that SampleUserInputStep copies from its fields.
        cur.setPreviousStepInfo(prev.getCurrentStepInfo());        
        info = (SampleObject)prev.getCurrentStepInfo();
    }
    
    protected boolean isOnOKAsync() {
        return true;
    }
    protected boolean onOKAsync() throws ValidationError {
    	validateSteps();
        System.out.println("\n\n***** confirmation:\n\n " + info.confirmation());
        return true;
    }
    
    public static void main(String[] args) {
        new SampleWizardDlg("wizard Sample").showDialog();

    }

}
