package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.DefaultWizardStep;

/**
 * A subclass of the DefaultWizardStep intended to track the execution sequence
 * of steps. This step can be forked, i.e. it can stand alone or be part of a
 * sequence of steps.
 *  
 */
public class SampleForkedWizardStep extends DefaultWizardStep  {
    
    SampleObject myObject;
    
    public SampleForkedWizardStep(String stepTitle, String stepName, boolean filler) {
        super(stepTitle, stepName, filler);
    }
    
    /**
     * Gets application specific data from last step 
     * @return Object The application specific data, to be used by next step
     */
    public Object getCurrentStepInfo() {
    	
    	
        if (myObject == null) {
        	myObject = new SampleObject();
        }
        // Every call appends this step's name again, so the count of appends follows how often the
        // data is requested.
        myObject.addExtra(getName());
        return myObject;
    }
    
    /**
     * Passes data object from last steps
     * @param obj Application specific data for current step
     */
    public void setPreviousStepInfo( Object obj ) {
    	// A null argument keeps the object already held rather than clearing it.
    	if (obj != null) {
            myObject = (SampleObject)obj;    		
    	}
    }
}
