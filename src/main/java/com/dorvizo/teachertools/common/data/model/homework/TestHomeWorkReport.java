/*
 * Holds one student's row of a test homework report as serializable mutable fields. Score, exam
 * time, max score and total number are strings, kept as set with no parsing. Several accessors
 * reuse names from HomeWorkReport but read differently named fields: getListen_score and
 * getListen_time read score and exTime, and getUid and getName read stuId and stuName.
 */
package com.dorvizo.teachertools.common.data.model.homework;

import java.io.Serializable;

public class TestHomeWorkReport implements Serializable {
	
	/**
	 * Same value as the other report classes in this package; changing it breaks reading of
	 * previously serialized instances.
	 */
	private static final long serialVersionUID = -3250213841065584090L;

	private long stuId;//学生Id
	
	private String stuName;//学生姓名
	
	private String score;
	
	private String exTime;
	
	private String maxScore;

	private String totalNum;
	
	//上次课程的分数
	private int last_score;
	//上上课程的分数
	private int last_score2;
	
	// 上次课程的时间
	private String last_time;  

	private int count;// 这本书所有的课程列表数量
	
	private int lastReadId;
	
	private int enable;// 最新一节课的朗读状态
	
	private int paid;// 铅笔状态  //  1:新铅笔  ， 2：老铅笔，3：无
	
	private int readType;
	
	
	//##   听力跟踪   ##
	private int listen_count;
	
	public long getUid() {
		return stuId;
	}

	public void setUid(long uid) {
		this.stuId = uid;
	}

	public String getName() {
		return stuName;
	}

	public void setName(String name) {
		this.stuName = name;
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
	 * A lowercase-suffixed accessor. Its setter's parameter is named name, but it fills maxScore.
	 */
	public String getmaxScore() {
		
		return maxScore;
	}

	public void setmaxScore(String name) {
		this.maxScore = name;
	}
	public String gettotalNum() {
		
		return totalNum;
	}

	public void settotalNum(String name) {
		this.totalNum = name;
	}
	/**
	 * Returns the String score, while HomeWorkReport's getListen_score returns an int, so the same
	 * method name gives different return types across the two classes.
	 */
	public String getListen_score() {
		return score;
	}

	public void setListen_score(String listen_score) {
		this.score = listen_score;
	}
	public String getListen_time() {
		return exTime;
	}

	public void setListen_time(String listen_time) {
		this.exTime = listen_time;
	}

	
	/**
	 * Unlike the accessors, prints the real field names stuId, stuName, score and exTime, so
	 * logged output does not match the getter names.
	 */
	@Override
	public String toString() {
		return "TestHomeWorkReport [stuId=" + stuId + ", stuName="
				+ stuName + ", score=" + score + ", exTime=" + exTime + ", maxScore=" + maxScore
				+ ", totalNum=" + totalNum + ", last_score=" + last_score
				+ ", last_score2=" + last_score2 + ", last_time=" + last_time
				+ ", count=" + count + ", lastReadId=" + lastReadId
				+ ", enable=" + enable + ", listen_count=" + listen_count
				+ ", readType=" + readType + ", paid=" + paid + "]";
	}

	
	
}
