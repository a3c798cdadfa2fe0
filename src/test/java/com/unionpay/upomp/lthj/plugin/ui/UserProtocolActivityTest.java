/*
 * Tests the user protocol screen opened from the Pay screen's protocol link: its sections expand
 * one at a time, and back returns to Pay without losing what was typed there. setUp reaches Pay
 * through HomePayTest.openPay, types the card number, then takes the protocol screen as the next
 * activity the host starts. openSections reports which rows show their text, as a string such as
 * "3 ".
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.demo.R;
import com.sohu.pay.ui.SohuPayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {
	private Activity host;
	private PayActivity pay;
	private UserProtocolActivity protocol;

	@Before
	public void setUp() throws Exception {
		DemoLauncher.startHost();
		pay = HomePayTest.openPay((HomeActivity) PluginLaunchTest.openPlugin()[4]);
		HomePayTest.type(pay, R.id.upomp_lthj_hp_pay_pan, HomePayTest.PAN);
		// PAN is typed before the protocol opens so the back test can check that the field
		// survives the round trip.
		pay.findViewById(R.id.upomp_lthj_hp_pay_protocol).performClick();
		host = (Activity) pay.getHostActivity();
		protocol = (UserProtocolActivity) DemoLauncher.next(host);
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void theSectionsOpenOneAtATime() {
		ListView list = (ListView) protocol.findViewById(R.id.upomp_lthj_userprotocol_listview);
		// No section is open when the screen first shows.
		assertEquals("", openSections(list));
		SohuPayTest.tap(list, 1);
		assertEquals("1 ", openSections(list));
		SohuPayTest.tap(list, 3);
		// Opening section 3 closes section 1, so only one section is open at any time.
		assertEquals("3 ", openSections(list));
		SohuPayTest.tap(list, 3);
		// Tapping the open section again closes it, which leaves none open.
		assertEquals("", openSections(list));
	}

	@Test
	public void backReturnsToThePayScreenAsItWas() {
		protocol.getActionBar().getCustomView().performClick();
		assertTrue(protocol.isFinishing());
		// Back only finishes the protocol screen; the host starts nothing new, so Pay stays the
		// same instance.
		assertNull(shadowOf(host).peekNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertEquals(HomePayTest.PAN, ((EditText) pay.findViewById(R.id.upomp_lthj_hp_pay_pan)).getText().toString());
	}

	/** The positions of the sections whose text shows. */
	private static String openSections(ListView list) {
		StringBuilder open = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are rebuilt from the adapter, so their visibility reflects the adapter's state
			// rather than any views already on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.upomp_lthj_userprotocol_content).getVisibility() == View.VISIBLE) {
				// Each open position is followed by a space; for example, only row 3 open gives "3
				// ".
				open.append(i).append(' ');
			}
		}
		return open.toString();
	}
}
