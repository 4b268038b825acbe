/*
 * A Result subtype holding a list of Lesson, with helpers that read an entry by position or list
 * every name.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.Lesson;

import java.util.List;

public class LessonResult extends Result {

	private List<Lesson> info;

	public List<Lesson> getLessons() {
		return info;
	}

	public void setLessons(List<Lesson> lessons) {
		this.info = lessons;
	}

	/**
	 * Array index follows list order, so position i here matches getLesson(i). An empty info gives
	 * an empty array.
	 */
	public String[] getLessonNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (Lesson l : info) {
			names[index] = l.getName();
			index++;
		}
		return names;
	}

	public Lesson getLesson(int position) {
		return info.get(position);
	}

	public String getLessonId(int position) {
		return String.valueOf(info.get(position).getId());
	}

}
