package com.symerex.client.sys;

/**
 * Bundle of platform services passed as one object. Every field except app is final, so app can be
 * replaced after construction.
 */
public final class AppComponents
{
	public final Logger platform;
	public final GraphicsFactory graphics;
	public final Surface surface;
	public final Scheduler scheduler;
	public final Telemetry settings;
	public final Connector clock;
	public final DeviceInfo device;
	public final CalendarSource calendar;
	public final LocationProvider2 locale;
	public final FileSystem storage;
	public final Transform codec;
	public Storage app;

	/**
	 * Argument order differs from field order; match arguments by name, not position.
	 */
	public AppComponents(Logger platform, GraphicsFactory graphics, Surface surface,  Scheduler scheduler, 
			Telemetry settings, Connector clock, Storage app, DeviceInfo device, FileSystem storage, Transform codec,
			LocationProvider2 locale, CalendarSource calendar)
	{
		super();
		this.platform = platform;
		this.scheduler = scheduler;
		this.graphics = graphics;
		this.surface = surface;
		this.clock = clock;
		this.settings = settings;
		this.app = app;
		this.device = device;
		this.storage = storage;
		this.codec = codec;
		this.locale = locale;
		this.calendar = calendar;
	}
	
}
