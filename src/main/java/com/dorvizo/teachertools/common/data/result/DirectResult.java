/*
 * A serializable Result subtype for a direct report. It holds read and listen average, max and min
 * as strings, a checked flag, a total, and a list of DirectReport rows. getDId turns one row's
 * student id into a string.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.DirectReport;

import java.io.Serializable;
import java.util.List;

public class DirectResult extends Result implements Serializable {

	/**
	 * Equal to HomeWorkResult's value; serialization checks it per class, so the two do not clash.
	 */
	private static final long serialVersionUID = 8297416145900588369L;

	/**
	 * These statistics are strings with no parsing here, so numeric comparison needs a parse
	 * first.
	 */
	private String read_avg;
	
	private String read_max;
	
	private String read_min;
	
	private String listen_avg;
	
	private String listen_max;
	
	private String listen_min;
	
	private int ischecked;
	
	private List<DirectReport> info;
	
	private int total;
	
	
	public String getRead_avg() {
		return read_avg;
	}

	public void setRead_avg(String read_avg) {
		this.read_avg = read_avg;
	}

	public String getRead_max() {
		return read_max;
	}

	public void setRead_max(String read_max) {
		this.read_max = read_max;
	}

	public String getRead_min() {
		return read_min;
	}

	public void setRead_min(String read_min) {
		this.read_min = read_min;
	}

	public String getListen_avg() {
		return listen_avg;
	}

	public void setListen_avg(String listen_avg) {
		this.listen_avg = listen_avg;
	}

	public String getListen_max() {
		return listen_max;
	}

	public void setListen_max(String listen_max) {
		this.listen_max = listen_max;
	}

	public String getListen_min() {
		return listen_min;
	}

	public void setListen_min(String listen_min) {
		this.listen_min = listen_min;
	}

	public List<DirectReport> getInfo() {
		return info;
	}

	public void setInfo(List<DirectReport> info) {
		this.info = info;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getIschecked() {
		return ischecked;
	}

	public void setIschecked(int ischecked) {
		this.ischecked = ischecked;
	}

	/**
	 * Calls getUid on the row at position, so a row with id 1024 yields the string 1024. A
	 * position outside info throws IndexOutOfBoundsException.
	 */
	public String getDId(int position) {
		return String.valueOf(info.get(position).getUid());
	}

}
