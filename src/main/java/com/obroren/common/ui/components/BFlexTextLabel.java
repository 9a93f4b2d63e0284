/*
 * A JLabel that remembers the raw text given to it and displays that text as HTML so newlines
 * become visible line breaks. Plain text is wrapped in html tags with each newline turned into
 * <br>, while text already containing <html> is shown unchanged. getDisplayText strips that markup
 * back off.
 */
package com.obroren.common.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
  * Multilined label. 
  * Text without <html> is wrapped in <html></html>, with '\n'
  * replaced by <br> to make it multi-line.
  * Text already containing <html> is used as is.
*/
public class BFlexTextLabel extends JLabel 
{
	private String originalText = null;
	public BFlexTextLabel(String text, Icon icon, int horizontalAlignment) 
	{
		super(text, icon, horizontalAlignment);
		this.originalText = text;
	}

	public BFlexTextLabel(String text, int horizontalAlignment) 
	{
		super(text, horizontalAlignment);
		this.originalText = text;
	}

	public BFlexTextLabel(String text) 
	{
		super(text);
		this.originalText = text;
	}

	public BFlexTextLabel(Icon image, int horizontalAlignment) 
	{
		// The icon-only constructors leave originalText null.
		super(image, horizontalAlignment);
	}

	public BFlexTextLabel(Icon image) 
	{
		super(image);
	}

	public BFlexTextLabel() 
	{
		super();
	}

	public void setText(String text) 
	{
		// A null text is ignored, so the label keeps its previous text.
		if (text == null)
			return;
		
		this.originalText = text;
		
			if (text.indexOf("<html>") < 0)
				super.setText("<html>" + text.replaceAll("\n", "<br>") + "</html>");
			else
				super.setText(text);
	}

	public String getOriginalText()
	{
		return this.originalText;
	}
	
	public String getDisplayText() 
	{
		String temp = super.getText();
		// Example: "a\nb" is displayed as "<html>a<br>b</html>" and returned as "a\nb". A <br> in
		// text that arrived already as HTML also becomes a newline.
		String result = temp.replaceAll("<br>", "\n").replaceAll("<html>", "").replaceAll("</html>", "");
		return result;
	}

}
