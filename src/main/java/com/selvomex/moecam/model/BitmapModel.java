/*
 * Holds a bitmap together with a URL string, set and read through plain accessors with no checks
 * or copying.
 */
package com.selvomex.moecam.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BitmapModel implements Serializable{

	private static final long serialVersionUID = -2483012629880505087L;
	private Bitmap bmp;
	private String url;
	
	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
