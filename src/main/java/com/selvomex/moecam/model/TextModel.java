package com.selvomex.moecam.model;

import java.io.Serializable;

/**
 * One text of a watermark: what it says, where it is placed and its font size.
 */
public class TextModel implements Serializable{

	private static final long serialVersionUID = -1873302518364902146L;
	private String text;
	private int x;
	private int y;
	private int fontSize;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
}
