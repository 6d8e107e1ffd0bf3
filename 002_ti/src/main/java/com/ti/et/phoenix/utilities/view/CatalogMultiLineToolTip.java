package com.ti.et.phoenix.utilities.view;

import javax.swing.JToolTip;

/**
 * Tool tip of the catalog items: the tip text is shown over several lines, split at its line
 * breaks.
 */
public class CatalogMultiLineToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	@Override
	public void setTipText(String tipText) {
		// Text that already starts with <html> is passed on unchanged, and plain text with no line
		// break stays plain.
		if (tipText != null && tipText.indexOf('\n') >= 0 && !tipText.startsWith("<html>")) {
			// & is escaped before <, so the &lt; produced here is not escaped a second time;
			// "a<b\nc" becomes "<html>a&lt;b<br>c</html>".
			tipText = "<html>" + tipText.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")
					+ "</html>";
		}
		super.setTipText(tipText);
	}
}
