/*
 * A Result subtype holding a list of ExamLesson, with name and id lookups by position.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.ExamLesson;

import java.util.List;

public class Lesson4ExamResult extends Result {

	private List<ExamLesson> info;

	public List<ExamLesson> getLessons() {
		return info;
	}

	public void setLessons(List<ExamLesson> lessons) {
		this.info = lessons;
	}

	/**
	 * Collects each getName into an array of equal length, in list order.
	 */
	public String[] getLessonExamNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (ExamLesson l : info) {
			names[index] = l.getName();
			index++;
		}
		return names;
	}

	public ExamLesson getLesson(int position) {
		return info.get(position);
	}

	/**
	 * Returns the lesson id as text; an out-of-range position throws.
	 */
	public String getLessonId(int position) {
		return String.valueOf(info.get(position).getId());
	}

}
