package com.symerex.client.sys.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.symerex.client.sys.CalendarEventData;
import com.symerex.client.sys.CalendarEventHandle;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.CalendarSource;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.scheduler.UptimeScheduler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks calendar events this app inserted. Their ids are kept as decimal strings in the "calids"
 * set of the private "EVENT_IDS" preferences file.
 */
public final class CalendarProvider implements CalendarSource {

	final Context context;
	private final Scheduler callback;
	private final Logger logger;

	public CalendarProvider(Context context, UptimeScheduler callback2, Logger logger) {
		this.context = context;
		this.callback = callback2;
		this.logger = logger;

	}

	@Override
	public final CalendarEventHandle addEvent(String title, String description, int dtstart, int dtend, String freq, int until) {
		// CalendarContract needs API level 14. Below that no event is inserted and the caller gets
		// null.
		if (Build.VERSION.SDK_INT<14)
		{
			System.out.println("CalendarEvent:Calendar Events are not supported in Android Versions below 14");
			return null;
		}
		else
		{
			return new CalendarEvent(this, title, description, dtstart, dtend, freq, until);
		}
	}


	@Override
	public final CalendarEventData getEvent(long id) {
		CalendarEventData data = new CalendarEventData();

		ContentResolver contentResolver = context.getContentResolver();
		// The calendar authority is picked by API level: level 8 and above use
		// com.android.calendar, older levels use calendar.
		final Uri uri = Build.VERSION.SDK_INT>= 8 ? Uri.parse("content://com.android.calendar/events/"+id) : Uri.parse("content://calendar/events/"+id);
		String[] columnNames = new String[]{"title", "description", "rrule", "dtstart", "dtend", "calendar_id"};
		Cursor cursor = contentResolver.query(uri, columnNames, null, null, null);
		// If no row matches the id, data keeps its default fields but still gets a handle below.
		if (cursor.moveToFirst())
		{
			int titleInd = cursor.getColumnIndex(columnNames[0]);
			int dtstartInd = cursor.getColumnIndex(columnNames[3]);
			int dtendInd = cursor.getColumnIndex(columnNames[4]);
			int descriptionInd = cursor.getColumnIndex(columnNames[1]);
			int rruleInd = cursor.getColumnIndex(columnNames[2]);
			// The query is by a single id, so at most one row is expected. If there were more, the
			// last row read would win.
			do {

				data.title = cursor.getString(titleInd);
				data.start = (int) cursor.getLong(dtstartInd);
				data.endTime = (int) cursor.getLong(dtendInd);
				data.body = cursor.getString(descriptionInd);
				String rrule = cursor.getString(rruleInd);
				if (rrule!=null)
				{
					// Reads FREQ and UNTIL back out of the rule written by CalendarEvent, each by its name
					for (String part : rrule.split(";")) {
						if (part.startsWith("FREQ=")) data.repeatInterval = part.substring(5);
						else if (part.startsWith("UNTIL=")) data.repeatUntil = Integer.parseInt(part.substring(6));
					}
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		// The handle is built from the id alone, whether or not a row was found.
		data.task = new CalendarEvent(this, id);
		return data;
	}

	@Override
	public final int getEventCount() {
		// -1 marks an unsupported platform, as opposed to 0 stored events.
		if (Build.VERSION.SDK_INT<14)
		{
			System.out.println("getNumEvents:Calendar Events are not supported in Android Versions below 14");
			return -1;
		}
		else
		{
			//Using Shared preferences
			int numOfEvents = 0;
			SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_IDS", Context.MODE_PRIVATE);
			// A missing key counts as an empty set, so the result is 0.
			Set<String> sharedPreferencesSet = sharedPreferences.getStringSet("calids", new HashSet<String>(Arrays.asList()));
			for (@SuppressWarnings("unused") String eventId : sharedPreferencesSet) {
				numOfEvents++;
			}
			return numOfEvents;
		}
	}

	/* (non-Javadoc)
	 * @see com.symerex.client.sys.CalendarSource#getEventIds()
	 */
	@Override
	public final int[] getEventIds() {
		/*Using shared preferences
		 */
		SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_IDS", Context.MODE_PRIVATE);;
		Set<String> sharedPreferencesSet = null;
		// A null default lets a missing key produce an empty array.
		sharedPreferencesSet = sharedPreferences.getStringSet("calids", null);
		int eventIds[] = new int[sharedPreferencesSet != null ? sharedPreferencesSet.size() : 0];
		if (sharedPreferencesSet !=null) {
			int index = 0;
			for (String eventId : sharedPreferencesSet) {
				// Every stored id must parse as an int, or this throws.
				eventIds[index] = Integer.parseInt(eventId);
				index++;
			}
		}
		return eventIds;
	}

	public final boolean addEventId(int eventId)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_IDS", Context.MODE_PRIVATE);;
		Set<String> sharedPreferencesSet = sharedPreferences.getStringSet("calids", new HashSet<String>(Arrays.asList()));
		SharedPreferences.Editor editor = sharedPreferences.edit();
		sharedPreferencesSet.add(String.valueOf(eventId));
		// clear() wipes every key in EVENT_IDS before the set is written back, so "calids" is the
		// only key that survives.
		editor.clear();
		editor.putStringSet("calids", sharedPreferencesSet);
		// commit() writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}


	/**
	 * The long is turned into the same decimal string addEventId stored, so ids within int range
	 * match.
	 */
	public final boolean removeEventId(long eventId)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("EVENT_IDS", Context.MODE_PRIVATE);;
		Set<String> sharedPreferencesSet = sharedPreferences.getStringSet("calids", new HashSet<String>(Arrays.asList()));
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removing an id that is not stored still rewrites and commits the set.
		sharedPreferencesSet.remove(String.valueOf(eventId));
		editor.clear();
		editor.putStringSet("calids", sharedPreferencesSet);
		return editor.commit();
	}
}
