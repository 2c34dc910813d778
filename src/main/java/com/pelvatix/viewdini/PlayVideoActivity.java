package com.pelvatix.viewdini;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pelvatix.viewdini.ui.custom.CustomFacedVideoView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * PlayVideoActivity implementation using the VideoView.
 *
 */
public class PlayVideoActivity extends BaseActivity {

	/**
	 * Static, so it outlives the activity instance. -1 means there is no position to resume.
	 * onPause writes it, unless the player is finishing, and onStart consumes it.
	 */
	static int lastPosition = -1;

	private int errorCount = 0;

	CustomFacedVideoView videoView;
	/**
	 * onDestroy stops playback only when this is true.
	 */
	boolean videoStarted = false;

	ProgressBar progressBar;

	TimerTask timerTask;
	Timer timer;
	long lastTick;

	// The highest quartile reported so far; each runnable reads it, as a new one runs every tick.
	int reportedMilestone;

	/*Constructor*/
	public PlayVideoActivity() {
		super( "play_video" );
	}

	/**
	 * Looks up the views and wires up the close button and the video listeners.
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		/*
		 * Call the super implementation.
		 */
		super.onCreate(savedInstanceState);
		
		this.videoView = (CustomFacedVideoView)findViewById(R.id.video_view);
		this.progressBar = (ProgressBar)findViewById(R.id.progress_bar);

		Button close = (Button)findViewById( R.id.play_video_close_btn );
		if( close != null ) {
			close.setOnClickListener(new PlayVideoCloseListener(this));
		}
		
		if (this.videoView != null) {
			this.videoView.setOnCompletionListener(new PlayVideoCompletionListener(this));
			this.videoView.setOnPreparedListener(new PlayVideoPreparedListener(this));
			this.videoView.setOnErrorListener(new PlayVideoErrorListener(this));
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new Timer and task are made on every start, because onStop cancels them and a
		// cancelled Timer cannot be reused.
		timer = new Timer();
		timerTask = new PlaybackTimerTask(this);
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
		// Resume from the last known position if playback stopped
		if( videoView != null && lastPosition >= 0 && !videoView.isPlaying() ) {
		    videoView.seekTo(lastPosition);
		    videoView.start();
		}
		// Reset whether or not a seek happened, so a saved position is used at most once.
		if( lastPosition >= 0 ) {
		    lastPosition = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( videoView != null ) {
			if (videoStarted) {
			    videoView.stopPlayback();
			}
		}
		
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}


	}
	
    @Override
    protected void onPause() {
        if( videoView != null && !isFinishing() ) {
            // The position is saved before super.onPause, while the view still reports it.
            lastPosition = videoView.getCurrentPosition();
        }

        super.onPause();
    }	
	
	@Override
	protected void onStop() {
		if( videoView != null ) {
			videoView.pause();
		}

		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
			// purge drops the cancelled tasks from the timer's queue.
			timer.purge();
		}

		super.onStop();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		
		if( videoView != null ) {
		}
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// Shows the spinner again after a restore.
		if ( this.progressBar != null ) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		
		if( this.videoView != null ) {
			//Seek to the last known position
			if( lastPosition > 0 ) {
				this.videoView.seekTo(lastPosition);
			}
		}
	}

}
