package com.dorvizo.teachertools.common.data.model.voice;

import java.io.Serializable;

/**
 * One recorded sentence of a student's reading: its index in the lesson, the voice url and the text.
 */
public class VoiceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int index;

	private String url;

	private String txt;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
