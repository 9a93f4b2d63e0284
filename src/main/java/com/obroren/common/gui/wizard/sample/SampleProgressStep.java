package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * This class is an example of using AbstractWizardSTep to create a progress panel. It uses a JProgressBar 
 * to display active progress in 2 modes: 
 *        Determinate mode    : when % of work done is known
 *        Indeterminate mode  : when % of work done is unknown 
 * Same applies for this step.
 * 
 *  
 */

public class SampleProgressStep extends AbstractWizardStep implements ActionListener {

    private static String defaultStepName = "Progress";
    private static String defaultLabel = "Please wait...";
    private static int defaultMinValue  = 0;
    private static int defaultMaxValue = 100;
    
    private int m_Current = 0;
    private volatile boolean m_stopped = false;
    private JProgressBar m_progressBar = null;
    private JLabel m_progressLabel = new JLabel();
    
    public SampleProgressStep() {
        this(defaultStepName, defaultLabel);
    }
    
    public SampleProgressStep(String stepName, String lable) {
        this(null, stepName, lable, defaultMinValue, defaultMaxValue, true);
    }
    
    public SampleProgressStep(WizardDlg dlg, String stepName, boolean isIndeterminite) {
        this(dlg, stepName, defaultLabel, defaultMinValue, defaultMaxValue, isIndeterminite);
    }

    public SampleProgressStep(String stepName, String lable, int min, int max) {
        this(null, stepName, lable, min, max, false);
    }
    
    public SampleProgressStep(WizardDlg dlg) {
        this(dlg, defaultStepName, defaultLabel, defaultMinValue, defaultMaxValue, true);
    }

    public SampleProgressStep(WizardDlg dlg, String stepName, String lable, boolean isIndeterminite) {
        this(dlg, stepName, lable, defaultMinValue, defaultMaxValue, isIndeterminite);
    }

    public SampleProgressStep(WizardDlg dlg, String stepName, String lable, int min, int max) {
        this(dlg, stepName, lable, min, max, false);
    }

    /**
     * Main constructor: creates UI element - a JProgressBar with 1 Stop button
     * @param dlg The dialog context
     * @param stepName The step name
     * @param minVal Lowerbound of work
     * @param maxVal Uperbound of work
     */
    public SampleProgressStep(WizardDlg dlg, String stepName, String lable, int minVal, int maxVal, boolean isIndeterminite) {
        super(dlg, stepName);
        
        // The running value starts at the lower bound because updateProgress adds deltas to it
        // rather than setting absolute values.
        m_Current = minVal;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(Box.createVerticalStrut(20));
        
        m_progressLabel.setText(lable);
        m_progressLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_progressLabel.setVerticalAlignment(SwingConstants.TOP);
        this.add(m_progressLabel);
    
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new FlowLayout());
        
        m_progressBar = new JProgressBar();
        Dimension progressSize = new Dimension(280, 20); 
        m_progressBar.setPreferredSize(progressSize);
        m_progressBar.setMinimum(minVal);  
        m_progressBar.setMaximum(maxVal);
        m_progressBar.setValue(minVal);
        // An indeterminate bar animates without regard to its value. setDone and the Stop button
        // switch it back to determinate.
        m_progressBar.setIndeterminate(isIndeterminite);

        progressPanel.add(m_progressBar);
        
        JButton button = new JButton("Stop");
        button.addActionListener(this);
        button.setMnemonic(KeyEvent.VK_S);
        progressPanel.add(button);
        
        this.add(Box.createVerticalStrut(20));
        this.add(progressPanel);

        this.setPreferredSize(new Dimension(310, 130));
        // Previous and Next are turned off only when a dialog is given. Without one there is
        // nothing to refresh them, so they stay enabled.
        if (dlg != null) {
            setPreviousButtonEnabled(false);
            setNextButtonEnabled(false);        	
        }
        this.validate();
    }

    /**
     * Simulates work: calls updateProgress specificed number of times.
     */
    public void startWork() {
        int count;
        int totalSimulatedWorkUnit = 20;
        m_stopped = false;
        try {
            for(int i = 0; i < totalSimulatedWorkUnit; i ++) {
                // sleep a while as if work is being done
                Thread.sleep(500);
                // Stop ends the work here, so setDone does not run.
                if (m_stopped) {
                    return;
                }
                
                // calculate the value to update progress to within loop 
                // progress calculated using max and min values
                count = m_progressBar.getMaximum() -  m_progressBar.getMinimum();
                count /= totalSimulatedWorkUnit;
                System.out.println("count = " + count);
                updateProgress(count);
            }
            
            // The thread sleeps 20 times for 500 ms, so the calling thread is busy for about 10
            // seconds before this runs.
            setDone();
        } catch(Exception e){
        	
        }
    }
    
    public void postActivated() {
    	startWork();
    }
    
    /**
     * Leaving the step (including on cancel) marks the work finished and re-enables the buttons.
     */
    public void deactivated() {
    	//Should the user hit cancel, then we should deactivate and cancel 
    	this.setDone();
    } 
    
    /**
     * ActionListener to the "Stop" button. 
     */
    public void actionPerformed(ActionEvent evt) {
        m_stopped = true;
        m_progressLabel.setText("Stopped");
        m_progressBar.setIndeterminate(false);
        // Stopping resets the bar to its lower bound and allows only going back. Next stays off
        // until setDone runs.
        m_Current = m_progressBar.getMinimum();
        m_progressBar.setValue(m_Current);
        setPreviousButtonEnabled(true);
        setNextButtonEnabled(false);
        // The dialog is told about the change so it re-reads this step's button flags.
        if (getWizardDlg() != null) {
        	getWizardDlg().stepStatusChanged(this);            
        }
    }
    
    /**
     * Sets the progress text to the lable static text shown above
     * the progress bar
     * @param text The text to set the lable to
     */
    public void setpProgressText(String text) {
        // A null text becomes an empty label instead of being passed through.
        if (text == null) {
            text = "";
        }
        m_progressLabel.setText(text);
    }
    
    /**
     * Synchronized method updates bar to newly calculated value: count.
     * @param count The value to update the progress bar to
     */
    public synchronized void updateProgress(int count){
        // The count is a delta added to the running total, not an absolute position.
        m_Current += count;
        m_progressBar.setValue(m_Current);
    
        Rectangle r = m_progressBar.getBounds();
        // The bar is repainted synchronously instead of waiting for a queued repaint, so each
        // update shows while the caller keeps looping.
        m_progressBar.paintImmediately(r);
        this.validate();
    }

    /**
     * When work is done, this method is called.
     */
    public void setDone() {
        m_progressBar.setIndeterminate(false);
        // Adding the full maximum pushes the value past any remaining gap. The bar's model caps it
        // at the maximum, so the bar always ends full.
        updateProgress(m_progressBar.getMaximum());
    			
        m_progressLabel.setText("Finished work");
        setPreviousButtonEnabled(true);
        setNextButtonEnabled(true);        
        if (getWizardDlg() != null) {
        	getWizardDlg().stepStatusChanged(this);            
        }
    }
}
