package com.dorvizo.teachertools.common.data.model;

public class Book {

	private int id;

	private String cname;//书名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	@Override
	public String toString() {
		return "Book [id=" + id + ", cname=" + cname + "]";
	}
}
