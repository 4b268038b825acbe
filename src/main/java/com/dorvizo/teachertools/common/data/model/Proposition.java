package com.dorvizo.teachertools.common.data.model;

/**
 * A 小导演 topic.
 */
public class Proposition {

	private int id;

	private String topic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
