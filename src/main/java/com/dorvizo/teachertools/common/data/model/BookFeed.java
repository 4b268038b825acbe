/*
 * Holds an ordered list of TestVoiceBook entries that starts empty; getBooks returns that same
 * list object, so changes made through it show up in getBook.
 */
package com.dorvizo.teachertools.common.data.model;

import java.util.ArrayList;
import java.util.List;

public class BookFeed {
    private List<TestVoiceBook> books = new ArrayList<TestVoiceBook>();

    public List<TestVoiceBook> getBooks() {
        return books;
    }
    
    public TestVoiceBook getBook(int position){
        return books.get(position);
    }
    
    public void addBook(TestVoiceBook book){
        books.add(book);
    }

    
}
