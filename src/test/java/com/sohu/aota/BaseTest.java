/*
 * Exercises the collection module: package install and removal broadcasts become rows in the
 * collection database, and a stored client id and update time are read back. Each test starts from
 * empty singletons, reached by reflection. The tests use Robolectric's package manager and a
 * broadcast helper that drains the main looper, so receivers run before the checks.
 */
package com.sohu.aota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sohu.aota.collect.CollectionDatabase;
import com.sohu.aota.collect.CollectionManager;
import com.sohu.aota.collect.prefs.PreferenceStore;
import com.sohu.aota.collect.entity.CollectionEntry;
import com.sohu.pay.demo.DemoLauncher;
import com.sohu.pay.ui.SohuPayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class BaseTest {
	private static final String GAME = "com.example.game";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Each test is a new process: the module's singletons start empty. */
	@Before
	public void newProcess() throws Exception {
		// Each class must declare a static field named instance. The open database is closed
		// before its reference is dropped, so the next test opens a new one.
		for (Class<?> type : new Class<?>[] { Base.class, CollectionManager.class, CollectionDatabase.class,
				PreferenceStore.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			if (instance.get(null) instanceof CollectionDatabase) {
				((CollectionDatabase) instance.get(null)).close();
			}
			instance.set(null, null);
		}
	}

	@After
	public void tearDown() {
		DemoLauncher.stopHost();
	}

	@Test
	public void afterAPayStartsAnInstallAddsOneRowPerPackage() throws Exception {
		DemoLauncher.startHost();
		SohuPayTest.openChannels(0);
		// Nothing is recorded before the first install, so any later row can only come from the
		// broadcasts.
		assertNull(CollectionManager.queryRecords(101));
		install("1.0");
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		// Installing the same package again with a padded version leaves one row, holding the
		// trimmed "2.0".
		install(" 2.0 ");
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		CollectionEntry[] rows = CollectionManager.queryRecords(101);
		assertEquals(1, rows.length);
		assertEquals(GAME, rows[0].packageName);
		assertEquals("2.0", rows[0].version);
	}

	@Test
	public void aRemovalAddsARowFromTheLastSnapshot() {
		install(" 3.1 ");
		// Base is created before the removal, while the package still exists. The removal row's
		// name and trimmed version match that earlier state.
		Base.getInstance(app);
		shadowOf(app.getPackageManager()).removePackage(GAME);
		broadcast(Intent.ACTION_PACKAGE_REMOVED);
		Cursor row = CollectionDatabase.getInstance(app).query(
				"select app_name, version from t_collections where info_type=102 and package_name=?", new String[] { GAME });
		assertTrue(row.moveToFirst());
		assertEquals("Game", row.getString(0));
		assertEquals("3.1", row.getString(1));
		assertEquals(1, row.getCount());
		row.close();
	}

	@Test
	public void storedClientIdAndUpdateTimeAreReadBack() throws Exception {
		Base.getInstance(app);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("client_id", "42").commit();
		assertEquals("42", CollectionManager.getInstance(app).getClientId());
		CollectionManager.setUpdateTime(1234L);
		// The stored time is polled for up to five seconds rather than read once.
		assertTrue(DemoLauncher.waitFor(() -> CollectionManager.getUpdateTime() == 1234L, 5000));
	}

	private void install(String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		// nonLocalizedLabel gives the package the label "Game", which the removal row records.
		info.applicationInfo.nonLocalizedLabel = "Game";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + GAME)));
		// sendBroadcast only queues delivery; idling the main looper runs the receivers now.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
