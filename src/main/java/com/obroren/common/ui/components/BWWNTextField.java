/*
 * A text field for a colon-separated hex identifier. Its document checks each edit as a prefix of
 * the full form, and isValid checks the complete value against WWN_REG_EX. Both constructors
 * install that document through BTextField.setDocument, which also builds the help and error
 * popups and adds the focus listener.
 */
package com.obroren.common.ui.components;

import java.awt.Graphics;
import java.util.regex.Pattern;

public class BWWNTextField extends BTextField {
    /**
     * Eight groups of two hex digits joined by seven colons, for example 01:23:45:67:89:ab:cd:ef,
     * which is 23 characters.
     */
    public static final String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";

    private WWNDocument wwnDocument = new WWNDocument(this);

    public BWWNTextField() {
        initialize();
    }

    public BWWNTextField(String text) {
        super(text);

        initialize();
    }

    public boolean isValid() {
        // This also overrides Component.isValid, which the superclass constructor calls before
        // any document exists.
        return getDocument() != null && Pattern.matches(WWN_REG_EX, this.getText());
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    private void initialize() {
        super.setDocument(wwnDocument);
    }

    class WWNDocument extends BBasicDocument {
        public WWNDocument(BTextField field) {
            super(field);

            // eight hex byte pairs plus seven separators
            setLimit(23);
        }

        /**
         * Accepts any prefix of the full form, not only a complete value, and null or empty text
         * passes.
         */
        public boolean isValid(String text) {
            boolean isValid = true;

            if (text == null || text.length() == 0)
            {
            	return isValid;
            }
        
            String HEX_CHARACTER = new String("[0-9a-fA-F]");
            String SEPARATOR = new String("\\:");

            // patternMatchbuffer is used to form string pattern in each step
            // pattermEntered is used to match string entered
            String patternMatchBuffer = "";
            String patternEntered = "";

            int i, textLength;
            textLength = text.length();

            // Index i expects a colon when i+1 is a multiple of three (2, 5, 8 and so on) and a
            // hex digit otherwise, so "0A:" passes while "0A1" fails at index 2.
            for (i = 0; i < textLength; i++) {
                patternEntered = patternEntered + text.charAt(i);
                if (i == 0 || (i + 1) % 3 != 0) {
                    patternMatchBuffer = patternMatchBuffer + HEX_CHARACTER;
                } else {
                    patternMatchBuffer = patternMatchBuffer + SEPARATOR;
                }
                if (!Pattern.matches(patternMatchBuffer, patternEntered)) {
                    return false;
                }
            }

            return isValid;
        }
    }
}
