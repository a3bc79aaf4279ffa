/*
 * Holds a weekly opening window as start and end minutes plus a list of day strings. For example,
 * opening from 9:00 to 21:30 is stored as startTime 540 and endTime 1290.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 营业时间: 开始/结束为零点起的分钟数, lstDays 为 "1".."7" (周一..周日)
 */
public class OpenTimeBean implements Serializable {

	private static final long serialVersionUID = 3529400919144716879L;

	/**
	 * Nothing checks the range 0 to 1440, or that startTime is before endTime.
	 */
	private Integer startTime;
	private Integer endTime;
	/**
	 * The days are strings, so they compare as text rather than numbers.
	 */
	private List<String> lstDays;

	public Integer getStartTime() {
		return startTime;
	}

	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}

	public Integer getEndTime() {
		return endTime;
	}

	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}

	public List<String> getLstDays() {
		return lstDays;
	}

	public void setLstDays(List<String> lstDays) {
		this.lstDays = lstDays;
	}
}
