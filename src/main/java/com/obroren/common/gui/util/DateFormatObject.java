package com.obroren.common.gui.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/*************************************************************************
    DateFormatObject

displays java.util.Date objects in a proper localized date/time/timezone format.
TimeZone is optional
*************************************************************************/

public class DateFormatObject implements Comparable {
    
    private Date m_d = null;
    private TimeZone m_tz = null;
    
    /**
     * The value is milliseconds since the epoch, shown in the JVM's default time zone.
     */
    public DateFormatObject(long l) {
        this(new Date(l), TimeZone.getDefault());
    }
    
    public DateFormatObject(Date d) {
        this(d, TimeZone.getDefault());
    }

    public DateFormatObject(Date d, TimeZone tz) {
        m_d = d;
        m_tz = tz;
    }
    
    public int compareTo(Object o) {
        if (o != null && o instanceof DateFormatObject) {
            DateFormatObject dfo = (DateFormatObject) o;
            // Ordering uses only the wrapped Date, and the time zone is ignored. A null date on
            // either side throws a NullPointerException.
            return m_d.compareTo(dfo.m_d);
        }
        // Null and non-DateFormatObject arguments always compare as less-than (-1), so such values
        // never count as equal to this object.
        return -1;
    }
    
    public String toString() {
        
        /*
         * the parameters indicate how much info to display
         * SHORT, MEDIUM, LONG, FULL - play with them for different displays
         */
        DateFormat df = java.text.DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);

        // The zone set here only changes how the instant is rendered, not which instant is shown.
        df.setTimeZone(m_tz);
        return df.format(m_d);
    }
    
}
