/*
 * Groups the twelve platform services into one object that the constructor fills once; callers
 * read them as public fields.
 */
package com.symerex.client.sys;

/**
 * Bundle of platform services passed as one object. Every field except media is final, so media can be
 * replaced after construction.
 */
public final class AppComponents
{
	public final Logger platform;
	public final GraphicsFactory graphics;
	public final Surface surface;
	public final Scheduler scheduler;
	public final Telemetry events;
	public final Connector connector;
	public final DeviceInfo device;
	public final CalendarSource calendar;
	public final LocationSource location;
	public final FileSystem storage;
	public final Transform codec;
	public Storage media;

	/**
	 * Parameter order differs from field order: media comes seventh after connector, and calendar
	 * comes last after location, so positional calls must follow this signature.
	 */
	public AppComponents(Logger platform, GraphicsFactory graphics, Surface surface,  Scheduler scheduler, 
			Telemetry events, Connector connector, Storage media, DeviceInfo device, FileSystem storage, Transform codec,
			LocationSource location, CalendarSource calendar)
	{
		super();
		this.platform = platform;
		this.scheduler = scheduler;
		this.graphics = graphics;
		this.surface = surface;
		this.connector = connector;
		this.events = events;
		this.media = media;
		this.device = device;
		this.storage = storage;
		this.codec = codec;
		this.location = location;
		this.calendar = calendar;
	}
	
}
