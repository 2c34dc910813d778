package com.symerex.client.sys;

/**
 * play and playList take a MediaPolicy and report success as a boolean.
 * The sys.media player: each method serves the media call of its name; getTime/setTime in ms,
 * getVolume/setVolume 0-100, getPlaybackInfo the time call's info, setView takes the PlaybackView
 * and setVideoSize the video size.
 */
public interface StoreHandle
{
	void start();

	void setTime(int value);

	void setVideoSize(int width, int height);

	void setView(Object view);

	boolean queueList(String list);

	boolean play(String url, MediaPolicy policy);

	void stop();

	void setVolume(int volume);

	boolean playList(String list, MediaPolicy policy);

	void pause();

	void resume();

	void close();

	int getTime();

	int getVolume();

	String[] getPlaybackInfo();

	boolean isPlaying();
}
