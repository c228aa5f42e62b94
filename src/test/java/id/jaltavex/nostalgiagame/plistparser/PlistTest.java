/*
 * Checks that Plist maps each element to the Java type its callers cast to, skipping the prolog,
 * the DOCTYPE and the plist wrapper. It also checks that bad input ends in XmlParseException.
 */
package id.jaltavex.nostalgiagame.plistparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlistTest {

	@Test
	public void readsEachValueTypeIntoTheJavaTypeThatCallersCastTo() throws XmlParseException {
		HashMap<?, ?> root = (HashMap<?, ?>) Plist.objectFromXml("<?xml version=\"1.0\"?>"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"x.dtd\"><plist version=\"1.0\"><dict>"
				+ "<key>list</key><array><string>a b</string><integer> 42 </integer><real>1.5</real>"
				+ "<true/><false/><dict/><string></string></array></dict></plist>");
		ArrayList<?> list = (ArrayList<?>) root.get("list");
		// List equality compares by equals, so 42 must come back trimmed as an Integer and 1.5 as
		// a Double.
		assertEquals(Arrays.asList("a b", 42, 1.5, true, false, new HashMap<String, Object>(), ""), list);
	}

	@Test
	public void malformedListsThrowXmlParseException() {
		// The cases are an unclosed document, a value without a key, a key without a value, a
		// non-numeric integer and an unknown element.
		String[] malformed = { "<plist><dict><key>a</key>", "<dict><string>no key</string></dict>",
				"<dict><key>a</key></dict>", "<integer>many</integer>", "<date>2026</date>" };
		for (String xml : malformed) {
			try {
				Plist.objectFromXml(xml);
				fail(xml);
			} catch (XmlParseException expected) {
			}
		}
	}
}
