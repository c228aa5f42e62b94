package id.jaltavex.nostalgiagame.plistparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an XML property list: dict becomes a HashMap<String, Object>, array an ArrayList<Object>,
 * and string, integer, real, true and false a String, Integer, Double or Boolean.
 */
public class Plist {

	/**
	 * Parser, I/O and number errors all come out as XmlParseException, so callers catch one type.
	 * An outer plist element is optional; without it the first element is the value.
	 */
	public static Object objectFromXml(String xml) throws XmlParseException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			parser.nextTag();
			if ("plist".equals(parser.getName())) {
				parser.nextTag();
			}
			return parseValue(parser);
		} catch (XmlPullParserException | IOException | NumberFormatException e) {
			throw new XmlParseException(e);
		}
	}

	// Starts on the value's start tag and ends on its end tag.
	private static Object parseValue(XmlPullParser parser)
			throws XmlPullParserException, IOException, XmlParseException {
		parser.require(XmlPullParser.START_TAG, null, null);
		String tag = parser.getName();
		if ("dict".equals(tag)) {
			HashMap<String, Object> dict = new HashMap<String, Object>();
			// The loop ends on the dict's end tag. "<dict><key>a</key></dict>" fails because the
			// value read then meets that end tag instead of a start tag.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, "key");
				// nextText leaves the parser on the key's end tag, so nextTag moves to the value's
				// start tag.
				String key = parser.nextText();
				parser.nextTag();
				// A repeated key keeps the last value.
				dict.put(key, parseValue(parser));
			}
			return dict;
		}
		if ("array".equals(tag)) {
			ArrayList<Object> array = new ArrayList<Object>();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				array.add(parseValue(parser));
			}
			return array;
		}
		if ("true".equals(tag) || "false".equals(tag)) {
			// These are empty elements; stepping to their end tag keeps the rule that a value ends
			// on its end tag.
			parser.nextTag();
			return Boolean.valueOf(tag);
		}
		// A string keeps its spaces, and an empty one gives "". An unknown element has its text
		// read before it is rejected.
		String text = parser.nextText();
		if ("string".equals(tag)) {
			return text;
		}
		if ("integer".equals(tag)) {
			// trim lets " 42 " parse. Text that is not a number, or one outside the int range,
			// throws NumberFormatException, which objectFromXml wraps.
			return Integer.valueOf(text.trim());
		}
		if ("real".equals(tag)) {
			return Double.valueOf(text.trim());
		}
		throw new XmlParseException("Unknown plist element: " + tag);
	}
}
