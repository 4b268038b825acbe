/*
 * Holds a list of Test objects and builds display names for a selection list, swapping in a fixed
 * label for tests whose names carry the _ListenExamBook marker; position-based getters map a
 * selection back to its Test.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.Test;

import java.util.List;

public class TestResult extends Result {
	private List<Test> info;
	
	public List<Test> getTests() {
		return info;
	}

	public void setTests(List<Test> tests) {
		this.info = tests;
	}
	
	public String[] getTestNames(){
		String [] names = new String[info.size()];
		int index = 0;
		for (Test b : info) {
			String testName = b.getTestName();
			// lastIndexOf must be greater than 0, so a name only gets the label when the marker
			// comes after at least one character: "A_ListenExamBook" gives 1 and is replaced,
			// while a name that starts with the marker gives 0 and is kept.
			if(testName.lastIndexOf("_ListenExamBook")>0){
				testName = "本校上传试卷列表";
			}
			names[index] = testName;
			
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
		// Needs a position from 0 to size minus 1; the id becomes its decimal string form.
		return String.valueOf(info.get(position).getId());
	}
}
