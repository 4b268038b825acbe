/*
 * Holds one student's row of a direct report as plain serializable fields, with getters and
 * setters that store values without checks. Several accessors use names unlike their fields:
 * getUid maps to id, getName to realname, and getListen_time to createTime. The fields after the
 * mid-class comments back a second group of accessors spelled in lowercase, such as getdptopic and
 * getstatus. DirectResult holds a list of these and reads getUid to build a row id string.
 */
package com.dorvizo.teachertools.common.data.model.homework;

import java.io.Serializable;

public class DirectReport implements Serializable {

	/**
	 * Same value as HomeWorkReport and TestHomeWorkReport; changing it makes streams written under
	 * the old value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = -3250213841065584090L;

	/**
	 * Read only through getstatus and setstatus, which are defined at the end of the class.
	 */
	private int status;

	private long id;// 学生Id

	private String realname;// 学生姓名

	private int lastReadId;

	// 上次课程的分数
	private int last_score;
	// 上上课程的分数
	private int last_score2;

	private String dwtopic;

	private int count;// 这本书所有的课程列表数量

	private int enable;// 最新一节课的朗读状态

	private int paid;// 铅笔状态 // 1:新铅笔 ， 2：老铅笔，3：无

	private int readType;

	// ## 听力跟踪 ##
	private int listen_score;

	private String createTime;

	private int listen_count;
	
	private String className;

	public long getUid() {
		return id;
	}

	public void setUid(long uid) {
		this.id = uid;
	}

	public String getName() {
		return realname;
	}

	public void setName(String name) {
		this.realname = name;
	}

	public int getLast_score() {
		return last_score;
	}

	public void setLast_score(int last_score) {
		this.last_score = last_score;
	}

	public int getLast_score2() {
		return last_score2;
	}

	public void setLast_score2(int last_score2) {
		this.last_score2 = last_score2;
	}

	public String getDwtopic() {
		return dwtopic;
	}

	/**
	 * The parameter is named last_time, but the value is stored in dwtopic.
	 */
	public void setDwtopic(String last_time) {
		this.dwtopic = last_time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLastReadId() {
		return lastReadId;
	}

	public void setLastReadId(int lastReadId) {
		this.lastReadId = lastReadId;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getListen_score() {
		return listen_score;
	}

	public void setListen_score(int listen_score) {
		this.listen_score = listen_score;
	}

	/**
	 * Returns createTime; this class has no field named listen_time.
	 */
	public String getListen_time() {
		return createTime;
	}

	public void setListen_time(String listen_time) {
		this.createTime = listen_time;
	}

	public int getListen_count() {
		return listen_count;
	}

	public void setListen_count(int listen_count) {
		this.listen_count = listen_count;
	}

	public int getReadType() {
		return readType;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	//以上为听力直布和朗读直布的
	//以下是听力练习和朗读练习的
	private String dptopic;
	private String content;
	private int good;
	/**
	 * These lowercase accessors break the camel-case pattern used above, so callers must use the
	 * exact spellings getdptopic, setcontent, getgood and so on.
	 */
	public String getdptopic() {
		return dptopic;
	}

	public void setdptopic(String dptopic) {
		this.dptopic = dptopic;
	}

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}
	public int getgood() {
		return good;
	}

	public void setgood(int good) {
		this.good = good;
	}
	public int getstatus() {
		return status;
	}

	public void setstatus(int status) {
		this.status = status;
	}

}
