/*
 * Carries dictation score reports plus summary figures for the whole set: a total count, a checked
 * flag, and average, maximum and minimum values for reading and listening.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkReport;

import java.io.Serializable;
import java.util.List;

/**
 * 默写成绩result封装
 */
public class TestHomeWorkResult extends Result implements Serializable{
	private static final long serialVersionUID = 8297416145900588369L;
	/**
	 * Both ints default to 0 when the response does not set them.
	 */
	private int total;
	private int ischecked;
	/**
	 * The read and listen statistics are held as strings exactly as received, so callers must
	 * parse them before doing any arithmetic.
	 */
	private String read_avg;
	private String read_max;
	private String read_min;
	private String listen_avg;
	private String listen_max;
	private String listen_min;

	/**
	 * Per-report rows; toString calls info.toString(), so it throws a NullPointerException if
	 * setInfo was never called with a list.
	 */
	private List<TestHomeWorkReport> info;

	public List<TestHomeWorkReport> getInfo() {
		return info;
	}

	public void setInfo(List<TestHomeWorkReport> info) {
		this.info = info;
	}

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

	@Override
	public String toString() {
		return "TestHomeWorkResult [total=" + total + ", ischecked="
				+ ischecked + ", read_avg=" + read_avg + ", read_max="
				+ read_max + ", read_min=" + read_min + ", listen_avg="
				+ listen_avg + ", listen_max=" + listen_max + ", listen_min="
				+ listen_min + ", info=" + info.toString() + "]";
	}
}
