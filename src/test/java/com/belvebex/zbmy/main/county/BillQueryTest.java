/*
 * Tests NXPeopleQueryActivity's bill lookup for the water, electricity and gas types against the
 * server's seed accounts. A found account starts NXPeopleResultActivity with a BmResultStruct in
 * the "data" extra and finishes the query screen. An empty account is refused locally, and an
 * unknown one keeps the screen open with the server's message. StandIn is started and ApiConfig is
 * reset before each test, and open() builds the query screen with the bill type in its "type"
 * extra.
 */
package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.NXPeopleQueryActivity;
import com.belvebex.zbmy.main.activity.NXPeopleResultActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The water / electricity / gas bill query against the stand-in's seed accounts. */
@RunWith(RobolectricTestRunner.class)
public class BillQueryTest {
    /**
     * Application handle used to read which activity the query screen started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // ApiConfig is reset after the server starts, so each test begins from the same ApiConfig
        // state.
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aSeedAccountShowsItsAmountDue() throws Exception {
        // seed account 100001 owes 23.50 + 35.10 for water; one earlier bill is paid
        NXPeopleQueryActivity query = open(BmResultStruct.TYPE_WATER);
        ((EditText) query.findViewById(R.id.num_edit)).setText("100001");
        // The lookup is asynchronous, so the test polls for the next started activity instead of
        // checking right away.
        query.findViewById(R.id.confirm_btn).performClick();
        final Intent[] next = new Intent[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(NXPeopleResultActivity.class.getName(), next[0].getComponent().getClassName());
        // 23.50 + 35.10 = 58.60 with the paid bill left out; the 0.001 tolerance allows for double
        // arithmetic.
        assertEquals(58.60, ((BmResultStruct) next[0].getSerializableExtra("data")).num, 0.001);
        assertTrue(query.isFinishing());

        // The result screen is built from the same intent, so it reads the same "data" extra.
        NXPeopleResultActivity result = Robolectric.buildActivity(NXPeopleResultActivity.class, next[0]).setup().get();
        String message = ((TextView) result.findViewById(R.id.msg_tv)).getText().toString();
        assertTrue(message, message.contains("应缴水费：58.60元"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.confirm_btn).getVisibility());

        // Opening the query screen again shows the last account typed, so the entry is remembered
        // between openings.
        assertEquals("the account is offered again next time", "100001",
                ((EditText) open(BmResultStruct.TYPE_WATER).findViewById(R.id.num_edit)).getText().toString());
    }

    @Test
    public void anEmptyAccountIsRefusedWithoutAsking() throws Exception {
        NXPeopleQueryActivity query = open(BmResultStruct.TYPE_ELEC);
        ((EditText) query.findViewById(R.id.num_edit)).setText("");
        // With the account field empty, the click is refused before anything is sent.
        query.findViewById(R.id.confirm_btn).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        // No activity was started, and the query screen stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(query.isFinishing());
    }

    @Test
    public void anUnknownAccountStaysWithTheServersMessage() throws Exception {
        NXPeopleQueryActivity query = open(BmResultStruct.TYPE_GAS);
        ((EditText) query.findViewById(R.id.num_edit)).setText("999999");
        query.findViewById(R.id.confirm_btn).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The refusal comes from the server and names both the account number and the bill type.
        assertEquals("未查询到户号为999999的气费账户", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(query.isFinishing());
    }

    private NXPeopleQueryActivity open(String type) {
        Intent intent = new Intent(app, NXPeopleQueryActivity.class);
        intent.putExtra("type", type);
        // Builds and sets up the query screen with the given bill type as its "type" extra.
        return Robolectric.buildActivity(NXPeopleQueryActivity.class, intent).setup().get();
    }
}
