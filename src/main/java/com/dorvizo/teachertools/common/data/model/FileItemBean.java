package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;

/**
 * <p>File explore:
 * file path, file type and selection state
 * <p>
 */

public class FileItemBean implements Serializable{

    // 序列化id
    private static final long serialVersionUID = 3794170308962297286L;

    /**
     * Serializable, so the fields must stay serializable for the object to pass between screens.
     */
    public String path;

    public int fileType;

    public boolean isChoose;//文件是否被选中
}
