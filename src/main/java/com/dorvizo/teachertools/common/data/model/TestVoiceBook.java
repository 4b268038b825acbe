/*
 * Serializable book record with its lessons, progress lists and purchase and practice counters.
 * The string fields description, prefix, image and domain default to empty strings, and the step
 * lists default to empty lists.
 */
package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestVoiceBook implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;
	public long id;
	public int index; //used for sort
	public String name;
	public String description = "";
	public String price;
	public int payModel;
	public int purchased;
	public List<TestVoiceLesson> lessons;
	public int isProduct;
	
	public int countLessons;
	public List<Integer> step = new ArrayList<Integer>();
	public List<Integer> stepAll = new ArrayList<Integer>();
	public String prefix = "";
	public String image = "";
	public String domain = "";
	
	public int buyTimes;
	public int practiceTimes;
	/**
	 * Starts at -1 rather than 0.
	 */
	public float bestScore = -1;

	
	/**
	 * Lists every field. lessons prints through TestVoiceLesson, which keeps the default Object
	 * toString.
	 */
	@Override
	public String toString() {
		return "Book [id=" + id + ", index=" + index + ", name=" + name
				+ ", description=" + description + ", price=" + price
				+ ", purchased=" + purchased + ", lessons=" + lessons
				+ ", isProduct=" + isProduct + ", payModel=" + payModel
				+ ", countLessons=" + countLessons + ", step=" + step
				+ ", stepAll=" + stepAll + ", prefix=" + prefix
				+ ", image=" + image + ", domain=" + domain
				+ ", buyTimes=" + buyTimes
				+ ", practiceTimes=" + practiceTimes
				+ ", bestScore=" + bestScore + "]";
	}

}
