/*
 * Holds a named record with an integer priority, a creation date and start and end times as longs,
 * exposed through plain getters and setters with no checks or derived values.
 */
package ad.promo;

import java.util.Date;

public class AdRecord{
	
	private int priority;
	private String name;
	private Date createdDate;
	/**
	 * No rule in this class ties startTime to endTime, so either can be set in any order.
	 */
	private long startTime;
	private long endTime;
	
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}	
}
