package com.symerex.client.sys;

/**
 * Handle returned by CalendarSource.addEvent; it adds nothing to RunStatus.
 */
public interface CalendarEventHandle extends RunStatus
{

}
