/*
 * A Result subtype whose info field carries a list of AssignedDirectHomework. Error details come
 * from Result, and info stays null until setInfo is called.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.homework.AssignedDirectHomework;

import java.util.List;

public class AssignedDirectHomeworkResult extends Result {
	private List<AssignedDirectHomework> info;
	public List<AssignedDirectHomework> getInfo() {
		return info;
	}

	public void setInfo(List<AssignedDirectHomework> info) {
		this.info = info;
	}
}
