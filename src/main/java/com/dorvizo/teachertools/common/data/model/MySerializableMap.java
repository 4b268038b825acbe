package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps a map so it can be put into an Intent as one Serializable extra.
 */
public class MySerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> map;

	public MySerializableMap(Map<String, String> map) {
		this.map = map;
	}

	public Map<String, String> getMap() {
		return map;
	}
}
