/*
 * Holds the MP3 entries for one book and lesson.
 */
package com.dorvizo.teachertools.common.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListenSound {

    public String createTime;
    public String bookName;
    public String lessonName;
    public List<XmlInfo> xmlInfo;

    public Map<String, XmlInfo> mapXmlInfo;

    {
        mapXmlInfo = new HashMap<>( );
    }

    /**
     * Returns urlMp3 values in xmlInfo order and also fills mapXmlInfo keyed by URL. A repeated
     * URL keeps its last XmlInfo, and entries from earlier calls stay in the map. A null xmlInfo
     * throws.
     */
    public List<String> getMp3Urls(){
        List<String> list = new ArrayList<>( xmlInfo.size( ) );
        for( XmlInfo info : xmlInfo ){
            list.add( info.urlMp3 );
            mapXmlInfo.put( info.urlMp3, info );
        }
        return list;
    }


}
