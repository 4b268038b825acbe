/*
 * A Result subtype holding an ArrayList of MyClass, with name, id and type lookups by position.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.MyClass;

import java.util.ArrayList;

public class MyClassResult extends Result {

	private ArrayList<MyClass> info;

	public ArrayList<MyClass> getClasses() {
		return info;
	}

	public void setClasses(ArrayList<MyClass> classes) {
		this.info = classes;
	}

	public String[] getMyClassName() {
		String[] names = new String[info.size()];
		int index = 0;
		for (MyClass mc : info) {
			names[index] = mc.getName();
			index++;
		}
		return names;
	}

	/**
	 * Overloads Object.getClass by taking a position, so getClass() with no argument still returns
	 * the runtime Class.
	 */
	public MyClass getClass(int position) {
		return info.get(position);
	}

	public String getClassId(int position) {
		return String.valueOf(info.get(position).getId());
	}
	
	public String getClassType(int position) {
		return info.get(position).getClassType();
	}
	
}
