package com.symerex.client.sys;

/**
 * Handle returned by NetworkSource.request; it adds nothing to RunStatus.
 */
public interface CalendarEventHandle extends RunStatus
{

}
