package com.obroren.common.ui.components;

import java.util.regex.Pattern;

/**
 * Document for text components that accepts only digits.
 */
public class BIntegerDocument extends BBasicDocument {

    /**
     * Creates a document for text components.
     * 
     * @param comp the text component attached to the document
     */
    public BIntegerDocument(BTextField comp) {
        super(comp);
    }

    public boolean isValid(String str) {
        boolean isValid = true;

        // Null or empty input counts as valid so the field can be cleared. Otherwise every
        // character must be an ASCII digit, so signs are rejected.
        if ((str != null) && (str.length() != 0)) {
            return Pattern.matches("[0-9]+", str);
        }
        return isValid;
    }

}
