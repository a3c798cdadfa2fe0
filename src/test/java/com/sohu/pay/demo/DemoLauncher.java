/*
 * Shared test harness. startHost and stopHost bracket each test; next turns the intent an activity
 * started into a live activity, as the system would; waitFor lets background work reach the UI
 * thread by idling the main looper. Controllers made by next are kept in a static list so stopHost
 * can tear them down. Any test that uses next must call stopHost afterwards, or those screens and
 * their timers outlive it.
 */
package com.sohu.pay.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.pay.util.ActivityStack;
import com.pay.util.AppDataHolder;

import stubs.PayServer;
import stubs.PluginServer;

/**
 * Starts the demo app under Robolectric, the host: the stand-in servers on 127.0.0.1, the phone
 * permission granted, the launcher screen laid out at 360x640. Prints the products and writes
 * target/demo-start.png. With -Ddemo.tap=N it taps product N and shows the channel list too.
 * Run: mvn -B test -Dtest=DemoLauncher -Ddemo.tap=1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DemoLauncher {
	/**
	 * Static, so it spans the tests in one run; stopHost empties it.
	 */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	@Test
	public void start() throws Exception {
		startHost();
		SohuPayDemoActivity demo = Robolectric.setupActivity(SohuPayDemoActivity.class);
		ListView list = (ListView) demo.findViewById(R.id.product_list);
		System.out.println("== " + demo.getTitle());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter and flattened with texts, numbered from 1.
			System.out.println((i + 1) + ". " + texts(list.getAdapter().getView(i, null, list)));
		}
		screenshot(demo, "target/demo-start.png");
		String tap = System.getProperty("demo.tap");
		if (tap != null) {
			// demo.tap counts from 1: -Ddemo.tap=1 taps row 0.
			int row = Integer.parseInt(tap) - 1;
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			Activity start = next(demo);
			final ShadowActivity shadow = shadowOf(start);
			// Waits up to 20 seconds for the opened screen to start the channel list or to finish.
			waitFor(() -> shadow.peekNextStartedActivity() != null || start.isFinishing(), 20000);
			Activity channels = next(start);
			System.out.println("== " + texts(channels.getWindow().getDecorView()));
			screenshot(channels, "target/demo-channels.png");
		}
		stopHost();
	}

	/** Starts the stand-ins and grants what the host grants the app. */
	public static void startHost() throws Exception {
		PayServer.start();
		PluginServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Destroys the screens next() created (their timers stop), stops the stand-ins, clears the plugin's state. */
	public static void stopHost() {
		for (ActivityController<? extends Activity> controller : started) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// a screen the test finished and destroyed itself
			}
		}
		started.clear();
		PayServer.stop();
		PluginServer.stop();
		// The plugin's screen stack and order data are static, so they are reset here for the next
		// test.
		ActivityStack.getInstance().clear();
		AppDataHolder.getInstance().reset();
	}

	/** Creates and shows the activity that {@code from} started last, as the system would. */
	public static Activity next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// setup takes the activity through create, start and resume to visible. The controller is
		// kept so stopHost or close can end it later.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Closes a screen that next() created: pause, stop, destroy, as the system does. */
	public static void close(Activity activity) {
		// The controller stays in the list, so stopHost visits it again; its catch absorbs any
		// failure from the repeat.
		for (ActivityController<? extends Activity> controller : started) {
			if (controller.get() == activity) {
				controller.pause().stop().destroy();
			}
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is tested before any idling, so one that is already true returns at once.
		// A failed check after the deadline returns false.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep lets other threads make progress between idles.
			Thread.sleep(20);
		}
		return true;
	}

	/** The texts of the text views under a view, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Buttons and edit fields are TextViews too, so their text is included; a TextView's own
		// children are not visited.
		if (view instanceof TextView) {
			// A dialog with a message and an OK button gives "message | OK | ".
			out.append(((TextView) view).getText()).append(" | ");
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}

	private static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Exact 360x640 specs fix the size whatever the window reports, matching the bitmap it is
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 360, 640);
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
