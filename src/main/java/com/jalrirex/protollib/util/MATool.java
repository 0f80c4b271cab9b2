/*
 * Builds analytics messages (session start, action logs and error logs) as protobuf bodies and
 * hands each one to a single background thread that frames and sends it through AppSocket. Every
 * entry point wraps its work in an Event, a Runnable that records the device time when it is
 * created but builds its body only when it runs, by which time initialize has set the fields the
 * body reads. post holds Events in PENDING until initialize, which then submits them in arrival
 * order; later Events go straight to the executor. The class lock guards PENDING and the
 * initialized flag, and userId is volatile because caller threads write it while the worker reads
 * it.
 */
package com.jalrirex.protollib.util;

import android.content.Context;
import android.os.Build;

import com.jalrirex.protollib.net.AppSocket;
import com.jalrirex.protollib.net.MessageEnum;
import com.jalrirex.protollib.protobuf.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计：生成 client_session / action_log / error_log，按 AppSocket 的格式封包，
 * 在一个后台线程上经 AppSocket.sendMsg 发往统计服务器。
 * initialize 之前产生的事件先排队，initialize 之后补发。
 */
public class MATool {
    /**
     * 页面停留日志（onPauseCdtv）的行为名
     */
    private static final String ACTION_PAGE_VIEW = "page_view";

    /**
     * Read by Event.run on the worker thread; a null or empty address, or a port of zero or less,
     * makes each Event return without sending.
     */
    public static String SERVER_IP;
    public static int SERVER_PORT;

    /**
     * 本次进程启动的会话ID
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * 所有发送都在这一个后台线程上排队执行
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * initialize 之前产生的事件
     */
    private static final List<Event> PENDING = new ArrayList<Event>();

    private static MATool instance;
    private static boolean initialized;

    private static Context appContext;
    private static long gapSeconds;
    private static String appKey;
    private static String location;
    private static volatile String userId;
    private static String mtaKey;
    private static String mtaChannel;

    /**
     * The instance methods touch only static state, so the instance is just a handle, and every
     * instance behaves the same.
     */
    public static synchronized MATool getInstance() {
        if (instance == null) {
            instance = new MATool();
        }
        return instance;
    }

    /**
     * @param gapSeconds 服务器时间减设备时间（秒），用于校正 datetime
     */
    public static void initialize(Context app, long gapSeconds, String appKey, String serverIp, int serverPort,
                                  String location, String userId, String mtaKey, String mtaChannel) {
        // Runs under the class lock, so a concurrent post either lands in PENDING before the flush
        // or sees initialized and queues behind the flushed events.
        synchronized (MATool.class) {
            MATool.appContext = app;
            MATool.gapSeconds = gapSeconds;
            MATool.appKey = appKey;
            MATool.location = location;
            MATool.userId = userId;
            MATool.mtaKey = mtaKey;
            MATool.mtaChannel = mtaChannel;
            SERVER_IP = serverIp;
            SERVER_PORT = serverPort;
            // Calling initialize again only replaces the settings; events already submitted read
            // whatever values are set when they run.
            initialized = true;
            // 补发 initialize 之前的事件
            for (Event event : PENDING) {
                EXECUTOR.execute(event);
            }
            PENDING.clear();
        }
    }

    /**
     * 行为日志
     */
    public void sendActionLog(Context ctx, final String pageName, final String action, final String extendInfo) {
        // Only the class name is captured, so the queued event does not reference the Context; a
        // null Context gives an empty ctx.
        final String ctxName = ctx == null ? "" : ctx.getClass().getName();
        post(new Event(MessageEnum.ACTION_LOG) {
            @Override
            byte[] body() {
                // There is no end time for a plain action log; userId is the field as read when
                // the event runs, not when it was posted.
                return actionLog(ctxName, pageName, action, extendInfo, datetime(deviceSeconds), null, userId);
            }
        });
    }

    /**
     * 错误日志，errMsg 可为 null
     */
    public void sendErrorLog(final String ctxClassName, final String errMsg) {
        post(new Event(MessageEnum.ERROR_LOG) {
            @Override
            byte[] body() {
                // nn turns null strings into empty ones, and toInt turns a non-numeric user id
                // into 0, because protobuf setters reject null.
                return MobileAnalysis.error_log.newBuilder()
                        .setAppkey(nn(appKey))
                        .setUuid(PhoneTool.getDeviceId(appContext))
                        .setSessionid(SESSION_ID)
                        .setCtx(nn(ctxClassName))
                        .setErrmsg(nn(errMsg))
                        .setUserId(toInt(userId))
                        .setDatetime(datetime(deviceSeconds))
                        .build().toByteArray();
            }
        });
    }

    /**
     * 启动会话
     */
    public void sendClientSession(Context ctx) {
        // The version is read on the calling thread; on failure it is logged and sent as an empty
        // string.
        String version = null;
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.e("MATool 取版本号失败: " + e);
        }
        final String appVersion = version;
        // For example, maker X, model Y and release 9 give "X Y, Android 9".
        final String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
        post(new Event(MessageEnum.CLIENT_SESSION) {
            @Override
            byte[] body() {
                // The channel string is parsed to an int, so a non-numeric channel is sent as 0.
                return MobileAnalysis.client_session.newBuilder()
                        .setAppkey(nn(appKey))
                        .setUuid(PhoneTool.getDeviceId(appContext))
                        .setSessionid(SESSION_ID)
                        .setChannel(toInt(mtaChannel))
                        .setAppVersion(nn(appVersion))
                        .setDeviceInfo(deviceInfo)
                        .setUserId(toInt(userId))
                        .setDatetime(datetime(deviceSeconds))
                        .build().toByteArray();
            }
        });
    }

    /**
     * 页面可见。协议里没有对应的消息，停留时长由 onPauseCdtv 上报
     */
    public static void onResumeCdtv(Context ctx) {
    }

    /**
     * 页面离开：上报一条页面停留的行为日志，datetime 为页面开始时间，end_datetime 为当前时间
     *
     * @param startUnixSeconds 页面开始时间（秒）
     * @param userId           当前用户ID，同时作为之后日志的用户ID
     */
    public static void onPauseCdtv(Context ctx, final String pageName, final String startUnixSeconds,
                                   final String userId) {
        // Sets the shared user id at once, before posting, so every later log carries it; this
        // event's body reads the parameter, which shadows the field.
        MATool.userId = userId;
        final String ctxName = ctx == null ? "" : ctx.getClass().getName();
        post(new Event(MessageEnum.ACTION_LOG) {
            @Override
            byte[] body() {
                // datetime is the page start as passed in, not shifted by gapSeconds, while
                // end_datetime is the creation time shifted; e.g. start "100", device time 160 and
                // gap 5 give 100 and "165".
                return actionLog(ctxName, pageName, ACTION_PAGE_VIEW, "", nn(startUnixSeconds),
                        datetime(deviceSeconds), userId);
            }
        });
    }

    /**
     * 页面停止。协议里没有对应的消息
     */
    public static void onStopCdtv(Context ctx) {
    }

    private static void post(Event event) {
        synchronized (MATool.class) {
            // Before initialize, events are only stored; nothing is sent, and PENDING keeps
            // growing until initialize runs.
            if (!initialized) {
                PENDING.add(event);
                return;
            }
            EXECUTOR.execute(event);
        }
    }

    private static byte[] actionLog(String ctxName, String pageName, String action, String extendInfo,
                                    String datetime, String endDatetime, String user) {
        MobileAnalysis.action_log.Builder builder = MobileAnalysis.action_log.newBuilder()
                .setAppkey(nn(appKey))
                .setUuid(PhoneTool.getDeviceId(appContext))
                .setSessionid(SESSION_ID)
                .setCtx(ctxName)
                .setPagename(nn(pageName))
                .setAction(nn(action))
                .setExtendinfo(nn(extendInfo))
                .setUserId(toInt(user))
                .setDatetime(datetime);
        // Only page-view logs pass an end time; for the others the field stays unset.
        if (endDatetime != null) {
            builder.setEndDatetime(endDatetime);
        }
        return builder.build().toByteArray();
    }

    /**
     * @return 校正到服务器时间的秒数
     */
    private static String datetime(long deviceSeconds) {
        // For example, device second 1700 with gapSeconds -20 gives "1680".
        return String.valueOf(deviceSeconds + gapSeconds);
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /**
     * @return s 解析出的 int，解析不了（含 null、""）为 0
     */
    private static int toInt(String s) {
        try {
            // Trimming lets " 42 " parse as 42; for null, trim throws a NullPointerException,
            // which is caught like any parse failure and gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 一条待发送的日志：协议体在发送时（已 initialize）生成
     */
    private abstract static class Event implements Runnable {
        private final MessageEnum type;

        /**
         * 事件发生时的设备时间（秒）
         */
        final long deviceSeconds = System.currentTimeMillis() / 1000;

        Event(MessageEnum type) {
            this.type = type;
        }

        abstract byte[] body();

        @Override
        public void run() {
            // Without a usable address the event is dropped, not queued again.
            if (SERVER_IP == null || SERVER_IP.length() == 0 || SERVER_PORT <= 0) {
                return;
            }
            try {
                // A new AppSocket for each event frames the body under the MessageEnum method
                // name; any failure is logged so the worker thread keeps running.
                AppSocket socket = new AppSocket();
                socket.sendMsg(socket.renderWriteByte(type.toString(), body()), type);
            } catch (Exception e) {
                LogUtils.e("MATool 发送 " + type + " 失败: " + e);
            }
        }
    }
}
