/*
 * Holds an exam id and name; the id and name accessors read and write examId and examName.
 */
package com.dorvizo.teachertools.common.data.model;

public class ExamLesson
{
	private int examId;
	private String examName;

	public int getId( )
	{
		return examId;
	}

	public void setId( int examId )
	{
		this.examId = examId;
	}

	public String getName( )
	{
		return examName;
	}

	public void setName( String examName )
	{
		this.examName = examName;
	}
	

}
