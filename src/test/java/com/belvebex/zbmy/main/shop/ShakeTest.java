/*
 * Exercises NXXCYShakeActivity's prize draw against the StationServer. setUp registers an
 * accelerometer with the shadow SensorManager and makes every MediaPlayer source report a 50 ms
 * length, so sounds end once the main looper is advanced. Each test waits for the room name loaded
 * from the server, then idles 200 ms so the entry sound finishes. It triggers a shake, either
 * through a sensor event or through shake(), and idles past SHAKE_DELAY. It then polls for the
 * result: a new balance text and result popup, a refusal popup, or, for a coded room, the code
 * prompt's toasts.
 */
package com.belvebex.zbmy.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXXCYShakeActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** Shaking the phone in a paid room draws a prize from the stand-in's prize table. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private Application app;
    private StationServer server;
    private SensorManager sensors;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered sensor, getDefaultSensor returns null under Robolectric and the
        // room has no accelerometer to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the placeholder sounds play for 50 ms
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A duration of 50 ms with no preparation delay, for every data source.
                return new ShadowMediaPlayer.MediaInfo(50, 0);
            }
        });
    }

    @Test
    public void aShakeDrawsShowsTheResultAndChangesTheBalance() throws Exception {
        // room 102 costs 2 gold a shake; its gold prizes are 1, 5 or 10, so every draw changes the balance
        Map<String, Object> user = ShopScreens.login(server, 100);
        Intent intent = new Intent(app, NXXCYShakeActivity.class);
        intent.putExtra("roomId", "102");
        final NXXCYShakeActivity room = Robolectric.buildActivity(NXXCYShakeActivity.class, intent).setup().get();
        final TextView gold = (TextView) room.findViewById(R.id.textView_my_gold);
        final TextView roomName = (TextView) room.findViewById(R.id.room_name);
        // Before any draw, the label comes from the session balance that login set to 100. Its
        // wording differs from the label shown after a draw.
        assertEquals("剩余小绵羊数：100", gold.getText().toString());
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return roomName.getText().length() > 0;
            }
        });
        assertEquals("小绵羊大奖房", roomName.getText().toString());
        // the entry sound ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A strong x reading with gravity on z is sent to every listener of the default
        // accelerometer.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {25f, 3f, 9.8f}).build());
        // the shake animation runs before the draw is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NXXCYShakeActivity.SHAKE_DELAY + 100));
        // The draw has finished when the label switches to the post-draw wording "剩余小绵羊：".
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gold.getText().toString().startsWith("剩余小绵羊：");
            }
        });

        long balance = ShopScreens.serverGold(user);
        // Every prize in room 102 changes the balance, so a balance still at 100 means no draw was
        // recorded on the server.
        assertNotEquals(100, balance);
        // The label must show exactly the balance the server holds.
        assertEquals("剩余小绵羊：" + balance, gold.getText().toString());
        PopupWindow result = shadowOf(app).getLatestPopupWindow();
        assertTrue("the draw's result is shown", result != null && result.isShowing());
    }

    @Test
    public void withTooLittleGoldTheDrawIsRefused() throws Exception {
        // 1 gold is below the 2-gold cost of a shake in room 102.
        Map<String, Object> user = ShopScreens.login(server, 1);
        Intent intent = new Intent(app, NXXCYShakeActivity.class);
        intent.putExtra("roomId", "102");
        NXXCYShakeActivity room = Robolectric.buildActivity(NXXCYShakeActivity.class, intent).setup().get();
        final TextView roomName = (TextView) room.findViewById(R.id.room_name);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return roomName.getText().length() > 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // shake() is called directly, taking the shake path without a sensor reading.
        room.shake();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NXXCYShakeActivity.SHAKE_DELAY + 100));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        // The refusal text is read from the popup's title view.
        TextView message = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.title);
        assertEquals("小绵羊不足，无法摇奖", message.getText().toString());
        // The refused draw left the server balance untouched.
        assertEquals(1, ShopScreens.serverGold(user));
    }

    @Test
    public void aRoomWithACodeAcceptsOnlyItsCode() throws Exception {
        // room 103 asks for the code "8888" on entry
        ShopScreens.login(server, 100);
        Intent intent = new Intent(app, NXXCYShakeActivity.class).putExtra("roomId", "103");
        Robolectric.buildActivity(NXXCYShakeActivity.class, intent).setup();
        // The wrong code comes first. The second call again waits for a showing code prompt before
        // typing the right code.
        enterCode("1234", "验证出错,请重新输入！");
        enterCode("8888", "验证成功！");
    }

    private void enterCode(String code, final String answer) throws Exception {
        // Waits for a showing popup that contains botton_ok, which tells the code prompt apart
        // from other popups. It then types the code, presses OK, and waits until a toast with the
        // expected text has been shown at any point.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.botton_ok) != null;
            }
        });
        View editor = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.content)).setText(code);
        editor.findViewById(R.id.botton_ok).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(answer);
            }
        });
    }
}
