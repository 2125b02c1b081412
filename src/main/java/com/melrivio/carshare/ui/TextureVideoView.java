/*
 * Plays a muted video from a URI or a raw resource onto a TextureView. A MediaPlayer is created
 * when the surface texture becomes available, is prepared asynchronously and starts in onPrepared.
 * The video size it reports drives onMeasure through videoWidth and videoHeight. Visibility
 * changes start or pause the player. Surface destruction or detachment releases it. The audio
 * session id is kept across player re-creations.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.melrivio.carshare.whed.R;

import java.io.IOException;

import app.model.AppUtils;
import app.model.Logger;
import okhttp3.internal.Util;

public final class TextureVideoView extends TextureView implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

  public int resourceId;
  public boolean looping;
  public boolean skipAspectRatio;

  private Uri uri;
  private int audioSessionId;
  private int videoWidth;
  private int videoHeight;
  private Surface surface;
  private MediaPlayer mediaPlayer;

  public TextureVideoView(Context context) {
    this(context, null);
  }

  public TextureVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attributes are read by index within the TextureVideoView styleable: 0 is looping, 1 is the
    // URI string, 2 is skipAspectRatio and 3 is the resource id.
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextureVideoView);
    try {
      resourceId = array.getResourceId(3, 0);
      looping = array.getBoolean(0, false);
      uri = AppUtils.parseUri(array.getString(1));
      skipAspectRatio = array.getBoolean(2, false);
    } finally {
      // Runs even if reading an attribute throws, so the array is always recycled. The view also
      // registers itself as its own surface listener, which is what triggers player setup.
      array.recycle();

      setOpaque(false);
      setSurfaceTextureListener(this);
      setFocusable(true);
      setFocusableInTouchMode(true);
      requestFocus();
    }
  }

  @Override
  protected final void onDetachedFromWindow() {
    // Released before the superclass detaches, so no player outlives the view.
    releasePlayer();
    super.onDetachedFromWindow();
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // While the video size is unknown (0) or skipAspectRatio is set, the measure specs alone
    // decide the size.
    int width = getDefaultSize(videoWidth, widthMeasureSpec);
    int height = getDefaultSize(videoHeight, heightMeasureSpec);
    if (!skipAspectRatio && videoWidth > 0 && videoHeight > 0) {

      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

      if (MeasureSpec.EXACTLY == widthSpecMode && MeasureSpec.EXACTLY == heightSpecMode) {
        // the size is fixed
        width = widthSpecSize;
        height = heightSpecSize;

        // for compatibility, we adjust size based on aspect ratio
        if (videoWidth * height < width * videoHeight) {
          width = height * videoWidth / videoHeight;
        } else if (videoWidth * height > width * videoHeight) {
          height = width * videoHeight / videoWidth;
        }

      } else if (MeasureSpec.EXACTLY == widthSpecMode) {
        // only the width is fixed, adjust the height to match aspect ratio if possible
        width = widthSpecSize;
        // For example, an exact width of 1000 with a 1920x1080 video gives a height of 562, capped
        // by an AT_MOST height.
        height = width * videoHeight / videoWidth;
        if (MeasureSpec.AT_MOST == heightSpecMode && height > heightSpecSize) {
          // couldn't match aspect ratio within the constraints
          height = heightSpecSize;
        }

      } else if (MeasureSpec.EXACTLY == heightSpecMode) {
        // only the height is fixed, adjust the width to match aspect ratio if possible
        height = heightSpecSize;
        width = height * videoWidth / videoHeight;
        if (MeasureSpec.AT_MOST == widthSpecMode && width > widthSpecSize) {
          // couldn't match aspect ratio within the constraints
          width = widthSpecSize;
        }

      } else {

        // neither the width nor the height are fixed, try to use actual video size
        width = videoWidth;
        height = videoHeight;

        // The height is capped first and the width derived from it. The width check that follows
        // can then shrink both again.
        if (MeasureSpec.AT_MOST == heightSpecMode && height > heightSpecSize) {
          // too tall, decrease both width and height
          height = heightSpecSize;
          width = height * videoWidth / videoHeight;
        }

        if (MeasureSpec.AT_MOST == widthSpecMode && width > widthSpecSize) {
          // too wide, decrease both width and height
          width = widthSpecSize;
          height = width * videoHeight / videoWidth;
        }
      }
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected final void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    switch (visibility) {
      case VISIBLE:
        // Resumes only when a player exists and a source is configured.
        if (mediaPlayer != null && (resourceId != 0 || AppUtils.isValidUri(uri))) {
          mediaPlayer.start();
        }
        break;

      default:
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
        }
        break;
    }
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    // Any previous player is released before a new one is built, so only one exists at a time.
    surface = new Surface(surfaceTexture);
    if (surface != null && (resourceId != 0 || AppUtils.isValidUri(uri))) {
      releasePlayer();
      try {
        mediaPlayer = new MediaPlayer();
        // The first player's session id is saved and reused by later players.
        if (audioSessionId != 0) {
          mediaPlayer.setAudioSessionId(audioSessionId);
        } else {
          audioSessionId = mediaPlayer.getAudioSessionId();
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // A valid URI takes precedence over the raw resource when both are set.
        if (AppUtils.isValidUri(uri)) {
          mediaPlayer.setDataSource(getContext(), uri);
        } else if (resourceId != 0) {
          AssetFileDescriptor afd = null;
          try {
            afd = getResources().openRawResourceFd(resourceId);
            if (afd != null) {
              mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
          } catch (Resources.NotFoundException ex) {
            // Rethrown as an IOException so the outer catch logs it the same way as other setup
            // failures.
            throw new IOException(ex);
          } finally {
            // AssetFileDescriptor is only Closeable from KitKat on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
              Util.closeQuietly(afd);
            }
          }
        }
        mediaPlayer.setSurface(surface);
        // Scaling fills the view and crops the video, the volume is muted, and the screen stays on
        // during playback.
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Preparation completes asynchronously, and playback begins in onPrepared.
        mediaPlayer.prepareAsync();
      } catch (IOException | IllegalStateException | IllegalArgumentException e) {
        Logger.error(e, "Failed to prepare media player");
      }
    }
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    // Starts playback again whenever the texture is resized to a positive size.
    if (mediaPlayer != null && width > 0 && height > 0) {
      mediaPlayer.start();
    }
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning true lets the TextureView release the SurfaceTexture itself once the player and
    // surface are freed.
    if (surface != null) {
      surface.release();
      surface = null;
    }
    releasePlayer();
    return true;
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  @Override
  public final void onPrepared(MediaPlayer player) {
    videoWidth = player.getVideoWidth();
    videoHeight = player.getVideoHeight();
    // A width or height of 0 means no video size is known, so the buffer is left as is and
    // playback does not start.
    if (videoWidth != 0 && videoHeight != 0) {
      getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
      mediaPlayer.start();
    }
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    videoWidth = player.getVideoWidth();
    videoHeight = player.getVideoHeight();
    if (videoWidth != 0 && videoHeight != 0) {
      getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
      // Triggers onMeasure again so the view follows the new aspect ratio.
      requestLayout();
    }
  }

  private void releasePlayer() {
    if (mediaPlayer != null) {
      // Nulled after release so every other callback's null check skips the dead player.
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public final void setBackgroundDrawable(Drawable background) {
    // From Android N, TextureView does not accept a background drawable, so the call is dropped
    // there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      super.setBackgroundDrawable(background);
    }
  }
}
