package id.jaltavex.nostalgiagame.plistparser;

/**
 * Thrown when a property list is not well-formed or holds an element that Plist does not know.
 */
public class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}

	/**
	 * Carries the parser, I/O or number error as the cause.
	 */
	public XmlParseException(Throwable cause) {
		super(cause);
	}
}
