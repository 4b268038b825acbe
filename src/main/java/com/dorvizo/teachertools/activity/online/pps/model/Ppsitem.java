/*
 * Carries one PPS record and its author, counts and media URLs between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position. The field order field is not written, so a copy rebuilt from a
 * Parcel has order 0.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ppsitem implements Parcelable {

    public long id;
    public String title;
    public String picUrl;
    public String soundUrl;
    public String describe;
    public String domain;
    public String createTime;

    public long userId;
    public String userName;
    public String className;
    public String pointNumber;
    public String commentNumber;
    public String thumbUpState;

    public String voiceUrl;
    public String score;
    public String uploadurl;

    public int order;

    /**
     * Empty constructor for building an item field by field.
     */
    public Ppsitem() {

    }

    /**
     * Reads in the same order writeToParcel writes; createTime comes after commentNumber here, not
     * where it is declared. Adding a field means adding it at the same spot in both methods.
     */
    protected Ppsitem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        picUrl = in.readString();
        soundUrl = in.readString();
        describe = in.readString();
        domain = in.readString();
        userId = in.readLong();
        userName = in.readString();
        className = in.readString();
        pointNumber = in.readString();
        commentNumber = in.readString();
        createTime = in.readString();
        thumbUpState = in.readString();
        uploadurl = in.readString();
        voiceUrl = in.readString();
        score = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild items and arrays when a Parcel is read.
     */
    public static final Creator<Ppsitem> CREATOR = new Creator<Ppsitem>() {
        @Override
        public Ppsitem createFromParcel(Parcel in) {
            return new Ppsitem(in);
        }

        @Override
        public Ppsitem[] newArray(int size) {
            return new Ppsitem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the item contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match a read in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(picUrl);
        dest.writeString(soundUrl);
        dest.writeString(describe);
        dest.writeString(domain);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(className);
        dest.writeString(pointNumber);
        dest.writeString(commentNumber);
        dest.writeString(createTime);
        dest.writeString(thumbUpState);
        dest.writeString(uploadurl);
        dest.writeString(voiceUrl);
        dest.writeString(score);

    }
}
