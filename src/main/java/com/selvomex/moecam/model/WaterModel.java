package com.selvomex.moecam.model;

import java.io.Serializable;
import java.util.List;

/**
 * One watermark: its id with the icons and texts it is made of.
 */
public class WaterModel implements Serializable{

	private static final long serialVersionUID = 4719650233841027615L;
	private int id;
	private List<IconModel> icons;
	private List<TextModel> texts;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<IconModel> getIcons() {
		return icons;
	}
	public void setIcons(List<IconModel> icons) {
		this.icons = icons;
	}
	public List<TextModel> getTexts() {
		return texts;
	}
	public void setTexts(List<TextModel> texts) {
		this.texts = texts;
	}
	
}
