package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;

/**
 * A class the teacher teaches.
 */
public class MyClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String name;

	private String classType;

	public boolean isChoose;//是否被选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}
}
