/*
 * A Result subtype carrying a list of AssignedHomework in info, which is null until set; error
 * details come from Result.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.AssignedHomework;

import java.util.List;

public class AssignedHomeworkResult extends Result {
	private List<AssignedHomework> info;
	public List<AssignedHomework> getInfo() {
		return info;
	}

	public void setInfo(List<AssignedHomework> info) {
		this.info = info;
	}
	
}
