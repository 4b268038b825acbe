package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.voice.VoiceItem;

import java.io.Serializable;
import java.util.List;

/**
 * One student's reading of a lesson: who, when, which book and lesson, the score and the recorded
 * sentences.
 */
public class VoiceResult extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uid;//学生Id

	private String name;//学生姓名

	private String time;//朗读时间

	private String bname;//书名

	private String lname;//课名

	private int score;

	private List<VoiceItem> info;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<VoiceItem> getInfo() {
		return info;
	}

	public void setInfo(List<VoiceItem> info) {
		this.info = info;
	}
}
