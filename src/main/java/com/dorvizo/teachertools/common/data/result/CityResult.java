/*
 * A Result subtype holding a list of City, with name and position lookups.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.City;

import java.util.List;

public class CityResult extends Result {

	private List<City> info;

	public List<City> getCities() {
		return info;
	}

	public void setCities(List<City> cities) {
		this.info = cities;
	}

	/**
	 * Fills an array in list order from each City's getName; a null info throws
	 * NullPointerException.
	 */
	public String[] getCityNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (City s : info) {
			names[index] = s.getName();
			index++;
		}
		return names;
	}

	public City getCity(int position) {
		return info.get(position);
	}
}
