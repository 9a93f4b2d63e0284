package com.obroren.common.util.debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Utility class to aide in debugging or error reporting.
 *
 * <li> debug.print(Object o): print o.toString()
 * <li> debug.print(String label, Object o): print "[label]" + o.toString()
 * <li> debug.print(String label, byte[]): print "[label]" + buffer
 * <li> debug.startTimer(String t)/debug.stopTimer(String t) start/stop a timer
 *
 * debug messages are disabled by default. The trigger is a context-dependent
 * popup, that can be attached to any java.awt.Component. To enable/disable
 * the debug messages, just ctl+ right-click the component.
 * e.g.: debug.addTrigger(listBox) will show a debug popup menu that will
 * change the debug trigger state.
 */

public class Debug implements Serializable {

    /** Set to true to enable debug messages, false otherwise. */
    private static boolean debug = false;

    /** Component -> debug listener mapping. */
    private final static Map listeners = new HashMap();

    /** timer id -> time mapping. */
    private final static Map timers = Collections.synchronizedMap(new HashMap());

    /** Lock on this class. */
    private final static String classLock = "lock";

    /** Popup menu for debug. */
    static class DebugPopupMenu extends JPopupMenu {
	/** Menu item for the popup. */
	JMenuItem debugMenu;

	/** Constructor. */
	DebugPopupMenu() {
	    /** Add the switch menu. */
	    debugMenu = new JMenuItem(debug ? "Disable debug trace" :
				      "Enable debug trace");
	    // Toggling goes through setDebug so that every registered popup updates its text, not only
	    // this one.
	    debugMenu.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setDebug(!debug);
		}
	    });
	    add(debugMenu);
	}

	/** Called when debug mode has changed.
	 * Update menu text.
	 */
	public void debugChanged() {
	    // The label names the action that a click will perform, so it shows the opposite of the
	    // current state.
	    debugMenu.setText(debug ? "Disable debug trace" :
			      "Enable debug trace");
	    validate();
	}
    }

    /** Debug listener for Components. */
    static class DebugListener extends MouseAdapter {

	/** Popup menu handle. */
	final DebugPopupMenu popup;

	/** Constructor. */
	DebugListener() {
	    popup = new DebugPopupMenu();
	}

	/** Called when debug mode has changed.
	 * Update menu text.
	 */
	public void debugChanged() {
	    popup.debugChanged();
	}

	/** Called when a mouse key is pressed.
	 * If the mouse key is a popup-trigger and the ctrl key is depressed
	 * at the same time, pop the menu. Consume the event so that other
	 * mouse listeners won't deal with it.
	 */
	public void mousePressed(MouseEvent e) {
	    System.out.println(e);
	    // The menu opens only when Ctrl is held and the press is the platform's popup trigger;
	    // other presses pass through to the component's other listeners.
	    if (e.isControlDown() && e.isPopupTrigger()) {
		popup.show(e.getComponent(), e.getX(), e.getY());
		e.consume();
	    }
	}
    }

    /**
     * Add the context dependent trigger to the component. Clicking
     * a popup-trigger key combined with the ctrl key over the component
     * opens a popup menu that toggles the debug state.
     * @param comp The component. May be null.
     */
    public static void addTrigger(final Component comp) {
	// The listeners map is a plain HashMap; this lock guards it and the debug flag.
	synchronized (classLock) {
	    if (comp == null)
		return;
	    // A component gets at most one debug listener; repeated calls do nothing.
	    if (listeners.get(comp) != null)
		return;
	    final DebugListener l = new DebugListener();
	    comp.addMouseListener(l);
	    listeners.put(comp, l);
	}
    }

    /**
     * Remove the context dependent trigger from the component.
     * @param comp The component. May be null.
     * @see Debug#addTrigger(Component) Debug#removeTrigger
     */
    public static void removeTrigger(final Component comp) {
	synchronized (classLock) {
	    if (comp == null)
		return;
	    // A component that was never added, or was already removed, is ignored.
	    final DebugListener l = (DebugListener) listeners.get(comp);
	    if (l != null) {
		comp.removeMouseListener(l);
		listeners.remove(comp);
	    }
	}
    }

    /**
     * Start timer.
     * @param id timer identification string.
     */
    public static void startTimer(String id) {
	if (id == null)
	    return;
	long start = System.currentTimeMillis();
	print(id + " starts(ms): " + start);
	// Starting an id that is already running replaces its earlier start time.
	timers.put(id, new Long(start));
    }

    /**
     * Stop the timer and print out the delta time.
     * @param id timer identification string.
     */
    public static void stopTimer(String id) {
	if (id == null)
	    return;
	long stop = System.currentTimeMillis();
	// Removing the entry pairs each start with one stop; a stop without a start prints nothing.
	Long start = (Long)timers.remove(id);
	if (start != null) {
	    print(id + " stops(ms): " + stop +
                  " used time: " + convertTimeFromMillis(stop - start.longValue()));
	}
    }

     /**
     * Print a label followed by the dump string of an object.
     * @param str label string
     * @param obj object or null
     */
    public static void print(String str, Object obj) {
	// A null label or object prints nothing; the debug check happens in print(Object).
	if (str == null || obj == null)
	    return;
	print("[" + str + "]" + obj.toString());
    }

     /**
     * Print a label followed by the byte buffer with default length.
     * @param str label string
     * @param buf byte buffer buffer or null
     */
    public static void print(String str, byte[] buf) {
	if (str == null || buf == null)
	    return;
        // The label goes through print(Object), so it appears only when debug is on.
        print("[" + str + "]");
	printBuffer(buf);
    }

      /**
     * Print a label followed by the values of an int array.
     * @param str label string
     * @param buf int array or null
     */
    public static void print(String str, int[] buf) {
	if (!debug)
	    return;
	if ((str == null) || (buf == null))
	    return;
        System.out.print("[" + str + "]");
	for(int i =0; i< buf.length; i++)
		System.out.print(buf[i]);
	System.out.println();
    }

      /**
     * Print the string dump of an object preceded by the
     * a label with the classname of an object.
     * @param obj for label
     * @param str label string
     */
    public static void print(Object obj, Object str) {
        // obj must not be null. Its class name becomes the label, as in print(this, value).
        print(obj.getClass().getName(), str);
    }


    /**
     * Print a toString() of an object.
     * @param obj object or null
     */
    public static void print(Object obj) {
	if (!debug)
	    return;
	if (obj == null)
	    return;
	System.out.println(obj.toString());
    }

    /**
     * Print a byte buffer with default lenth.
     * @param buf byte buffer
     */
    public static void print(byte[] buf) {
	// buf must not be null, since its length is read before any debug check.
	printBuffer(buf, buf.length);
    }

     /**
     * Print a byte buffer with default lenth.
     * @param buf byte buffer
     */
    public static void printBuffer(byte[] buf) {
        printBuffer(buf, buf.length);
    }

    /**
     * Print a byte buffer with specified length.
     * @param buf byte buffer
     * @param len internal length of the buffer
     */
    public static void printBuffer(byte[] buf, int len) {
	if (!debug)
	    return;
	print("Print byte buffer (length="+ len + "):\n");
	// This holds the character column for the current row of 16 bytes.
	StringBuffer cBuf = new StringBuffer("                ");
	System.out.print("; 00000000: ");
	// len may be shorter than buf; a len longer than buf throws ArrayIndexOutOfBoundsException.
	for (int i = 0; i < len; i++) {
	    // At each 16-byte boundary, flush the previous row's characters, print the offset and
	    // blank the column. For example, i=16 starts the row "; 00000010: ".
	    if (i % 16 == 0 && i != 0) {
		System.out.println("[" + cBuf + "]");
		System.out.print("; ");
		hexPrint(i, 8);
		System.out.print(": ");
		for(int j=0; j< 16; j++)
				cBuf.setCharAt(j, ' ');

	    }
	    // The byte is sign-extended to int, but only the low two nibbles are printed, so -1 prints
	    // "FF".
	    hexPrint(buf[i],2);
	    System.out.print(" ");
            // Printable bytes from 32 upward appear as characters; all others appear as '.'.
            if(buf[i] >= 32 && buf[i] <= 127)
	        cBuf.setCharAt(i % 16, (char)buf[i]);
            else
		  cBuf.setCharAt(i % 16, '.');
        }
	// Pad a partial last row by three characters per missing byte so the column lines up. For
	// example, len=20 gives 12 pads, and len=0 gives 16.
	if (len % 16 != 0 || len == 0) {
		for (int k = 0; k < 16-len%16; k++)
		  System.out.print("   ");
	}
        System.out.println("[" + cBuf + "]");
    }

    /**
     * Print the hex value.
     * @param val value to print
     * @param digits number of hex digits to print
     */
     public static void hexPrint(int val, int digits) {
	int i, j;
	String str = new String("0123456789ABCDEF");
	// Digits print from most significant down; bits above digits*4 are dropped. For example,
	// hexPrint(0x1A, 2) prints "1A".
	for (i = digits-1; i>=0; i--) {
	   j = (val >> (i*4)) & 0x0F;
	   System.out.print(str.charAt(j));
	}
    }

    /**
     * Print the Throwable object.
     * @param t exception trace
     */
    public static void printTrace(Throwable t) {
	if (!debug)
	    return;
	// Exceptions print a stack trace, while other throwables such as Errors print only toString().
	if (t instanceof Exception)
	    ((Exception)t).printStackTrace();
	else
	    print(t.toString());
    }

    /**
     * Set the debug status.
     * @param status debug status.
     */
    public static void setDebug(boolean status) {
	synchronized(classLock) {
	    // Setting the same state again prints nothing and leaves the menus untouched.
	    if (debug == status)
		return;
	    debug = status;
	    System.out.println(debug ? "Enable debug trace" : "Disable debug trace");
	    // The map is iterated under the lock so that addTrigger and removeTrigger cannot change it
	    // mid-loop.
	    Iterator it = listeners.entrySet().iterator();
	    while (it.hasNext()) {
		DebugListener l = (DebugListener)((Map.Entry)it.next()).getValue();
		if (l != null)
		    l.debugChanged();
	    }
	}
    }

    /**
     * Check if debug status is enabled or not.
     */
    public static boolean isDebugEnabled() {
	synchronized(classLock) {
	    return debug;
	}
    }
     /**
     * Convert delta time in ms to String
     */
    public static String  convertTimeFromMillis(long mili) {
        StringBuffer result = new StringBuffer();
        long rest;
        // For example, 3723004 ms gives "1h 2m 3s 4ms ". Once a larger unit appears, the smaller
        // ones always follow, even when zero (3600000 gives "1h 0m 0s 0ms "). 0 ms gives an empty
        // result. Each unit ends with a space.
        long seconds = mili / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        // calculate hours
        if(hours > 0) {
            result.append(hours + "h ");
        }
        rest = minutes - (hours * 60);

        // calculate minutes
        if(result.length() > 0 || rest > 0) {
            result.append(rest + "m ");
        }
        rest = seconds - (minutes * 60);

        // calculate seconds
        if(result.length() > 0 || rest > 0) {
            result.append(rest + "s ");
        }
        rest = mili - (seconds * 1000);

        // calculate mili seconds
        if(result.length() > 0 || rest > 0) {
            result.append(rest + "ms ");
        }

        return result.toString();
    }

}
