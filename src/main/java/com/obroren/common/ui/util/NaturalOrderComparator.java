package com.obroren.common.ui.util;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

/**
 * An implementation of the Comparator interface that uses a natural order
 * comparison algorithm.
 *
 */
public class NaturalOrderComparator
    implements Comparator, Serializable
{
    /**
     * One shared instance is created lazily on first use; every instance compares alike, so
     * callers may also build their own.
     */
    private static NaturalOrderComparator  _instance = null;
    private Collator                       _collator = null;

    public static NaturalOrderComparator getInstance()
    {
        if ( _instance == null )
        {
            _instance = new NaturalOrderComparator();
        }
        return _instance;
    }

    public NaturalOrderComparator()
    {
        // Collator.getInstance() follows the default locale, so the order of non-digit characters
        // depends on it.
        _collator = Collator.getInstance();
    }

    /**
     * Compare two Objects and return an integer indicating whether the one is
     * less than (a negative value), equal to (zero), or greater than the other
     * (a positive value). The objects are expected to be strings, but other
     * object types will be transformed to Strings by their toString() method.
     *
     * @param o1 the first object
     * @param o2 the second object
     * @return an integer indicating whether <em>o1</em> is less than,
     *         equal to, or greater than  <em>o2</em>
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        // Nulls sort after every non-null value; blank or all-space strings sort before every
        // other string.
        if (o1==null && o2==null)
        {
            return 0;
        }
        else if (o2==null)
        {
            return -1;
        }
        else if (o1==null)
        {
            return 1;
        }

        String str1 = o1.toString();
        String str2 = o2.toString();
        if ( str1.trim().length() < 1 && str2.trim().length() < 1 )
        {
            return 0;
        }
        else if ( str2.trim().length() < 1 )
        {
            return 1;
        }
        else if ( str1.trim().length() < 1 )
        {
            return -1;
        }
        int i1 = 0;
        int i2 = 0;
        int nzStart1 = 0;
        int nzStart2 = 0;
        while (true)
        {
            // Only zeros skipped in the last pass, just before both strings end, break a tie: "a0"
            // against "a" gives 1.
            nzStart1 = nzStart2 = 0;
            char c1 = charAt(str1, i1);
            char c2 = charAt(str2, i2);

            // Spaces and zeros are skipped, so "a 01" and "a1" compare equal.
            while (Character.isSpaceChar(c1) || c1 == '0')
            {
                if (c1 == '0')
                {
                    nzStart1++;
                }
                else
                {
                    // count should be reset only if it "ends" a sequence of '0'
                    nzStart1 = 0;
                }
                i1++;
                c1 = charAt(str1, i1);
            }

            while (Character.isSpaceChar(c2) || c2 == '0')
            {
                if (c2 == '0')
                {
                    nzStart2++;
                }
                else
                {
                    // count should be reset only if it "ends" a sequence of '0'
                    nzStart2 = 0;
                }
                i2++;
                c2 = charAt(str2, i2);
            }
            int result = 0;
            if (Character.isDigit(c1) && Character.isDigit(c2))
            {
                // When both sides start a digit run, the runs are compared as numbers first; if
                // they are equal, scanning continues one character at a time.
                if ((result = compareRight(str1.substring(i1), str2.substring(i2))) != 0)
                {
                    return result;
                }
            }

            if (c1 == '\0' && c2 == '\0')
            {
                return nzStart1 - nzStart2;
            }

            // Other characters are compared singly through the collator.
            if ( (result = _collator.compare(String.valueOf(c1), String.valueOf(c2) ) ) != 0 )
            {
                return result;
            }

            ++i1;
            ++i2;
        }
    }

    /**
     * Compares the digit runs at the start of a and b. The longer run wins; among runs of equal
     * length the first differing digit decides, so "123" beats "99" and "42" beats "41".
     */
    private int compareRight(String a, String b)
    {
        int bias = 0;
        int ia = 0;
        int ib = 0;

        // The longest run of digits wins.  That aside, the greatest
        // value wins, but we can't know that it will until we've scanned
        // both numbers to know that they have the same magnitude, so we
        // remember it in BIAS.
        for(;; ia++, ib++)
        {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            if (!Character.isDigit(ca) && !Character.isDigit(cb))
            {
                return bias;
            }
            else if (!Character.isDigit(ca))
            {
                return -1;
            }
            else if (!Character.isDigit(cb))
            {
                return 1;
            }
            else if (ca < cb)
            {
                if (bias == 0)
                {
                    bias = -1;
                }
            }
            else if (ca > cb)
            {
                if (bias == 0)
                {
                    bias = 1;
                }
            }
            else if (ca == '\0' && cb == '\0')
            {
                return bias;
            }
        }
    }

    /**
     * Reading past the end yields '\0', which the loops treat as the end of the string.
     */
    static char charAt(String s, int i)
    {
        if (i >= s.length())
        {
            return '\0';
        }
        else
        {
            return s.charAt(i);
        }
    }

    /*
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        // Returns this instance rather than a copy.
        return this;
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object arg0)
    {
        // Every instance of this exact class equals every other.
        if (arg0 == null || getClass() != arg0.getClass())
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
