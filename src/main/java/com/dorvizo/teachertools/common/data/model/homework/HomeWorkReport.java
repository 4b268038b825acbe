/*
 * Holds one student's homework report row as serializable mutable fields. These are an id and
 * name, the two latest lesson scores with a last time, a listening score, time and count, and
 * integer status codes. Getters and setters pass values straight through. HomeWorkResult keeps a
 * list of these, and its toString prints each row through the toString here.
 */
package com.dorvizo.teachertools.common.data.model.homework;

import java.io.Serializable;

public class HomeWorkReport implements Serializable {
	
	/**
	 * Same value as DirectReport and TestHomeWorkReport; changing it breaks deserialization of
	 * data written under the old value.
	 */
	private static final long serialVersionUID = -3250213841065584090L;

	private long uid;//学生Id
	
	private String name;//学生姓名
	
	private int lastReadId;
	
	//上次课程的分数
	private int last_score;
	//上上课程的分数
	private int last_score2;
	
	// 上次课程的时间
	private String last_time;  

	private int count;// 这本书所有的课程列表数量
	
	private int enable;// 最新一节课的朗读状态
	
	private int paid;// 铅笔状态  //  1:新铅笔  ， 2：老铅笔，3：无
	
	private int readType;
	
	
	//##   听力跟踪   ##
	private int listen_score;

	private String listen_time;
	
	private int listen_count;

	/**
	 * Public with no getter or setter, so it is read and written directly. It is also left out of
	 * toString, so it never appears in logged output.
	 */
	public int purFlag;// 1 显示蓝色姓名, 其它红色
	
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

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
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

	public String getListen_time() {
		return listen_time;
	}

	public void setListen_time(String listen_time) {
		this.listen_time = listen_time;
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

	/**
	 * Field order here differs from declaration order, so lastReadId appears after count. Null
	 * strings print as the word null.
	 */
	@Override
	public String toString() {
		return "HomeWorkReport [uid=" + uid + ", name=" + name
				+ ", last_score=" + last_score + ", last_score2="
				+ last_score2 + ", last_time=" + last_time + ", count=" + count
				+ ", lastReadId=" + lastReadId + ", enable=" + enable
				+ ", listen_score=" + listen_score + ", listen_time="
				+ listen_time + ", listen_count=" + listen_count + ", readType="
				+ readType + ", paid=" + paid + "]";
	}

	
	
	
}
