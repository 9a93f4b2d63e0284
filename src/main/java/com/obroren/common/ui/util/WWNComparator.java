package com.obroren.common.ui.util;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * An implementation of the Comparator interface for World Wide Names,
 * given as colon-separated hexadecimal fields.
 *
 */
public class WWNComparator
    implements Comparator<String>
{
    private static final String    WWN_DELIMITER = ":";

    /**
     * Compare two WWN strings and return an integer indicating whether the one is
     * less than (a negative value), equal to (zero), or greater than the other
     * (a positive value). The fields are compared one by one as hexadecimal
     * numbers; fields that cannot be parsed are treated as equal.
     *
     * @param o1 the first WWN
     * @param o2 the second WWN
     * @return an integer indicating whether <em>o1</em> is less than,
     *         equal to, or greater than  <em>o2</em>
     */
    @Override
	public int compare(String o1, String o2)
    {
        // Null and empty sort last and equal to each other; a null or empty o2 gives -1 otherwise.
        if ((o1==null || o1.isEmpty()) && (o2==null || o2.isEmpty()))
        {
            return 0;
        }
        else if (o2==null || o2.isEmpty() )
        {
            return -1;
        }
        else if (o1==null || o1.isEmpty() )
        {
            return 1;
        }

        // StringTokenizer drops empty fields, so "10::ff" has two fields.
        StringTokenizer o1Tokens = new StringTokenizer(o1, WWN_DELIMITER);
        StringTokenizer o2Tokens = new StringTokenizer(o2, WWN_DELIMITER);

        // Number of tokens in o1 and o2 must match.
        if ( o1Tokens.countTokens() != o2Tokens.countTokens() )
        {
        	// Differing field counts put the WWN with fewer fields first.
        	return o1Tokens.countTokens() < o2Tokens.countTokens() ? -1 : 1;
        }

        int result = 0;
  		while ( o1Tokens.hasMoreTokens() && o2Tokens.hasMoreTokens() )
        {
        	String next = o1Tokens.nextToken();
           String nextElement = o2Tokens.nextToken();
           
           try
           {
         	   // Fields are parsed as hexadecimal, e.g. "0f" is 15; the first unequal field
         	   // decides the result.
         	   if ( Integer.parseInt(next,16) == Integer.parseInt(nextElement,16) )
         	   {
         		   result = 0;
         	   }
         	   else if ( Integer.parseInt(next,16) > Integer.parseInt(nextElement,16) )
         	  	 {
         		   result = 1;
         		   break;
         	  	 }
         	   else if ( Integer.parseInt(next,16) < Integer.parseInt(nextElement,16) )
         	   {
         		   result = -1;
         		   break;
         	   }
           }
           catch ( NumberFormatException e )
           {
         	   // Unparsable fields, including ones beyond int range, count as equal, and the scan
         	   // moves on to the next field.
         	   result = 0;
           }
        }
        return result;
    }
}
