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
 * <code>Debug</code> provides methods that use a well-known method for displaying
 * Debug information.  The output always goes to System.out.
 *
 * A trigger for enabling debugging at runtime can be implemented by adding a call to
 * addTrigger(java.awt.Component) on any GUI component.  The current implementation of Debug
 * uses a control-held popup-trigger mouse press to show a popup menu that allows the user
 * to enable/disable the debug output.
 *
 *
 */
public class Debug implements Serializable {

  
  /** Debug output flag. */
  private static boolean debug = false; // OFF by default.


  /** Map (comp -> listener) of registered mouse listeners for troubleshooting. */
  private static final Map listeners = new HashMap();

  /** Map of timers. */
  private static final Map timers = Collections.synchronizedMap(new HashMap());

  /** Lock object. */
  private static final String classLock = "lock";


  /**
   * Add a right mouse click listener to a component.
   *
   * @param comp The comp to add the listener to.
   */
  public static void addTrigger(Component comp) {
    // The classLock monitor guards both the listener map and the debug flag.
    synchronized (classLock) {
      if (comp == null) {
        return;
      }

      // There is at most one listener per component, so a repeated add is ignored.
      if (listeners.get(comp) != null) {
        // already registered.
        return;
      }

      // Each listener owns its own popup menu.
      DebugListener debugListener = new DebugListener();

      comp.addMouseListener(debugListener);
      listeners.put(comp, debugListener);
    }
  }

  /**
   * Remove a previously registered right mouse click listener 
   * .
   *
   * @param comp Remove the listener from to.
   */
  public static void removeTrigger(Component comp) {
    synchronized (classLock) {
      if (comp == null) {
        return;
      }

      DebugListener debugListener = (DebugListener) listeners.get(comp);

      if (debugListener != null) {
        comp.removeMouseListener(debugListener);
        listeners.remove(comp);
      }
    }
  }

  /**
   * Start a timer.  Timers can be started and stopped by any thread.  The timer's name must be unique if
   * multiple timers are used.  Starting a timer again under the same name replaces its start time, and
   * only the first following stopTimer prints the elapsed time.
   *
   * @param key The timer's key.
   */
  public static void startTimer(String key) {
    if (key == null) {
      return;
    }

    long millis = System.currentTimeMillis();

    // The start line only appears with debug on, but the start time is recorded either way.
    Debug.print(key + " starts(ms): " + millis);
    // The timers map is synchronized on its own, so timers do not take classLock. The same key
    // overwrites the earlier start.
    timers.put(key, new Long(millis));
  }

  
  /**
   * Stops a timer.  Timers can be started and stopped by any thread.  The timer's name must be unique if
   * multiple timers are used.  Only the first stopTimer after a startTimer prints the elapsed time since
   * the most recent start.
   *
   * @param key The timer's key.
   */
  public static void stopTimer(String key) {
    if (key == null) {
      return;
    }

    long timeStop = System.currentTimeMillis();
    // Removing the entry makes a second stop, or a stop with no start, print nothing.
    Long timeStart = (Long) timers.remove(key);

    if (timeStart != null) {
      long timeDelta = timeStop - timeStart.longValue();

      Debug.print(key + " stops(ms): " + timeStop + " used time: " + Debug.convertTimeFromMillis(timeDelta));
    }
  }


  /**
   * prints information of the following format:
   *
   * [tag]text
   *
   * @param tag A TAG for the text.
   * @param obj The string to print.
   */
  public static void print(String tag, Object obj) {
    if (tag == null || obj == null) {
      return;
    }

    // The debug flag is checked in print(Object).
    Debug.print("[" + tag + "]" + obj.toString());
  }

  /**
   * Like print(java.lang.String, java.lang.Object), this prints information in the style described
   * in print, but prints certain binary buffer information.
   *
   * @param tag  A TAG for the binary information.
   * @param buf The binary data to report.
   */
  public static void print(String tag, byte[] buf) {
    if (tag == null || buf == null) {
      return;
    }

    Debug.print("[" + tag + "]");    
    Debug.printBuffer(buf);
  }

  /**
   * Like print(java.lang.String, java.lang.Object), this prints information in the style described
   * in print, but prints certain integer buffer information.
   *
   * @param tag  A TAG for the binary information.
   * @param buf The integer data to report.
   */
  public static void print(String tag, int[] buf) {
    // Values are printed with no separator, so {1, 23} prints "[tag]123".
    if (!debug || tag == null || buf == null) {
      return;    
    }
    System.out.print("[" + tag + "]");    
    for( int i=0; i< buf.length; i++ ) {
      System.out.print(buf[i]);    
    }          
    System.out.println();    
  }

  /**
   * Prints a message tagged with the class name of the given object.
   *
   * @param source The object whose class name is used as tag.
   * @param obj The object to print.
   */
  public static void print(Object source, Object obj) {
    // source must not be null.
    Debug.print(source.getClass().getName(), obj);
  }

  /**
   * Print a message.  No prefix information is available here.
   *
   * @param obj The object to print.
   */
  public static void print(Object obj) {
    if (!debug || obj == null) {
      return;
    }

    System.out.println(obj.toString());    
  }

  /**
   * Print a byte message.  No prefix information is available here.
   *
   * @param buf The byte array to print.
   */
  public static void print(byte[] buf) {
    // buf must not be null, even when debug is off.
    Debug.printBuffer(buf, buf.length);
  }

  /**
   * This method prints the received buffer, 16 bytes per line as hex
   * followed by their ASCII form.
   *
   * @param buffer
   */
  public static void printBuffer(byte[] buffer) {
    Debug.printBuffer(buffer, buffer.length);
  }

  /**
   *  This method prints the received buffer for the given length, 16 bytes
   *  per line: the offset, the bytes as hex and their ASCII form in brackets.
   *
   * @param buffer
   * @param len
   *
   */
  public static void printBuffer(byte[] buffer, int len) {
    // len must not exceed buffer.length; it may be smaller to print only a prefix.
    if (!debug) {
      return;    
    }
      
    int bAddr = 0; // byte-aligned address

    Debug.print("Print byte buffer (length=" + len + "):\n");    
    // One character slot for each of the 16 byte columns.
    StringBuffer asciiMap = new StringBuffer("                ");

    System.out.print("; " + "00000000: ");    

    for (int i = 0; i < len; i++) {
      bAddr = i;

      // Before each 16th byte after the first, the previous line's ASCII is flushed and a new line
      // starts with its offset as 8 hex digits, for example "; 00000020: " at i = 32.
      if (i%16 == 0 && i!= 0) {
        System.out.println("[" + asciiMap + "]");
        System.out.print("; ");        
        Debug.hexPrint(bAddr, 8);
        System.out.print(": ");        

        for (int j =0; j < 16; j++) {
          // Clearing matters for a short final line, whose unused columns would otherwise show
          // stale characters.
          asciiMap.setCharAt(j, ' ');
        }
      }

      // A negative byte is sign-extended, but only the low two nibbles are printed, so -1 shows as
      // "FF".
      Debug.hexPrint(buffer[i], 2);
      System.out.print(" ");      
      
      // Bytes are signed, so values from 0x80 up fall below zero and show as '.'.
      if (buffer[i] >= 0x20 && buffer[i] <= 0x7f) {
        asciiMap.setCharAt(i%16, (char) buffer[i]);
      } else {
        asciiMap.setCharAt(i%16, '.');
      }
    }

    // Each missing column is padded with three spaces, the width of "XX ", to align the ASCII
    // block. For len 20 the last line holds 4 bytes and gets 12 pads; for len 0 it gets 16.
    if (len%16 !=0 || len == 0) {
      for (int i = 0; i < (16 - len%16); i++) {
        System.out.print("   ");        
      }
    }

    System.out.println("[" + asciiMap + "]");    
  }

  /**
   * Formats int in Hex.
   *
   * @param val
   * @param hnib
   */
  public static void hexPrint(int val, int hnib) {
    String hexdigits = new String("0123456789ABCDEF");
    int i;

    for (i = hnib-1; i >= 0; i--) {
      // Prints the hnib lowest nibbles, most significant first; higher bits are dropped, so
      // hexPrint(0x1A3, 2) prints "A3".
      System.out.print(hexdigits.charAt((val >> (i*4)) & 0xF));
    }
  }


  /**
   * Prints error information.  Exceptions print their stack trace; other throwables are printed as text.
   *
   * @param ex The exception to print the trace of.
   */
  public static void printTrace(Throwable ex) {
    if (!debug) {
      return;
    }

    // Non-Exception throwables print only their text, with no stack trace.
    if (ex instanceof Exception) {
      ex.printStackTrace();
    } else {
      Debug.print(ex.toString());
    }
  }

  /**
   * Sets whether the debug output will occur or not.  This affects all output
   * from this class.
   *
   * @param b The new value of the debug flag.  The default is false.
   */
  public static void setDebug(boolean b) {
    synchronized (classLock) {
      // An unchanged value skips the message and the listener updates.
      if (debug == b) {
        return;
      }

      debug = b;
      // This writes to System.out directly, so the line appears even when debug is being turned
      // off.
      System.out.println(debug ? "Enable debug trace" : "Disable debug trace");

      // Iterating under classLock keeps add and remove from changing the map during the loop.
      for (Iterator itr = listeners.entrySet().iterator(); itr.hasNext(); ) {
        Map.Entry entry = (Map.Entry) itr.next();
        DebugListener debugListener = (DebugListener) entry.getValue();
        if (debugListener != null) {
          debugListener.debugChanged();
        }
      }
    }
  }

  /**
   * Returns whether debugging is turned on or not.
   *
   * @return Whether debug output is occuring or not (technically, if not, the output is being suppressed).
   */
  public static boolean isDebugEnabled() {
    synchronized (classLock) {
      return debug;
    }
  }

  /**
   * Utility method for converting a period of time from time in milliseconds to a
   * more human readable format.  The result lists hours, minutes, seconds and
   * milliseconds in that order.  Any 0 values preceding the largest non-zero value
   * are eliminated.
   *
   * For example, convertTimeFromMillis(5002) returns "5s 2ms" whereas
   * convertTimeFromMillis(6042) returns "6s 42ms" and
   * convertTimeFromMillis(74002) returns "1m 14s 2ms".
   *
   * @param millis Length of ms to convert.
   *
   * @return String representation of the given length.
   */
  public static String convertTimeFromMillis(long millis) {
    // Every value keeps a trailing space: 3600000 gives "1h 0m 0s 0ms " and 5002 gives "5s 2ms ".
    // Zero or negative input gives an empty string.
    StringBuffer sb = new StringBuffer();

    long secs = millis/1000;
    long mins = secs/60;
    long hrs = mins/60;

    if (hrs > 0) {
      sb.append(hrs + "h ");
    }

    // Minutes within the hour, e.g. 74 total minutes minus 60 gives 14.
    long m = mins - hrs * 60;

    // Once a larger unit is shown, smaller units are always shown, even when they are 0.
    if (sb.length() > 0 || m > 0) {
      sb.append(m + "m ");
    }

    long s = secs - mins * 60;

    if (sb.length() > 0 || s > 0) {
      sb.append(s + "s ");
    }

    long ms = millis - secs * 1000;

    if (sb.length() > 0 || ms > 0) {
      sb.append(ms + "ms ");
    }

    return sb.toString();
  }

  // -------------------------------------------------------------------------
  // - Popup Menu                                                            -
  // -------------------------------------------------------------------------

  /**
   * Represents the popup menu that appears when a user triggers it on a component with the debug
   * trigger added.
   *
   */
  static class DebugPopupMenu extends JPopupMenu {
    /** The menu item that toggles the debug output. */
    JMenuItem debugMenu = null;

    /** Constructor. */
    DebugPopupMenu() {
      // The label reflects the flag at construction; later changes arrive through debugChanged.
      debugMenu = new JMenuItem(!debug ? "Enable debug trace" : "Disable debug trace");
      debugMenu.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // setDebug updates every registered listener's menu, this one included.
            setDebug(!debug);
          }
        }
      );

      add(debugMenu);
    }

    /**
     * Updates the menu item's text after the debug value changed.
     */
    public void debugChanged() {
      debugMenu.setText(!debug ? "Enable debug trace" : "Disable debug trace");
      validate();
    }
  }

  // -------------------------------------------------------------------------
  // - Debug Listener                                                        -
  // -------------------------------------------------------------------------

  /**
   * Listener that actually brings up the popup menu.
   *
   */
  static class DebugListener extends MouseAdapter {
    /** The Popup Menu instance. */
    final DebugPopupMenu popup = new DebugPopupMenu();


    /**
     * Informs that the debug value changed.
     */
    public void debugChanged() {
      popup.debugChanged();
    }

    /**
     * On a popup trigger with control held down, shows the pop-up menu containing the
     * enable/disable debug item.
     */
    public void mousePressed(MouseEvent e) {
      // Every mouse press is echoed to System.out, whatever the debug flag.
      System.out.println(e);
      
      // Only presses are checked, so on platforms that report the popup trigger on release the
      // menu does not open.
      if (e.isControlDown() && e.isPopupTrigger()) {
        popup.show(e.getComponent(), e.getX(), e.getY());
        e.consume();  // consume so that it is not passed on.
      }
    }
  }

}
