/*
 * A Result subtype holding a list of Book, with helpers that pick an entry by position or list
 * every name.
 */
package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.Book;

import java.util.List;

public class BookResult extends Result {
	private List<Book> info;

	public List<Book> getBooks() {
		return info;
	}

	public void setBooks(List<Book> books) {
		this.info = books;
	}

	/**
	 * Builds an array of the same size and order as info, from each book's getCname. An empty list
	 * gives an empty array, and a null list throws.
	 */
	public String[] getBookNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (Book b : info) {
			names[index] = b.getCname();
			index++;
		}
		return names;
	}

	public Book getBook(int position) {
		return info.get(position);
	}

	/**
	 * Turns the book's id into text, so id 42 becomes the string 42. A bad position throws from
	 * List.get.
	 */
	public String getBookId(int position) {
		return String.valueOf(info.get(position).getId());
	}

	@Override
	public String toString() {
		return "BookResult [info=" + info + "]";
	}

	
}
