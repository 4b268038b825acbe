/*
 * A Result subtype carrying a list of AssignedTestHomework in info, which is null until set; error
 * details come from Result.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.AssignedTestHomework;

import java.util.List;

public class AssignedTestHomeworkResult extends Result {
	private List<AssignedTestHomework> info;
	public List<AssignedTestHomework> getInfo() {
		return info;
	}

	public void setInfo(List<AssignedTestHomework> info) {
		this.info = info;
	}
}
