package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultTextStep;

import java.awt.Dimension;

/**
 * A subclass of the DefaultTextStep intended to display the result of the
 * previous step. This step can be forked, i.e. it can stand alone
 * or be part of a sequence of steps.
 * 
 */
public class SampleConfirmationStep extends DefaultTextStep {

    SampleObject myObject;

    /**
     * Constructor
     * @param stepTitle
     *            The title of the step
     * @param stepName
     *            The name of the step
     * @param failString
     *            The string to display, presumably from the last step
     */
    public SampleConfirmationStep(String stepTitle, String stepName, String failString){
    	// The explicit size only applies to this constructor. The two-argument form keeps the
    	// parent's preferred size.
    	super(stepTitle, stepName, failString);

        //Override the default - Make the panel a bit larger
        setPreferredSize(new Dimension(400, 300));
    }
    
    public SampleConfirmationStep(String stepTitle, String stepName) {
    	super(stepTitle, stepName);
    }
    /**
     * Gets application specific data from last step
     * 
     * @return Object The application specific data, to be used by next step
     */
    public Object getCurrentStepInfo() {
        return myObject;
    }

    /**
     * Passes data object from last step
     * 
     * @param obj
     *            Application specific data for current step
     */
    public void setPreviousStepInfo(Object obj) {
    	// A non-SampleObject argument throws ClassCastException. A null argument clears the stored
    	// object but leaves the displayed text as it was.
    	myObject = (SampleObject)obj;
    	if (myObject != null) {
		    getCustomText().setText(myObject.confirmation());    		
    	}
    }
}
