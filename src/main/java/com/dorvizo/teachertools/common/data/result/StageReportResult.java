/*
 * Carries the list of stage score reports along with the inherited result code, and can be
 * serialized.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.stagereport.StageReport;

import java.io.Serializable;
import java.util.List;

/**
 * 阶段成绩result封装
 */
public class StageReportResult extends Result implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 8205787599246865789L;

	private List<StageReport> info;

	public List<StageReport> getInfo() {
		return info;
	}

	public void setInfo(List<StageReport> info) {
		this.info = info;
	}
}
