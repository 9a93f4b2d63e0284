/*
 * A plain-text document for a BTextField that accepts an insertion only when the resulting text
 * stays within an optional length limit and matches the identifier pattern, and that toggles the
 * field's help display on each edit.
 */
package com.obroren.common.ui.components;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BBasicDocument extends PlainDocument {

    private final BTextField field;

    /**
     * A limit of -1 disables the length check.
     */
    private int limit = -1;

    public BBasicDocument(BTextField field) {
        super();
        this.field = field;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void remove(int offset, int length) throws BadLocationException {
        super.remove(offset, length);
        field.showHelp(false);
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr)
            throws BadLocationException
    {
        // The validator sees the whole text as it would look after the insertion, not just the
        // inserted piece.
        String        currentText   = getText(0, getLength());
        String        beforeOffset  = currentText.substring(0, offset);
        String        afterOffset   = currentText.substring(offset,
                currentText.length());
        String        proposedResult = beforeOffset + str + afterOffset;

        // The limit is checked first and rejects the whole insertion rather than truncating it.
        // With a limit of 5, a current length of 4 and an insertion of "ab", 4 + 2 = 6 > 5, so
        // nothing is inserted.
        if ((getLimit() != -1) && (getLength() + str.length() > getLimit())) {
            Toolkit.getDefaultToolkit().beep();
            field.showHelp(true);
            return;
        }

        if (isValid(proposedResult))
        {
            super.insertString(offset, str, attr);
            field.showHelp(false);
        } else {
            Toolkit.getDefaultToolkit().beep();
            field.showHelp(true);
        }
    }

    public boolean isValid(String proposedResult)
    {
        // Empty text is allowed so that the field can be cleared.
        if (proposedResult == null || proposedResult.length() == 0)
        {
            return true;
        }
        // The text must start with a letter and go on with letters, digits, underscores or
        // whitespace, so "a1 b" passes and "1a" fails.
        return Pattern.matches("[A-Za-z][A-Za-z0-9_\\s]*", proposedResult);
    }

    public void showError(String message) {
        field.setErrorText(message);
        field.showError(true);
    }
}
