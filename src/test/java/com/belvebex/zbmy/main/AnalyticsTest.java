package com.belvebex.zbmy.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.zizhou.R;
import com.google.protobuf.TextFormat;
import com.jalrirex.protollib.protobuf.MobileAnalysis;
import com.jalrirex.protollib.util.MATool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StationServer;

/** A search on the search screen reaches the stand-in's analytics receiver as an action log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void aSearchArrivesAsAnActionLog() throws Exception {
        final StationServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Every log waits a second for the server's answer, so the logs other tests left queued
        // are dropped first: without a server address a log is not sent. Only the one being sent
        // is waited for.
        MATool.initialize(app, 0, "", "", 0, "", "", "", "");
        StandIn.waitFor(() -> !sending());

        SearchValueActivity search = Robolectric.buildActivity(SearchValueActivity.class).setup().get();
        // the log server as the splash screen takes it from the stand-in's system info
        MATool.initialize(app, 0, "", "127.0.0.1", server.logPort(), "", "", "", "");
        ((EditText) search.findViewById(R.id.headTitle)).setText("统计");
        search.findViewById(R.id.headRight).performClick();

        final MobileAnalysis.action_log[] log = new MobileAnalysis.action_log[1];
        StandIn.waitFor(() -> (log[0] = received(server, "统计")) != null);
        assertEquals("search", log[0].getAction());
        assertEquals("{\"keyword\":\"统计\"}", log[0].getExtendinfo());
        assertEquals(SearchValueActivity.class.getName(), log[0].getCtx());
    }

    /** the action log the stand-in decoded whose extra info holds the word, or null */
    private static MobileAnalysis.action_log received(StationServer server, String word) throws Exception {
        for (String frame : new ArrayList<String>(server.analytics)) {
            if (frame.startsWith("action_log: ")) {
                MobileAnalysis.action_log.Builder log = MobileAnalysis.action_log.newBuilder();
                TextFormat.merge(frame.substring("action_log: ".length()), log);
                if (log.getExtendinfo().contains(word)) {
                    return log.build();
                }
            }
        }
        return null;
    }

    /** whether a thread is running one of MATool's logs */
    private static boolean sending() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MATool.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
