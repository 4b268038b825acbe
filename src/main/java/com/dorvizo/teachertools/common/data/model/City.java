package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;

/**
 * A province, city or district of the area pickers; checked is the picker's own state.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private boolean checked;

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

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
