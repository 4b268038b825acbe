/*
 * Flat, serializable record of one file with its class, teacher and school, plus its upload state,
 * size and progress.
 */
package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;

public class FileItemDbBean implements Serializable {

	/**
	 * Keep this id fixed so that saved or passed instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = -3051534251453555497L;
	
	public String uri;//原路径uri

	public String installDate;//安裝時間

	public String time;//时间
	
	public int fileType;//文件類型

	public String className;//班級名

	/**
	 * Starts at 0 for every new record.
	 */
	public int isUpdate = 0;//是否已经更新的状态

	public String filePath;//路径

	public String teacherId;//老师ID

	public String classType;//班級類型

	public int classId;//班級Id

	public String uploading;//正在上传状态

	public long fileSize;//文件大小

	public long currUp;//当前上传量

	public String schoolId;//学校ID

	public String fileuploadType;//上传方式
	
	public String fileSizeShow;//文件展示的大小
	
	
	@Override
	public String toString() {
		// Lists every field; a field added to the class must also be added here to show up.
		return "FileItemDbBean [uri=" + uri + ", installDate=" + installDate
				+ ", time=" + time + ", fileType=" + fileType + ", className="
				+ className + ", isUpdate=" + isUpdate + ", filePath="
				+ filePath + ", teacherId=" + teacherId + ", classType="
				+ classType + ", classId=" + classId + ", uploading="
				+ uploading + ", fileSize=" + fileSize + ", currUp=" + currUp
				+ ", schoolId=" + schoolId + ", fileuploadType="
				+ fileuploadType + ", fileSizeShow=" + fileSizeShow + "]";
	}
	
}
