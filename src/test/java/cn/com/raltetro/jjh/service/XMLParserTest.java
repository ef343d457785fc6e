/*
 * A plain JUnit test of XMLParser.parseXml on one reply: the elements under body become map
 * entries, an empty element gives an empty string, and body itself is not a key.
 */
package cn.com.raltetro.jjh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;

import org.junit.Test;

public class XMLParserTest {

	@Test
	public void readsTheFieldsTwoLevelsBelowTheRootOnly() throws Exception {
		HashMap<String, Object> map = XMLParser.parseXml(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>9</code>"
						+ "<body><code>0</code><balance>12.50</balance><msg/></body></response>");
		// The code under body, 0, is the one read; the root-level code 9 is not.
		assertEquals("0", map.get("code"));
		assertEquals("12.50", map.get("balance"));
		assertEquals("", map.get("msg"));
		assertFalse(map.containsKey("body"));
	}
}
