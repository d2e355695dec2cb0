/*
 * Feeds XMLParserUtil.parse an inline document of two water elements, each holding one icon and
 * one text, and checks that every field lands on the right model, including elements with no
 * content.
 */
package com.selvomex.moecam.utils;

import static org.junit.Assert.*;

import com.selvomex.moecam.model.IconModel;
import com.selvomex.moecam.model.TextModel;
import com.selvomex.moecam.model.WaterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMLParserUtilTest {

	@Test
	public void eachWaterGetsItsOwnIconsAndTexts() throws Exception {
		String xml = "<waters>"
				+ "<water id=\"1\"><icon><resName>sun</resName><iconX>10</iconX><iconY>20</iconY></icon>"
				+ "<text><context>早安</context><textX>30</textX><textY>40</textY><size>18</size></text></water>"
				+ "<water id=\"2\"><icon><resName>moon</resName><iconX></iconX><iconY>5</iconY></icon>"
				+ "<text><context>晚安</context><textX>6</textX><textY/><size>24</size></text></water>"
				+ "</waters>";
		// The XML is encoded as UTF-8 so the Chinese text reaches the stream-reading parser
		// intact.
		List<WaterModel> waters = XMLParserUtil.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(2, waters.size());
		WaterModel w1 = waters.get(0), w2 = waters.get(1);
		assertEquals(1, w1.getId());
		assertEquals(2, w2.getId());
		// One icon in the first water and one text in the second show that children are not
		// carried from one water to the next.
		assertEquals(1, w1.getIcons().size());
		assertEquals(1, w2.getTexts().size());
		IconModel i1 = w1.getIcons().get(0), i2 = w2.getIcons().get(0);
		TextModel t1 = w1.getTexts().get(0), t2 = w2.getTexts().get(0);
		assertEquals("sun 10 20", i1.getIconName() + " " + i1.getX() + " " + i1.getY());
		assertEquals("早安 30 40 18", t1.getText() + " " + t1.getX() + " " + t1.getY() + " " + t1.getFontSize());
		// empty values read as 0
		assertEquals("moon 0 5", i2.getIconName() + " " + i2.getX() + " " + i2.getY());
		// The self-closing textY reads as 0 too, like the empty iconX above.
		assertEquals("晚安 6 0 24", t2.getText() + " " + t2.getX() + " " + t2.getY() + " " + t2.getFontSize());
	}
}
