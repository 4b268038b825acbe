package com.dorvizo.teachertools.common.data.result;

/**
 * One area (province, city or district) of an AreaResult.
 */
public class Area {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
