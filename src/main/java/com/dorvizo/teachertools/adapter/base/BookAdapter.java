/*
 * Binds a list of TestVoiceBook entries to list rows that show a name, a description and a cover
 * image downloaded with xUtils BitmapUtils. getView reuses recycled rows through a ViewHolder kept
 * in each row's tag, fills in the text, then starts the image load. addBooks, setBookList and
 * getBookList all work on the same list that getCount and getView read. None of them calls
 * notifyDataSetChanged, so the list refreshes only when the caller asks it to.
 */
package com.dorvizo.teachertools.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BookAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference and not copied, so addBooks also grows the list the caller passed in.
     */
    private List<TestVoiceBook> booklists;
    private BitmapUtils utils;

    public BookAdapter(Context context, List<TestVoiceBook> books) {

        this.context          = context;
        this.booklists        = books;
    }

    public void addBooks(List<TestVoiceBook> books) {
        booklists.addAll(books);
    }

    /**
     * Replaces the backing list outright; later calls to getCount and getView read the new list.
     */
    public void setBookList(List<TestVoiceBook> items) {
        booklists = items;
    }

    public List<TestVoiceBook> getBookList() {
        return booklists;
    }

    public TestVoiceBook getBook(int position) {

        return booklists.get(position);
    }

    @Override
    public int getCount() {
        return booklists.size();
    }

    @Override
    public TestVoiceBook getItem(int position) {
        return booklists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so ids move when entries are added or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for new rows; a recycled row brings back its
        // holder from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_book_item, null);
            holder = new ViewHolder();
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name_item);
            holder.bookDesc = (TextView) convertView.findViewById(R.id.book_descrption_item);
            holder.bookImage = (ImageView) convertView.findViewById(R.id.book_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TestVoiceBook book = booklists.get(position);
        holder.bookName.setText(book.name);
        holder.bookDesc.setText(book.description);
        // Tags the image view with the book's image name before the load starts for this row.
        holder.bookImage.setTag(book.image);

        // A new BitmapUtils is made for each bound row; the book_cover drawable shows while the
        // image loads and when the load fails.
        utils = new BitmapUtils(context);
        utils.configDefaultLoadingImage(R.drawable.book_cover);
        utils.configDefaultLoadFailedImage(R.drawable.book_cover);
        // The book's image field is appended to a fixed base address to form the download URL.
        String url = "http://images.example/" + book.image;

        utils.display(holder.bookImage, url);
        return convertView;
    }

    private class ViewHolder {
        TextView bookName;
        TextView bookDesc;
        ImageView bookImage;
    }
}
