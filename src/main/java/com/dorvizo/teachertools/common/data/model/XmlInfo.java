/*
 * Holds a user image, user name and MP3 URL; PlayListenSound keys its map by urlMp3.
 */
package com.dorvizo.teachertools.common.data.model;

public class XmlInfo {

    public String userImg;
    public String userName;
    public String urlMp3;
}
