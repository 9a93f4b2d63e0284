package com.obroren.common.ui.panel;

import com.obroren.common.ui.border.BTitleBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class TitledPanel extends BPanel {

    public static final Color TITLE_FOREGROUND = UIManager.getColor("textHighlightText");    

    private JLabel titleLabel;
    
    private String title;
    	
    public TitledPanel(Component panel, String title) {
        super(new BorderLayout());
        this.title = title;
        // The title goes in NORTH before the content, so titleLabel exists before setTitle or
        // setToolTipText can use it.
        add(BorderLayout.NORTH, createTitlePanel());
        setContent(panel);
        
        // Replaces any BPanel border; the BPanel(LayoutManager) constructor draws none.
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }
    
    public void setContent(Component panel) {
        // CENTER takes all the space below the title.
        add(BorderLayout.CENTER, panel);
    }
    
    public void setTitle(String aTitle){
        this.titleLabel.setText(aTitle);
        this.title = aTitle;
        // Routed to the title label by the override below, not to the panel.
        setToolTipText(aTitle);
    }
    
    public String getTitle(){
        return this.title;
    }
    
    /**
     * Tooltips go only to the title label. Null is ignored, so a tooltip cannot be cleared this
     * way, and calls made before the label exists do nothing.
     */
    public void setToolTipText(String tip){
        if(titleLabel != null && tip != null){
        	this.titleLabel.setToolTipText(tip);
        }
    }
    
	/**
     * Create a title component with a gradient background
     * 
     * @return the title panel
     */
    private JPanel createTitlePanel() {

        JPanel titlePanel = new JPanel(new BorderLayout());
        
        GradientPanel gradientPanel = new GradientPanel(new BorderLayout());
        
        titleLabel = new JLabel(this.title);
        titleLabel.setForeground(TITLE_FOREGROUND);
        // The label is assigned just above, so this tooltip call takes effect.
        setToolTipText(this.title);
        
        gradientPanel.add(titleLabel, BorderLayout.CENTER);
        gradientPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        titlePanel.add(BorderLayout.CENTER, gradientPanel);
        
        titlePanel.setBorder(new BTitleBorder());
        
        return titlePanel;
    }    
}
