/**
 * Plain stand-in for Vitamio's MediaPlayer (a native player no registry serves). It takes the
 * address and decodes nothing: it reports prepared (on the main looper), playing, a position that
 * advances with the clock while playing, and completion at the end of a nominal length (with a
 * nominal picture size); stop() and release() end it. An address that is neither a URL nor a file
 * path fails with MEDIA_ERROR_UNKNOWN when prepared.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

public class MediaPlayer {
    public static final int VIDEOQUALITY_HIGH = 16;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /** the length reported for every source, since nothing is decoded (one hour) */
    public static final long NOMINAL_DURATION = 60L * 60L * 1000L;
    /** the picture size reported for every prepared source (16:9), since nothing is decoded */
    public static final int NOMINAL_WIDTH = 1280, NOMINAL_HEIGHT = 720;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, RELEASED = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = IDLE;
    private String source;
    /** position in ms at the moment {@link #since} */
    private long position;
    private long since;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state == STARTED) {
                position = NOMINAL_DURATION;
                state = COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        if (state == RELEASED) {
            throw new IllegalStateException("released");
        }
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        handler.removeCallbacksAndMessages(null);
        source = path;
        position = 0;
        state = INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    /** synchronous: prepared at once; the prepared listener is called from the main looper */
    public void prepare() throws IOException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepare in state " + state);
        }
        if (!playable(source)) {
            throw new IOException("cannot open " + source);
        }
        state = PREPARED;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PREPARED && onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING) {
                    return;
                }
                if (!playable(source)) {
                    state = IDLE;
                    if (onErrorListener == null || !onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0)) {
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(MediaPlayer.this);
                        }
                    }
                    return;
                }
                state = PREPARED;
                position = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    private static boolean playable(String address) {
        return address != null && (address.startsWith("/") || address.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.+"));
    }

    private boolean inPlaybackState() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    public void start() {
        if (!inPlaybackState() || state == STARTED) {
            return;
        }
        if (state == COMPLETED) {
            position = 0;
        }
        state = STARTED;
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, NOMINAL_DURATION - position);
    }

    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state != IDLE && state != RELEASED) {
            state = STOPPED;
        }
        position = 0;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        source = null;
        position = 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = RELEASED;
        onPreparedListener = null;
        onErrorListener = null;
        onCompletionListener = null;
        onInfoListener = null;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public void seekTo(long msec) {
        if (!inPlaybackState()) {
            return;
        }
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION));
        since = SystemClock.uptimeMillis();
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, NOMINAL_DURATION - position);
        }
    }

    public long getDuration() {
        return inPlaybackState() ? NOMINAL_DURATION : 0;
    }

    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(NOMINAL_DURATION, position + SystemClock.uptimeMillis() - since);
        }
        return position;
    }

    public int getVideoWidth() {
        return inPlaybackState() ? NOMINAL_WIDTH : 0;
    }

    public int getVideoHeight() {
        return inPlaybackState() ? NOMINAL_HEIGHT : 0;
    }

    /**
     * The body is empty, so the buffer size is ignored, whereas Vitamio's player uses it to size
     * its network buffer.
     */
    public void setBufferSize(long bufSize) {
    }

    /**
     * The flag is ignored here, whereas Vitamio keeps the screen on while it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * The listener is stored but never called, so no buffering start or end is ever reported,
     * unlike Vitamio, which reports both while it fills its buffer.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
