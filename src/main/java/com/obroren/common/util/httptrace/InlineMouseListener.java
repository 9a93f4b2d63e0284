/*
 * On a triple click with Alt and Ctrl held, prints every stored HTML snapshot of its collection to
 * standard output; other clicks and non-HTML collections do nothing. addMouseListener attaches it
 * to a component.
 */
package com.obroren.common.util.httptrace;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class InlineMouseListener extends MouseAdapter {
  
  private SnapShotCollection ssCollection = null;
  
  public InlineMouseListener(SnapShotCollection ssCollec) {
	ssCollection = ssCollec;  
  }
  
  public void addMouseListener (Component comp) {
  	comp.addMouseListener(this);
  }
  
  public void mouseClicked(MouseEvent me) {
  	if (me.getClickCount() == 3) {
  		if ( me.isAltDown() && me.isControlDown())  {
  			if (ssCollection instanceof HTMLCollection)
  				((HTMLCollection)ssCollection).writeAllSnapShot();
	  	}
  	}
  }
  
  
}
