/*
 * Wraps a list of TestTime entries, even though its accessors are named for classes. getMyTestTime
 * lists their add times in order, so a selected index maps back through getClass, getClassId or
 * getAddTime.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.TestTime;

import java.util.List;

public class TestTimeResult extends Result {
	private List<TestTime> info;

	public List<TestTime> getClasses() {
		return info;
	}

	public void setClasses(List<TestTime> classes) {
		this.info = classes;
	}
	
	public String[] getMyTestTime() {
		// Sized from info, so a list must have been set first; names[i] is the add time of
		// info.get(i).
		String [] names = new String[info.size()];
		int index = 0;
		
		for (TestTime mc : info) {
			
				names[index] = mc.getAddTime();
				// Prints the whole list, the index and the current add time to standard output on
				// every pass.
				System.out.println(info +  "<>"+index+"<><><index><>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>."
								+ names[index]);
				index++;
			
				}
		return names;
	}
	
	/**
	 * 通过选中位置获取测试时间对象
	 * @param position
	 * @return
	 */
	public TestTime getClass(int position){
		return info.get(position);
	}
	
	public String getClassId(int position){
		// -1 or any position at or past the end gives "" instead of throwing; with 3 entries,
		// position 3 gives "", while position 1 gives the id of the second entry as a string.
		return position == -1 ? "" : (position<info.size()?info.get(position).getId()+"":"");
	}

	public String getAddTime(int position) {
		return info.get(position).getAddTime();
	}

}
