/*
 * Checks the plugin's options menu. The home screen's first item opens the about screen, which
 * shows the plugin version. The about screen's home button leads back to a home screen. The host
 * is started by AccountActivityTest.startPlugin and stopped after the test.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import com.sohu.pay.demo.DemoLauncher;
import static com.sohu.pay.demo.DemoLauncher.next;
import static com.sohu.pay.demo.DemoLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import com.sohu.pay.demo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;


@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void aboutFromTheMenuShowsTheVersionAndGoesHome() throws Exception {
		HomeActivity home = AccountActivityTest.startPlugin();
		// A RoboMenu lets the test fill and select the menu by calling the activity's menu
		// callbacks directly.
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		MenuItem item = menu.getItem(0);
		assertEquals("关于", item.getTitle().toString());
		home.onOptionsItemSelected(item);
		AboutActivity about = (AboutActivity) next(home);
		assertTrue(texts(about.getWindow().getDecorView()).contains("插件版本 1.0.0"));
		about.findViewById(R.id.upomp_lthj_ab_about_home).performClick();
		assertTrue(next(about) instanceof HomeActivity);
	}
}
