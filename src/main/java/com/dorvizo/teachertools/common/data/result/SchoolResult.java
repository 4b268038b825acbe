/*
 * Holds a list of School objects and turns it into parallel name and URL arrays for display.
 * Because both arrays are filled in list order, the entry at index i in either array belongs to
 * getSchool(i).
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.School;

import java.util.List;

public class SchoolResult extends Result {
	private List<School> info;

	public List<School> getSchools() {
		return info;
	}

	public void setSchools(List<School> schools) {
		this.info = schools;
	}
	
	/**
	 * The array is sized from info, so setSchools must have been called with a non-null list
	 * first; an empty list gives an empty array.
	 */
	public String[] getSchollNames(){
		String [] names = new String[info.size()];
		int index = 0;
		for (School s : info) {
			names[index] = s.getName();
			
			index ++;
		}
		return names;
	}
	
	public String[] getUrls(){
		String [] urls = new String[info.size()];
		int index = 0;
		for (School s : info) {
				urls[index] = s.getUrl();
				// Writes each URL and its index to standard output as the array is filled.
				System.out.println("urls::" + urls[index] + ";;;:index::" + index);
			index ++;
		}
		return urls;
	}
	
	/**
	 * 通过选中位置获取学校对象
	 * @param position
	 * @return
	 */
	public School getSchool(int position){
		// The position must lie within 0 to size minus 1, or List.get throws
		// IndexOutOfBoundsException.
		return info.get(position);
	}
}
