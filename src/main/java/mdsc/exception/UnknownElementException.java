/*
 * Checked exception whose message reports an element found at a script reader's current line and
 * column. The message is built from a translated template and may be followed by the list of
 * elements allowed at that spot.
 */
package mdsc.exception;

import java.util.regex.Matcher;

import mdsc.MDSC;
import mdsc.core.script.ScriptFileReader;

public final class UnknownElementException extends Exception {
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Like the two-argument form, but adds an indented second line that names the allowed elements
	 * given in parent.
	 */
	public UnknownElementException(String element, String parent, ScriptFileReader reader) {
		// Placeholders are filled in the order %n1, %n2, %s. The element text goes in last and
		// through quoteReplacement, so any $, backslash or placeholder-like text in it stays
		// literal. A null element yields an empty name.
		super(MDSC.getMessages().getMessage("Unknown or misplaced element at line %n1, position %n2: %s")
				.replaceFirst("%n1", reader.line+"")
				.replaceFirst("%n2", reader.column+"")
				.replaceFirst("%s", Matcher.quoteReplacement(element == null ? "" : element.toString()))
				+ "\n     " + MDSC.getMessages().getMessage("Expected one of the following elemens:") + " " + parent);
	}
	
	public UnknownElementException(String element, ScriptFileReader reader) {
		super(MDSC.getMessages().getMessage("Unknown or misplaced element at line %n1, position %n2: %s")
				.replaceFirst("%n1", reader.line+"")
				.replaceFirst("%n2", reader.column+"")
				.replaceFirst("%s", Matcher.quoteReplacement(element == null ? "" : element.toString())));
	}
	
}
