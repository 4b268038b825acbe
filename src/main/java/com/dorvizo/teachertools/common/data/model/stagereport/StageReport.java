/*
 * Holds one student's stage report: reading and listening time, course count and level, as mutable
 * serializable fields with pass-through accessors. The field names match the keys listed in the
 * comment below the class line.
 */
package com.dorvizo.teachertools.common.data.model.stagereport;

import java.io.Serializable;

public class StageReport implements Serializable {
 /**
  *  "uid":"",
     "name":"",
     "read_time":"",
     "read_course":"",
     "read_level":"",
     "listen_time":"",
     "listen_course":"",
     "listen_level":""
  */
	private static final long serialVersionUID = 68639018211252308L;

	/**
	 * An int here, while the homework report classes keep a student id as a long.
	 */
	private int uid ;                //studentId
	
	private String name;
	
	/**
	 * Times and courses are ints that default to zero. The levels, like name, are strings and may
	 * be null.
	 */
	private int read_time;
	
	private int read_course;
	
	private String read_level;
	
	private int listen_time;
	
	private int listen_course;
	
	private String listen_level;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRead_time() {
		return read_time;
	}

	public void setRead_time(int read_time) {
		this.read_time = read_time;
	}

	public int getRead_course() {
		return read_course;
	}

	public void setRead_course(int read_course) {
		this.read_course = read_course;
	}

	public String getRead_level() {
		return read_level;
	}

	public void setRead_level(String read_level) {
		this.read_level = read_level;
	}

	public int getListen_time() {
		return listen_time;
	}

	public void setListen_time(int listen_time) {
		this.listen_time = listen_time;
	}

	public int getListen_course() {
		return listen_course;
	}

	public void setListen_course(int listen_course) {
		this.listen_course = listen_course;
	}

	public String getListen_level() {
		return listen_level;
	}

	public void setListen_level(String listen_level) {
		this.listen_level = listen_level;
	}

	
	
	
}
