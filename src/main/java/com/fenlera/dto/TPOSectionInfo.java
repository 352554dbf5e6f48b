/*
 * A serializable holder of one time window as separate hour and minute ints plus an interval. All
 * values default to zero, and nothing here checks ranges or that the end comes after the start.
 */
package com.fenlera.dto;

/**
 * One TPO polling window: from start to end time, polled every interval minutes.
 */
public class TPOSectionInfo implements java.io.Serializable {
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	/**
	 * The interval is an int with no lower bound enforced here, so 0 is possible.
	 */
	private int interval;

	public int getStartHour() { return startHour; }
	public void setStartHour(int startHour) { this.startHour = startHour; }
	public int getStartMinute() { return startMinute; }
	public void setStartMinute(int startMinute) { this.startMinute = startMinute; }
	public int getEndHour() { return endHour; }
	public void setEndHour(int endHour) { this.endHour = endHour; }
	public int getEndMinute() { return endMinute; }
	public void setEndMinute(int endMinute) { this.endMinute = endMinute; }
	public int getInterval() { return interval; }
	public void setInterval(int interval) { this.interval = interval; }
}
