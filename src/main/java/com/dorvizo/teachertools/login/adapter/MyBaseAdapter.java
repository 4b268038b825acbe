/*
 * Base class for ListView adapters over a List<T>. It supplies count, item, id and list-update
 * methods, and each subclass supplies only getView. The list is held by reference: setListData
 * swaps it, while addListData and clearAllData change it in place. Each update calls
 * notifyDataSetChanged.
 */
package com.dorvizo.teachertools.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> allData;
    protected LayoutInflater inflater;

    /**
     * Leaves context, inflater and the list null. A subclass using this constructor must set them
     * before getView or the list methods run.
     */
    public MyBaseAdapter() {

    }

    public MyBaseAdapter(Context cont) {
        super();
        context = cont;
        inflater = LayoutInflater.from(context);
    }

    public MyBaseAdapter(Context cont, List<T> srcData) {
        super();
        context = cont;
        allData = srcData;
        inflater = LayoutInflater.from(context);
    }

    public void setListData(List<T> srcData) {
        this.allData = srcData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list, which therefore must be non-null and modifiable. A null or
     * empty argument skips the redraw.
     */
    public void addListData(List<T> srcData) {
        if (srcData != null && srcData.size() > 0) {
            this.allData.addAll(srcData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return allData == null || allData.isEmpty() ? 0 : allData.size();
    }

    public List<T> getListData() {
        return allData;
    }

    /**
     * Clears the caller's own list, since the adapter does not copy it.
     */
    public void clearAllData() {
        allData.clear();
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        // Returns null for a null or empty list. Otherwise the position is passed straight to
        // List.get.
        return allData == null || allData.isEmpty() ? null : allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
