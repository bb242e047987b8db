/*
 * Plays one video from a local path or an http(s) URL through a MediaPlayer that lives as long as
 * the view's surface. The player is created when the surface appears and released when it is
 * destroyed, with state reset both times. Playback starts only after both onPrepared and a nonzero
 * onVideoSizeChanged have arrived, in either order, and while autoPlay is true. setPath works
 * before or after the surface exists, because prepareDataSource runs from both places and does
 * nothing until the path and the player both exist.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileInputStream;
import java.io.IOException;

@SuppressLint("ViewConstructor")
public class VideoSurfaceView extends SurfaceView implements OnBufferingUpdateListener, OnPreparedListener, OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private MediaPlayer mediaPlayer;
	private OnCompletionListener completionListener = null;
	private VideoPlayerListener mediaViewListener = null;
	private boolean autoPlay = true;
    private String path = null;
    
    private int videoWidth;
    private int videoHeight;
    private boolean videoSizeKnown = false;
    private boolean prepared = false;

    /**
     * The starting value of 0.5 is replaced by the system music volume ratio when the player is
     * created and when muted.
     */
    private float volume = 0.5F;

    
    public VideoSurfaceView(Context context) {
        super(context);
        init(context, true);
    }
    
	private void init(Context context,boolean _autoPlay) {
    	
    	getHolder().addCallback(this);
    	getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	autoPlay = _autoPlay;
    }
    
    public int getPlayTimeLeft() {
    	// Returns the remaining time in milliseconds, or -1 when no player exists.
    	int ret = -1;
    	if(mediaPlayer != null) {
    		ret = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
    	}
    	return ret;
    }
    
    public void setPath(String path) {
    	this.path = path;
    	// Before the surface exists this only stores the path, and createPlayer prepares it later.
    	prepareDataSource();
    }
    
    public void restoreVolume() {
    	if(mediaPlayer != null) {
        	mediaPlayer.setVolume(volume, volume);
    	}
    }

    public void muteVolume() {
    	if(mediaPlayer != null) {
    		// This saves the system music volume ratio, not the player's own level, so
    		// restoreVolume brings back that ratio.
    		volume = getCurrentVolumn();
        	mediaPlayer.setVolume(0.0F, 0.0F);
    	}
    }
    
    public void setOnCompletionListener(OnCompletionListener completionListener) { 
    	this.completionListener = completionListener;
    }

    public void setMediaViewListener(VideoPlayerListener listener) { 
    	mediaViewListener = listener;
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
    	createPlayer();
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    	// The player is released before the state is reset, so a recreated surface starts with
    	// prepared false and prepares again.
    	releasePlayer();
    	resetState();
    }
    
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
    
    public void resume() {
    	autoPlay = true;
    	// This starts at once only if both readiness callbacks have already arrived. Otherwise the
    	// later of them starts playback.
    	if(videoSizeKnown && prepared) {
    		startPlayback();
    	}
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	// Zero sizes are logged and ignored, so playback keeps waiting for a real size.
    	if(width == 0 || height == 0) {
    		Logger.e("OVSC " + width + "," + height);
    		return;
    	}

        videoSizeKnown = true;
        videoWidth = width;
        videoHeight = height;
        
        // Whichever of the two callbacks comes last starts playback.
        if(prepared) {
        	startPlayback();
        }
    }

    public void onPrepared(MediaPlayer mediaplayer) {
    	prepared = true;
        if(videoSizeKnown) {
        	startPlayback();
        }
    }
    
    
	private void createPlayer() {
		// Resetting first clears prepared, which would otherwise make prepareDataSource skip the
		// new player.
		resetState();

		mediaPlayer = new MediaPlayer();
		prepareDataSource();

		mediaPlayer.setDisplay(getHolder());
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        mediaPlayer.setScreenOnWhilePlaying(true);


        // Only a completion listener set before the surface was created is attached to this
        // player.
        if(completionListener != null) {
        	mediaPlayer.setOnCompletionListener(completionListener);
        }

        volume = getCurrentVolumn();
	}
    
	private void releasePlayer() {
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void prepareDataSource() {
		if(path == null || mediaPlayer == null 
				|| prepared) {
			return;
		}
		
		FileInputStream fis = null;
		try {
			// URLs go to the player as strings. Any other path is opened as a file and its
			// descriptor is passed in.
			if(path.startsWith("http://") || path.startsWith("https://")) {
				mediaPlayer.setDataSource(path);
			}
			else {
	    		fis = new FileInputStream(path);
				mediaPlayer.setDataSource(fis.getFD());
			}
			mediaPlayer.prepareAsync();

			if (mediaViewListener != null) {
				mediaViewListener.onPreparing();
			}
	    }
		catch(Exception ex) {
			Log.e("tnkad", "MVPV", ex);
		}
		finally {
			if(fis != null) {
				try{ fis.close(); } catch(IOException e) { }
			}
		}
	}
	
	private float getCurrentVolumn() {
		// 현재 볼륨 설정을 가져온다.
        AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, a stream volume of 5 out of 15 gives about 0.333.
        return (float)currVolume / (float)maxVolume;
	}
	
    private void resetState() {
        videoWidth = 0; 
        videoHeight = 0;
        prepared = false; 
        videoSizeKnown = false; 
    }
    
    private void startPlayback() {
        // The surface buffer is fixed to the video's own size before start.
        getHolder().setFixedSize(videoWidth, videoHeight);
        if(autoPlay) {
        	mediaPlayer.start();
        	if (mediaViewListener != null) {
        		// The duration passed to the listener is in milliseconds.
        		int duration = mediaPlayer.getDuration();
        		mediaViewListener.onPlayStarted (duration);
        	}
        	
        }
    }


}
