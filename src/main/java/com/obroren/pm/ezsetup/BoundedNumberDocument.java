package com.obroren.pm.ezsetup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document of a JTextField which stores only bounded number values.
 * The number class is taken from the bounds passed in; values are checked
 * against the bounds with the given comparator, or with a DefaultComparator
 * if none is given.
 */
public class BoundedNumberDocument extends PlainDocument {
	
	private static final long serialVersionUID = 1L;
	
	// configure numeric formats:
    // -1 - no fixed size limit for fractional digits
    /**
     * Value for setMaximumFractionDigits that allows an unlimited number of
     * fractional digits. Setting any other value allows at most that number
     * of digits after the '.'.
     */
    public static final int UNLIMITED_FRACTION_DIGITS = -1;    
    
    /**
     * Last value that passed verification.
     */
    protected Number currentValue = null;

    protected Number minValue = null;
    protected Number maxValue = null;
    protected Comparator comparator = null;
    protected int maxFracts = UNLIMITED_FRACTION_DIGITS;

    public BoundedNumberDocument(Number minValue, Number maxValue) { 
        this(minValue, maxValue, new DefaultComparator());
    }
    
    public BoundedNumberDocument(Number minValue, Number maxValue, Comparator comparator) { 
        super();
        // Both bounds must share one class, because parseNumberFromString picks the parser from
        // minValue's class and the comparator compares parsed values with both bounds. A null
        // bound throws NullPointerException here.
        if (minValue.getClass() != maxValue.getClass()) {
            throw new IllegalArgumentException(
                    "Bounded values must be of the same class");
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        setComparator(comparator);
    }
    
    public Number getValue() throws NumberFormatException, BadLocationException {
        return parseNumberFromString(getText(0, getLength()));
    }
    
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }
    
    public void setMinimumValue(Number minValue) {
        this.minValue = minValue;
    }
    
    public Number getMinimumValue() {
        return this.minValue;
    }
    
    public void setMaximumValue(Number maxValue) {
        this.maxValue = maxValue;
    }
    
    public Number getMaximumValue() {
        return this.maxValue;
    }
    
    /**
     * Getter for the quantity of maximum number of fractional digits allowed. 
     * @return UNLIMITED_FRACTION_DIGITS for unlimited digits, or the number
     * of digits allowed after the '.'.
     */
    public int getMaximumFractionDigits() {
        return maxFracts;
    }

    /**
     * Setter for the number of maximum allowed fraction digits. 
     * @param value Specify one of: UNLIMITED_FRACTION_DIGITS for
     * unlimited digits, or a positive number for how many digits will be allowed.
     */
    public void setMaximumFractionDigits(int value) {
        this.maxFracts = value;
    }

    public void insertString(int offset, String str, AttributeSet a) 
        throws BadLocationException {

        // The whole candidate text is verified, not just the inserted piece. For example, typing
        // "5" at offset 1 of "12" checks "152".
        String curText = getText(0, getLength());
        
        // insert our new string into the line at the given
        // offset position, not just at the end
        String preOffset = curText.substring(0, offset);
        String postOffset = curText.substring(offset, curText.length());
        String newStr = preOffset + str + postOffset;
        
        // An edit that fails verification is dropped without any error, so the text keeps its last
        // valid content.
        if (verifyString(newStr)) {
            super.insertString(offset, str, a);
        }
    }

    public void remove(int offset, int len) throws BadLocationException {
        String curText = getText(0, getLength());
        
        // build the text as it would be after removing the given range
        String preOffset = curText.substring(0, offset);
        // Text after the removed range. For example, removing 2 characters at offset 1 from "1234"
        // gives "1" + "4" = "14".
        String postOffset = curText.substring(len+offset, curText.length());
        String newStr = preOffset + postOffset;
        
        // Clearing the field is always allowed even though verifyString rejects an empty string.
        // Otherwise the last character could never be deleted. currentValue is reset to null to
        // match the empty text.
        if (newStr.length() != 0) {        
            if (verifyString(newStr)) {
                super.remove(offset, len);
            }
        }
        else {
        	super.remove(offset, len);
            currentValue = null;
        }
    }

    protected boolean verifyString(String newStr) 
    {
        // An empty or null text never verifies. Emptying the field is handled only in remove.
        if ((newStr == null) || (newStr.length() == 0)) {
        	return false;
        }
        
    	try {
    			// The fraction digits are checked before parsing, so "1.234" with a limit of 2 is
    			// rejected even when it lies within the bounds.
    			if (isMaximumFractionDigitsExceeded(newStr, getMaximumFractionDigits())) {
    				// too many digits to the right of the decimal
    				return false;
    			}
    			
    	        Number newValue = parseNumberFromString(newStr);

    			// if verified, the set to newly verified amount.
                if ((comparator.compare(newValue, minValue) < 0) ||
                    (comparator.compare(newValue, maxValue) > 0)
                ) {
                    // A positive value below the minimum may be the first digits of a valid
                    // one, so it is kept in the text, though not as currentValue.
                    return comparator.compare(newValue, maxValue) <= 0
                            && comparator.compare(newValue, parseNumberFromString("0")) > 0;
                } else {
                    // Both bounds are inclusive. currentValue changes only here, so it always
                    // holds the last text that passed both checks.
                    currentValue = newValue;
                    return true;
                }
    	}
        catch(NumberFormatException nfe) {
        	// A parse failure, including an unsupported Number class, counts as a rejected edit,
        	// not an error.
        	return false;
        }
    }
    
    
    /**
     * Determine whether the given string has more fractional digits than allowed.
     * @param str String containing a number for which to count the fractional
     * digits (current value of the doc, for example).
     * @param maxDigits Max number of fractional digits. 
     * @return True when maxDigits is not equal to UNLIMITED_FRACTION_DIGITS and
     * actual digits used is greater than maxDigits, and false otherwise.
     */
    public boolean isMaximumFractionDigitsExceeded(String str, int maxDigits) {
    	// An empty or null string never exceeds the limit.
    	if (str == null || str.length() == 0) {
    		return false;
    	}
    	
        if (maxDigits == UNLIMITED_FRACTION_DIGITS) {
        	// unlimited 
        	return false;
        }
        else {
        	// a limited value:
            int digits = 0;
            boolean decimalFound = false;
            for (int i=0; i<str.length();i++) {
            	if (! decimalFound) {
            		// Only digits after the first '.' are counted. For example, "12.345" gives 3,
            		// which exceeds a limit of 2.
            		decimalFound = str.charAt(i) == '.';
            	}
            	else { // decimal already found, count digits after the '.'
            		if (Character.isDigit(str.charAt(i)))
            			digits++;
            	}
            }
            
            // at this point, digits contains digits after the '.' in the input str
            return digits > maxDigits;
        }
    }

    
    public Number parseNumberFromString(String newStr) throws NumberFormatException {
        // The parser follows the class of minValue, so the document yields the same Number type as
        // its bounds.
        if (minValue instanceof Integer) {
        	newStr = newStr.trim();

        	// A leading zero is rejected for Integer only. "07" fails, but "0" is accepted because
        	// its length is 1. The check runs after trim, so " 07" fails as well.
        	if (newStr.length() > 1 && newStr.startsWith("0")){
        		// for number starting with 0, if length > 1
        		throw new NumberFormatException("integer should not start from 0 but it is:" 
        				+ newStr);
        	}
        	
        	return Integer.valueOf(newStr);
        }
        else if (minValue instanceof Double) {
        	return Double.valueOf(newStr);
        }
        else if (minValue instanceof Float) {
        	return Float.valueOf(newStr);
        }
        else if (minValue instanceof BigDecimal) {
        	return new BigDecimal(newStr);
        }
        else if (minValue instanceof BigInteger) {
        	return new BigInteger(newStr);
        }
        else if (minValue instanceof Byte) {
        	return Byte.valueOf(newStr);
        }
        else if (minValue instanceof Long) {
        	return Long.valueOf(newStr);
        }
        else if (minValue instanceof Short) {
        	return Short.valueOf(newStr);
        }
        else {
        	// any other Number class is not supported
        	throw new NumberFormatException("Unknown Number class");
        }
    }
}
