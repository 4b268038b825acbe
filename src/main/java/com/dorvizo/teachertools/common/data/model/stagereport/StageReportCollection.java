package com.dorvizo.teachertools.common.data.model.stagereport;

import com.dorvizo.teachertools.common.data.result.StageReportResult;

import java.io.Serializable;

/**
 * A stage report saved for offline viewing, with the class and date span it was taken for.
 */
public class StageReportCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ctime;//收藏时间

	private String cname;//班级名

	private String lname;//起止日期

	private StageReportResult result;

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public StageReportResult getResult() {
		return result;
	}

	public void setResult(StageReportResult result) {
		this.result = result;
	}
}
