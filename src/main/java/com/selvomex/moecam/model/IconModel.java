package com.selvomex.moecam.model;

import java.io.Serializable;

/**
 * One icon of a watermark: the name of its image resource and where it is placed.
 */
public class IconModel implements Serializable{

	private static final long serialVersionUID = 6530921480256394733L;
	private String iconName;
	private int x;
	private int y;
	
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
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
	
}
