/*
 * Bundles one VoiceResult with its context: a creation time held as a long, a domain, a teacher id
 * and a last read id, all kept as set. Unlike the report classes it is not Serializable, and both
 * ids are strings rather than numbers.
 */
package com.dorvizo.teachertools.common.data.model.voice;

import com.dorvizo.teachertools.common.data.result.VoiceResult;

public class VoiceResultCollection {

	private long ctime;

	private VoiceResult result;

	private String domain;

	private String teacherId;

	private String lastReadId;

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public VoiceResult getResult() {
		return result;
	}

	public void setResult(VoiceResult result) {
		this.result = result;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getLastReadId() {
		return lastReadId;
	}

	public void setLastReadId(String lastReadId) {
		this.lastReadId = lastReadId;
	}

}
