/*
 * Checked exception whose translated message names an element that cannot be moved from one script
 * version to another, adding that the element does not exist in the target version.
 */
package mdsc.exception;

import java.util.regex.Matcher;

import mdsc.MDSC;
import mdsc.core.script.Version;
import mdsc.core.script.element.IScriptElement;

public final class VersionConversionException extends Exception {

	private static final long	serialVersionUID	= 6695911738497919770L;
	
	public VersionConversionException( IScriptElement element, Version v1, Version v2 ) {
		// An unknown source version prints as "?". Element and v2 are dereferenced, so neither may
		// be null. The title is quoted so that any $ or backslash in it reaches the message
		// unchanged.
		super( MDSC.getMessages().getMessage( "Cannot convert the element '%s1' from version %v1 to version %v2" )
				.replaceFirst( "%s1", Matcher.quoteReplacement( element.getTitle() ) )
				.replaceFirst( "%v1", (v1 == null) ? "?" : v1.toString() )
				.replaceFirst( "%v2", v2.toString() ) + ": " + MDSC.getMessages().getMessage( "The Element does not exist in this version." ) );
	}
}
