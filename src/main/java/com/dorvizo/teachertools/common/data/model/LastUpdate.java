package com.dorvizo.teachertools.common.data.model;

/**
 * One cached server reply: the cache key, the JSON content and the time it was saved.
 */
public class LastUpdate {

	private String key;

	private String content;

	private long time;

	/**
	 * Marks data that was not read from the cache tables (see BaseSpinnerDataActivity mode 19).
	 */
	private boolean ready;

	public LastUpdate() {
	}

	public LastUpdate(boolean ready) {
		this.ready = ready;
	}

	public LastUpdate(String key, String content, long time) {
		this.key = key;
		this.content = content;
		this.time = time;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
