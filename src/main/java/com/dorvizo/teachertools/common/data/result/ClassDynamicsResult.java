/*
 * A serializable Result subtype holding a list of ClassDynamics in info.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.dynamics.ClassDynamics;

import java.io.Serializable;
import java.util.List;

public class ClassDynamicsResult extends Result implements Serializable{

	/**
	 * Result itself is not Serializable, so its fields are not written. On reading, they come from
	 * Result's no-arg constructor, which leaves error at -1.
	 */
	private static final long serialVersionUID = -2103008872339686666L;

	private List<ClassDynamics> info;

	public List<ClassDynamics> getInfo() {
		return info;
	}

	public void setInfo(List<ClassDynamics> info) {
		this.info = info;
	}
	
}
