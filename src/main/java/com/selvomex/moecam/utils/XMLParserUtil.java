/*
 * Reads a watermark definition XML with a pull parser into a list of WaterModel objects. Each
 * water element starts a new model with fresh icon and text lists. Icon and text elements start
 * new items, and the child elements that follow fill in the most recently started item. End tags
 * attach the finished icon or text to the current lists and the finished water to the result, so
 * document order decides which model each item lands on.
 */
package com.selvomex.moecam.utils;

import android.util.Xml;

import com.selvomex.moecam.model.IconModel;
import com.selvomex.moecam.model.TextModel;
import com.selvomex.moecam.model.WaterModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLParserUtil {
	/**
	 * Parses the watermark list; returns null on any error.
	 */
	public static List<WaterModel> parse(InputStream inStream) {
		List<WaterModel> waters = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		try{
			xmlParser.setInput(inStream, "UTF-8");
			int eventType = xmlParser.getEventType();
			WaterModel water = null;
			IconModel icon = null;
			TextModel text = null;
			List<IconModel> icons = null;
			List<TextModel> texts = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果文档没有结束，继续
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					waters = new ArrayList<WaterModel>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();// 获取解析器当前指向的元素的名称
					if ("water".equalsIgnoreCase(name)) {
						water = new WaterModel();
						icons = new ArrayList<IconModel>();
						texts = new ArrayList<TextModel>();
						// The id is read from the element's first attribute, whatever its name; a
						// missing or non-numeric attribute throws, and the catch returns null.
						water.setId( Integer.parseInt( xmlParser.getAttributeValue(0)) );
					} else if ( "icon".equalsIgnoreCase(name)) {
						icon = new IconModel();
					} else if ( "text".equalsIgnoreCase(name)) {
						text = new TextModel();
					} else if ( "resName".equalsIgnoreCase(name)) {
						// A resName before any icon element leaves icon null, which throws here.
						icon.setIconName( xmlParser.nextText() );
					} else if ("iconX".equalsIgnoreCase(name)) {
						String x = xmlParser.nextText();
						// Empty coordinate text counts as 0; non-numeric text throws and voids the
						// whole result.
						if( ValidateHelper.isEmptyString(x) ) x = "0" ;
						icon.setX( Integer.parseInt( x ) );
					} else if ("iconY".equalsIgnoreCase(name)) {
						String y = xmlParser.nextText();
						if( ValidateHelper.isEmptyString(y) ) y = "0" ;
						icon.setY( Integer.parseInt( y ) );
					} else if ("context".equalsIgnoreCase(name)) {
						String context = xmlParser.nextText();
						if( ValidateHelper.isEmptyString(context) ) context = "";
						text.setText( context);
					} else if ("textX".equalsIgnoreCase(name)) {
						String x = xmlParser.nextText();
						if( ValidateHelper.isEmptyString(x) ) x = "0" ;
						text.setX( Integer.parseInt( x ) );
					} else if ("textY".equalsIgnoreCase(name)) {
						String y = xmlParser.nextText();
						if( ValidateHelper.isEmptyString(y) ) y = "0" ;
						text.setY( Integer.parseInt( y ) );
					} else if ("size".equalsIgnoreCase(name)) {
						String size = xmlParser.nextText();
						if( ValidateHelper.isEmptyString(size) ) size = "0";
						text.setFontSize( Integer.parseInt( size ) );
					}
					break;				
				case XmlPullParser.END_TAG:
					String endname = xmlParser.getName();// 获取解析器当前指向的元素的名称
					if ("water".equalsIgnoreCase(endname)) {
						// The lists are handed over by reference; the next water start makes new
						// ones, so earlier models keep theirs.
						water.setIcons(icons);
						water.setTexts(texts);
						waters.add(water);
					}else if ("icon".equalsIgnoreCase(endname)) {
						icons.add(icon);
					}else if ("text".equalsIgnoreCase(endname)) {
						texts.add(text);
					}
					break;
				}
				eventType = xmlParser.next();
			}
				// The stream is closed here on success and in the catch on failure.
				inStream.close();
				
		} catch(Exception e){
				waters = null;
				try {
					inStream.close();
				} catch (Exception e1) {
				}
		}
		return waters;
	}
}
