/*
 * A serializable Result subtype for a homework report. It holds read and listen average, max and
 * min as strings, a checked flag, a total, and a list of HomeWorkReport rows. It has the same
 * shape as DirectResult but no per-row id helper.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.HomeWorkReport;

import java.io.Serializable;
import java.util.List;

public class HomeWorkResult extends Result implements Serializable {

	/**
	 * Result's own fields, such as error and errorCode, are not serialized because Result is not
	 * Serializable. After reading, they hold the values set by the no-arg constructor.
	 */
	private static final long serialVersionUID = 8297416145900588369L;

	
	
	private String read_avg;
	
	private String read_max;
	
	private String read_min;
	
	private String listen_avg;
	
	private String listen_max;
	
	private String listen_min;
	
	
	private int ischecked;
	
	private List<HomeWorkReport> info;
	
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

	public List<HomeWorkReport> getInfo() {
		return info;
	}

	public void setInfo(List<HomeWorkReport> info) {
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
	 * Prints total and ischecked first, then the statistics, then info. The list form of info
	 * calls HomeWorkReport.toString on each row, so large lists give long output. Fields inherited
	 * from Result are not included.
	 */
	@Override
	public String toString() {
		return "HomeWorkResult [total=" + total + ", ischecked=" + ischecked
				+ ", read_avg=" + read_avg + ", read_max=" + read_max
				+ ", read_min=" + read_min + ", listen_avg=" + listen_avg
				+ ", listen_max=" + listen_max + ", listen_min=" + listen_min
				+ ", info=" + info + "]";
	}

	
	
}
