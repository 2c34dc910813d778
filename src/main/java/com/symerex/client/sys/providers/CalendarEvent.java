package com.symerex.client.sys.providers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract.Events;

import com.symerex.client.sys.CalendarEventHandle;
import com.symerex.client.sys.Callback;

/**
 * Handle to one calendar event. The first constructor inserts a new event. The second wraps an
 * existing event id.
 */
public final class CalendarEvent implements CalendarEventHandle, Callback {

	final CalendarProvider provider;
	private long eventId;


	public CalendarEvent(CalendarProvider calendarProvider, String title,
			String description, int dtstart, int dtend, String freq, int until) {
		this.provider = calendarProvider;
		Context context = provider.context;
		ContentValues values = new ContentValues();
		// Events always go into calendar id 1.
		values.put(Events.CALENDAR_ID, 1);
		values.put(Events.TITLE, title);
		values.put(Events.DESCRIPTION, description);
		values.put(Events.DTSTART, dtstart);
		values.put(Events.DTEND, dtend);
		if (freq!=null)
		{
			// getEvent reads FREQ and UNTIL back out of this rule by name.
			values.put(Events.RRULE, "FREQ="+freq+";INTERVAL=1;UNTIL="+until);		
		}
		values.put(Events.EVENT_TIMEZONE, "TIMEZONE_UTC");
		// The returned URI ends with the new row id.
		Uri uri = context.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
		long eventID = Long.parseLong(uri.getLastPathSegment());
		this.eventId = eventID;
		// The id is recorded so getEventIds and getEventCount can see this event.
		provider.addEventId((int)eventID);
	}


	public CalendarEvent(CalendarProvider calendarProvider, long id) {
		this.provider = calendarProvider;
		this.eventId = id;
	}


	/**
	 * Deletes the event row and drops its stored id. Returns true whatever the commit result.
	 */
	@Override
	public final boolean isDone() {
		Context context = provider.context;
		long eventId2 = eventId;
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		Uri uri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId2);
		contentResolver.delete(uri, null, null);
		boolean ret = provider.removeEventId(this.eventId);
		if (ret==true)
			return true;
		else
			return true;
	}

	@Override
	public final boolean isFailed() {
		return false;

	}


	@Override
	public final String toString() {
		return "Calendar-"+eventId;
	}


	/* (non-Javadoc)
	 * @see com.symerex.client.sys.Callback#invoke(java.lang.Object[])
	 */
	@Override
	public final void invoke(Object[] result) {
	}
}
