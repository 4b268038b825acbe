/*
 * Holds a list of Test objects found by a search and exposes them by index. The names array and
 * getBook or getBookId use the same list order, so a selected name position maps straight back to
 * its Test.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.Test;

import java.util.List;

public class TestFindResult extends Result {
	private List<Test> info;
	
	public List<Test> getTests() {
		return info;
	}

	public void setTests(List<Test> tests) {
		this.info = tests;
	}
	
	public String[] getTestNames(){
		// Needs a non-null info list; names[i] is the test name of info.get(i).
		String [] names = new String[info.size()];
		int index = 0;
		for (Test b : info) {
			names[index] = b.getTestName();
			index ++;
		}
		return names;
	}
	
	/**
	 * 通过选中位置获取试卷对象
	 * @param position
	 * @return
	 */
	public Test getBook(int position){
		return info.get(position);
	}
	
	public String getBookId(int position){
		// The numeric id is turned into its string form, for example 42 becomes "42"; an
		// out-of-range position throws.
		return String.valueOf(info.get(position).getId());
	}
}
