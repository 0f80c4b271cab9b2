/**
 * Plain stand-in for ijkplayer's IjkMediaPlayer (a native player no registry serves), used by the
 * stand-in IjkVideoView. It takes the address and decodes nothing: it reports prepared (on the
 * main looper), playing, a position that advances with the clock while playing, and completion
 * at the end of a nominal length (with a nominal picture size). An address that is neither a URL
 * nor a file path reports error 1 (unknown) instead of prepared.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    /** the length reported for every source, since nothing is decoded (one hour) */
    public static final long NOMINAL_DURATION = 60L * 60L * 1000L;
    /** the picture size reported for every prepared source (16:9), since nothing is decoded */
    public static final int NOMINAL_WIDTH = 1280, NOMINAL_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private long since;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                playing = false;
                position = NOMINAL_DURATION;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        }
    };

    public void setDataSource(String path) {
        source = path;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (source == null || !(source.startsWith("/") || source.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.+"))) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, 1, 0);
                    }
                    return;
                }
                prepared = true;
                position = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared && !released;
    }

    @Override
    public void start() {
        if (!isPrepared() || playing) {
            return;
        }
        if (position >= NOMINAL_DURATION) {
            position = 0;
        }
        playing = true;
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, NOMINAL_DURATION - position);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        if (!isPrepared()) {
            return;
        }
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION));
        since = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, NOMINAL_DURATION - position);
        }
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(NOMINAL_DURATION, position + SystemClock.uptimeMillis() - since);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return isPrepared() ? NOMINAL_DURATION : 0;
    }

    @Override
    public int getVideoWidth() {
        return isPrepared() ? NOMINAL_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPrepared() ? NOMINAL_HEIGHT : 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
