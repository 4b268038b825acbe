package com.dorvizo.teachertools.common.data.model;

/**
 * Holds a record's id and add time.
 */
public class TestTime
{
	private int id;
	private String addTime;
	
	private int homeworkId;
	
	/**
	 * The id accessors read and write homeworkId, not the id field.
	 */
	public int getId( )
	{
		return homeworkId;
	}
	public void setId( int homeworkId )
	{
		this.homeworkId = homeworkId;
	}
	public String getAddTime( )
	{
		return addTime;
	}
	public void setAddTime( String addTime )
	{
		this.addTime = addTime;
	}
	public String getClassType( )
	{
		return addTime;
	}
	public void setClassType( String addTime )
	{
		this.addTime = addTime;
	}
}
