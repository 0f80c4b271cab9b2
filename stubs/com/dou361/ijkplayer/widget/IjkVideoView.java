/**
 * Plain stand-in for ijkplayer's IjkVideoView (a native player no registry serves). It drives the
 * stand-in {@link IjkMediaPlayer} the way the real view does: setVideoURI opens and prepares the
 * address, start() before the player is prepared starts it once prepared, a seek before that is
 * applied then; nothing is decoded or drawn.
 */
package com.dou361.ijkplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private Uri uri;
    private IjkMediaPlayer player;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        if (player != null) {
            player.release();
        }
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setDataSource(uri.toString());
        player.prepareAsync();
    }

    public void start() {
        if (player != null && player.isPrepared()) {
            player.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        startWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (player != null && player.isPrepared()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return player != null && player.isPrepared() ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * The aspect ratio is ignored in this stub; the real view hands it to its render view to scale
     * the picture.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    /**
     * No render view is made in this stub; the real view builds a surface or texture view for the
     * chosen render and draws the video into it.
     */
    public void setRender(int render) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }
}
