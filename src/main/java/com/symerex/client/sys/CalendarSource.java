package com.symerex.client.sys;

/**
 * Calendar events: adding one, and reading back the count, ids and contents of those added.
 */
public interface CalendarSource
{
	int getEventCount();
	int[] getEventIds();
	CalendarEventData getEvent(long id);
	CalendarEventHandle addEvent(String title, String body, int start, int end,
			String repeatInterval, int repeatUntil);
}
