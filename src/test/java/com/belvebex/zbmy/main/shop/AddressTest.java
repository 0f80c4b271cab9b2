/*
 * Walks the add-address flow across four activities. The form's area field starts ActCityOne. Each
 * further picker level is built from the Intent the previous level started, with pick tapping a
 * row by its area name. After the third pick all three pickers must be finishing, and the form,
 * after a pause and resume, shows the chosen areas. Submitting name, phone and street finishes the
 * form, after which AddressListActivity must list the new address fetched from the server. setUp
 * clears the static AddAddressActivity.selectedAreas, so a pick from another test cannot carry
 * over.
 */
package com.belvebex.zbmy.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.AddAddressActivity;
import com.belvebex.zbmy.main.activity.AddressListActivity;
import com.belvebex.zbmy.main.area.ActCityOne;
import com.belvebex.zbmy.main.area.ActCityThree;
import com.belvebex.zbmy.main.area.ActCityTwo;
import com.belvebex.zbmy.main.area.AreaBean;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UserAddress;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.StationServer;

/** Adding a shipping address whose province, city and district are picked from the area table. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private Application app;
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
        AddAddressActivity.selectedAreas = null;
    }

    @Test
    public void anAddressWithItsPickedAreaIsListed() throws Exception {
        // Creates a new user with 0 gold, stored on the server and saved in the session. The new
        // address belongs to this user.
        ShopScreens.login(server, 0);
        ActivityController<AddAddressActivity> form = Robolectric.buildActivity(AddAddressActivity.class).setup();
        form.get().findViewById(R.id.recipient_area).performClick();
        // Robolectric records started activities instead of launching them. The picker's Intent is
        // therefore taken from the shadow and each level is built by hand.
        Intent provinces = shadowOf(form.get()).getNextStartedActivity();
        assertEquals(ActCityOne.class.getName(), provinces.getComponent().getClassName());

        ActCityOne one = Robolectric.buildActivity(ActCityOne.class, provinces).setup().get();
        // The Intent pick returns is the one the next level starts with, so it carries whatever
        // the province row passed on.
        Intent cities = pick(one, "四川省");
        ActCityTwo two = Robolectric.buildActivity(ActCityTwo.class, cities).setup().get();
        Intent districts = pick(two, "绵阳市");
        ActCityThree three = Robolectric.buildActivity(ActCityThree.class, districts).setup().get();
        // The last level's returned Intent is ignored. Tapping a district is expected to close the
        // whole chain, as the next assertion checks.
        pick(three, "梓潼县");
        assertTrue("the picker closes", one.isFinishing() && two.isFinishing() && three.isFinishing());

        // The pause and resume give the form an onResume pass. After it, the field must show each
        // picked area followed by a space, trailing space included.
        form.pause().resume();
        assertEquals("四川省 绵阳市 梓潼县 ", ((TextView) form.get().findViewById(R.id.recipient_area)).getText().toString());
        ((EditText) form.get().findViewById(R.id.recipient_name)).setText("李四");
        ((EditText) form.get().findViewById(R.id.recipient_phone)).setText("13912345678");
        ((EditText) form.get().findViewById(R.id.recipient_address)).setText("文昌路8号");
        form.get().findViewById(R.id.submit_tv).performClick();
        final AddAddressActivity added = form.get();
        // Submission goes through the server asynchronously. The form finishing is the signal that
        // the add completed.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return added.isFinishing();
            }
        });

        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        final ListView list = (ListView) addresses.findViewById(R.id.listview);
        // The list fills asynchronously. A count larger than the header count means data has
        // arrived, and the first item after the headers is the new address.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        ListAdapter adapter = list.getAdapter();
        UserAddress address = (UserAddress) adapter.getItem(list.getHeaderViewsCount());
        assertEquals("李四", address.name);
        assertEquals("13912345678", address.mobile);
        // The listed address is the area text, trailing space included, followed directly by the
        // street, with no separator added.
        assertEquals("四川省 绵阳市 梓潼县文昌路8号", address.address);
    }

    /** taps the row with that name; returns the screen it starts, if any */
    private Intent pick(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // Compares each AreaBean's area name and taps only the first match. performItemClick needs
        // a row view, so one is created with getView. For a level that starts nothing,
        // getNextStartedActivity returns null.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((AreaBean) adapter.getItem(i)).getArea_name())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        // A missing row fails with the area's name instead of returning null, so a changed area
        // table shows up clearly.
        throw new AssertionError(name + " is not offered");
    }
}
