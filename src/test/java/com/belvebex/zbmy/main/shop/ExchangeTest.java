/*
 * Checks the gold exchange for the seeded commodity c1 against the StationServer. addAddress
 * writes a default address straight into the server's addresses store for the user that
 * ShopScreens.login created. submit opens NXDHLPActivity with a hand-built Commodity, waits for
 * that address, and confirms the order through the dialog. With 100 gold the app must move to
 * NXDHCGActivity, the server balance must fall to 70, and NXUserAwardActivity must list one award
 * that carries the address. With 10 gold a toast refuses the exchange and nothing changes. The
 * third test seeds an unclaimed award on the server and claims it through NXDHSWActivity.
 */
package com.belvebex.zbmy.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXDHCGActivity;
import com.belvebex.zbmy.main.activity.NXDHLPActivity;
import com.belvebex.zbmy.main.activity.NXDHSWActivity;
import com.belvebex.zbmy.main.activity.NXLQCGActivity;
import com.belvebex.zbmy.main.activity.NXUserAwardActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.AwardStruct;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.main.view.XAwardDoneListView;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StationServer;

/** Exchanging gold for a commodity of the stand-in's shop (seed "c1": a calendar for 30 gold, sent by courier). */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private Application app;
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withEnoughGoldTheExchangeIsRecordedUnderMyPrizes() throws Exception {
        Map<String, Object> user = ShopScreens.login(server, 100);
        addAddress(user);
        NXDHLPActivity order = submit();

        // A one-element array lets the anonymous Callable hand back the Intent it found.
        // getNextStartedActivity removes the Intent it returns, so the value seen in the poll has
        // to be kept here.
        final Intent[] next = new Intent[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(NXDHCGActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("台历一本", next[0].getStringExtra("name"));
        assertEquals("30小绵羊", next[0].getStringExtra("price"));
        // 100 − 30 = 70: the server deducted exactly the calendar's 30-gold price.
        assertEquals(70, ShopScreens.serverGold(user));

        final NXUserAwardActivity prizes = Robolectric.buildActivity(NXUserAwardActivity.class).setup().get();
        final XAwardDoneListView[] done = new XAwardDoneListView[1];
        // The award list view is searched for again on each poll, so the check passes whether the
        // view exists from the start or is added later.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                done[0] = ShopScreens.find(prizes.getWindow().getDecorView(), XAwardDoneListView.class);
                return done[0] != null && !done[0].getConList().isEmpty();
            }
        });
        List<AwardStruct> awards = done[0].getConList();
        assertEquals(1, awards.size());
        assertEquals("c1", awards.get(0).fa_id);
        assertEquals("台历一本", awards.get(0).fa_title);
        // The assertion message is the info text itself, so a failure prints what arrived. Only
        // the address from the city onward has to appear in it.
        assertTrue(awards.get(0).frig_ifget_info, awards.get(0).frig_ifget_info.contains("资阳市 雁江区 人民路1号"));
    }

    @Test
    public void withTooLittleGoldTheExchangeIsRefused() throws Exception {
        Map<String, Object> user = ShopScreens.login(server, 10);
        addAddress(user);
        submit();

        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait, and the next line then checks that it is the refusal
                // text.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("小绵羊不足，兑换失败", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the app did not move to the success page.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(10, ShopScreens.serverGold(user));
        // Other tests' users may own awards in shop_awards, so only awards whose fu_uid matches
        // this user are ruled out.
        for (Map<String, Object> award : server.stored("shop_awards")) {
            assertTrue(!user.get("userid").equals(award.get("fu_uid")));
        }
    }

    @Test
    public void aClaimedCourierPrizeShowsTheAddressPhone() throws Exception {
        Map<String, Object> user = ShopScreens.login(server, 0);
        addAddress(user);
        // The prize goes straight into the server store with end mark "0". Its frig_id is the same
        // as the AwardStruct handed to the screen, so the claim names a record the server holds.
        Map<String, Object> prize = new HashMap<String, Object>();
        prize.put("frig_id", "r-" + user.get("userid"));
        prize.put("fu_uid", user.get("userid"));
        prize.put("fa_id", "c1");
        prize.put("fa_title", "台历一本");
        prize.put("fa_way", "快递发货");
        prize.put("frig_end_mark", "0");
        prize.put("fa_exchange_end_time", "2099-12-31");
        server.stored("shop_awards").add(prize);
        AwardStruct award = new AwardStruct();
        award.frig_id = "r-" + user.get("userid");
        award.fa_id = "c1";
        award.fa_title = "台历一本";
        award.fa_way = "快递发货";
        Intent intent = new Intent(app, NXDHSWActivity.class);
        intent.putExtra("awardStruct", award);
        final NXDHSWActivity claim = Robolectric.buildActivity(NXDHSWActivity.class, intent).setup().get();
        // The claim screen loads the default address from the server. Its has_address block
        // becoming visible means addAddress's record was found.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return claim.findViewById(R.id.has_address).getVisibility() == View.VISIBLE;
            }
        });
        claim.findViewById(R.id.submit).performClick();
        // The latest dialog is the confirmation opened by the submit click. Its OK button sends
        // the claim.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();

        final Intent[] next = new Intent[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(NXLQCGActivity.class.getName(), next[0].getComponent().getClassName());
        // For a courier prize, the success screen receives the phone number of the default address
        // added above.
        assertEquals("13800001234", next[0].getStringExtra("phoneNum"));
    }

    /** opens the order page of c1, waits for the default address and confirms the order */
    private NXDHLPActivity submit() throws Exception {
        // These fields mirror the seed c1. A price of 30 is the amount behind the 70 expected in
        // the 100-gold case.
        Commodity calendar = new Commodity();
        calendar.fa_id = "c1";
        calendar.fa_title = "台历一本";
        calendar.fa_gold = 30L;
        calendar.fa_way = "快递发货";
        calendar.fa_end_time = "2030-12-31";
        calendar.setFapics(new String[] {"/static/shop_gift1.png"});
        Intent intent = new Intent(app, NXDHLPActivity.class);
        intent.putExtra("commodity", calendar);
        final NXDHLPActivity order = Robolectric.buildActivity(NXDHLPActivity.class, intent).setup().get();
        // Confirming only makes sense once the default address has loaded. The name check confirms
        // it is the record addAddress wrote.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.findViewById(R.id.has_address).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("张三", ((TextView) order.findViewById(R.id.user_name)).getText().toString());

        order.findViewById(R.id.submit).performClick();
        // The submit click shows the confirmation dialog before returning, so the latest dialog is
        // that confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.button_ok).performClick();
        return order;
    }

    private void addAddress(Map<String, Object> user) {
        // Builds a default address (is_default "1") keyed by the user's id and auth, and adds it
        // to the server store directly without any app request. Its id is derived from the userid,
        // so each user's address id is distinct.
        Map<String, Object> address = new HashMap<String, Object>();
        address.put("userid", user.get("userid"));
        address.put("auth", user.get("auth"));
        address.put("id", "a-" + user.get("userid"));
        address.put("name", "张三");
        address.put("mobile", "13800001234");
        address.put("address", "四川省 资阳市 雁江区 人民路1号");
        address.put("is_default", "1");
        server.stored("addresses").add(address);
    }
}
