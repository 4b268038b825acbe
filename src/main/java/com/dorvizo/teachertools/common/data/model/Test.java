/*
 * Holds a test id and name; the id accessors use bookId and the name accessors use bookName.
 */
package com.dorvizo.teachertools.common.data.model;

public class Test
{
	private int bookId;
	private String bookName;
	
	public int getId( )
	{
		return bookId;
	}
	public void setId( int bookId )
	{
		this.bookId = bookId;
	}
	public String getTestName( )
	{
		return bookName;
	}
	public void setTestName( String bookName )
	{
		this.bookName = bookName;
	}
	

}
