package com.symerex.client.sys;

/**
 * One calendar event as CalendarSource.getEvent reads it back; repeatInterval is null for an
 * event that does not repeat.
 */
public final class CalendarEventData
{
	public String title;
	public String body;
	public int start;
	public int endTime;
	public String repeatInterval;
	public int repeatUntil;
	public CalendarEventHandle task;
}
