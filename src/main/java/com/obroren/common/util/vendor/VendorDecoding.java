package com.obroren.common.util.vendor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class VendorDecoding {
    static final String FILENAME = "vendorData.txt";
    static Hashtable vendorIdTable = null; // not necessarily formed yet
    static Hashtable vendorStartWwnTable = null; // not necessarily formed yet
    static String whiteSpaceChars = " \t\r\n\f";

    private static void parsePropertyFile() {
        InputStream is;
        try {
    		is = VendorDecoding.class.getResourceAsStream(FILENAME);
            vendorIdTable = new Hashtable();
            vendorStartWwnTable = new Hashtable();
            try {
                load(is);
            } finally {
                is.close();
            }
        } catch (IOException ioe) {
            return;
        }
    }

    private static void load(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        for (;;) {
            String line = br.readLine();
            if (line == null)
                break;

            if (line.length() > 0) {
                // Get first non-whitespace character.
                int len = line.length();
                int i = 0;
                for (i = 0; i < len; i++) {
                    if (whiteSpaceChars.indexOf(line.charAt(i)) == -1) {
                        break;
                    }
                }
                // all are white space chars, keep going
                if (i == len) {
                    continue;
                }
                char c = line.charAt(i);

                // ignore comments
                if (c == '#' || c == '!') {
                    continue;
                }

                // vendor ID
                int tabIndex = line.indexOf("\t");
                // Lines with no tab hold no pair and are skipped.
                if (tabIndex == -1)	{
                	continue;
               	}
                line = line.trim();
                // A line starting with a tab has no vendor ID: after trim, the first field is the
                // name and the rest is a WWN prefix matched with startsWith.
                if (tabIndex == 0){
                	// there is no vendor ID, use the WWN datastart
                	tabIndex = line.indexOf("\t");
                	String name = line.substring(0, tabIndex).toUpperCase().trim();
                	String WWNDataStart = line.substring(tabIndex).trim();           	
                	// make sure that no one overwrites vendor entry
                	if (!vendorStartWwnTable.containsKey(WWNDataStart)) {
                		vendorStartWwnTable.put(WWNDataStart, name);
                	}
                	continue;
                }

                int j = line.indexOf("\t");
                String vendorID = line.substring(0, j).trim();
                // uppercase the vendor name
                String name = line.substring(j + 1).toUpperCase().trim();    
                // make sure that no one overwrites vendor entry
                if (!vendorIdTable.containsKey(vendorID)) {
                	vendorIdTable.put(vendorID, name);
                } 
            }
        }
    }

    /**
     * Return the vendor name (string) for the given wwn (vendor ID).
     *
     * @param wwnString wwnString in the form of <tt>1X:0X:XX:XX:XX:XX:XX:XX</tt>
     * @return vendor name, or "" if not found
     */
    public static String getVendorFromWWNString(String wwnString) {
        // Parsing runs only while both tables are null. parsePropertyFile creates them before
        // reading, so a load that fails partway keeps what was read and is never retried.
        if (vendorIdTable == null && vendorStartWwnTable == null) {
            parsePropertyFile();
        }
        String vendor = "";
        String key = getVendorId(wwnString);
        // IDs are matched case-sensitively, as written in the file. A miss, including the "" key,
        // falls back to the prefix table.
        if (!vendorIdTable.containsKey(key)) {
        	// see if this key exists in the vendorStartWWNTable
        	Enumeration keys = vendorStartWwnTable.keys();
        	String s = null;
        	boolean vendorFound = false;
        	// Hashtable enumeration order is unspecified, so when several prefixes match the WWN,
        	// the vendor returned is whichever is enumerated first, not the longest prefix.
        	while (keys.hasMoreElements()){
        		s = (String)keys.nextElement();
        		if (wwnString.startsWith(s)){
        			vendorFound = true;
        			break;
        		}
        	}
        	if (vendorFound)
        	{
        		vendor = (String)vendorStartWwnTable.get(s);
        	}
        	return vendor;        	
        }
        vendor = (String)vendorIdTable.get(key);
        return vendor;
    }
    
    /**
     * Test method<br>
     * 
     * @param args
     */
    public static void main(String[] args) {
        String wwnString = "XX:XX:00:60:69:XX:XX:XX";
        String vendorName = VendorDecoding.getVendorFromWWNString(wwnString);
        System.out.println("vendor Name:" + vendorName);
    }
    
    /**
     * Returns tokens three to five, e.g. "10:00:00:60:69:12:34:56" gives "00:60:69". Any other
     * token count gives "". StringTokenizer skips empty tokens, so "::" counts as one separator.
     */
    private static String getVendorId(String wwnString){
    	StringBuffer vendorId = new StringBuffer();
    	StringTokenizer st = new StringTokenizer(wwnString, ":");
    	if (st.countTokens() == 8) {
    		// first two bytes are ignored
    		st.nextToken();
    		st.nextToken();
        	// next three octets are the vendor ID
    		vendorId.append(st.nextToken()).append(":");
    		vendorId.append(st.nextToken()).append(":");
    		vendorId.append(st.nextToken());
    	} else {
    		System.out.println("invalid WWN, does not have 8 elements.");
    	}
    	return vendorId.toString();
    }

}
