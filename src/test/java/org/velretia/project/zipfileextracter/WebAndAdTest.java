/*
 * Checks that the options menu and the title bar open web pages through ACTION_VIEW intents, and
 * that the banner ad is refreshed on a 45-second timer tied to the activity's lifecycle. Pages are
 * compared after the common prefix PAGES is cut from each intent's data. Ad requests are counted
 * from log lines tagged ZIPEXTRACTOR_EXPLORER that contain Advertisement Change, while the main
 * looper's clock is moved forward by exact amounts.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

// The web pages and the ad banner's ticker.
@RunWith(RobolectricTestRunner.class)
public class WebAndAdTest {

	private static final String PAGES = "http://www.appmaker.example/";

	/**
	 * Takes the next started intent, so each click must be followed by exactly one call before the
	 * next click.
	 */
	private String page(ExplorerActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData().toString().replace(PAGES, "");
	}

	@Test
	public void menuAndTitleBarOpenTheirPages() {
		ExplorerActivity activity = Robolectric.setupActivity(ExplorerActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		// The menu is built on a RoboMenu so that its items can be found by ids 1 to 4.
		activity.onCreateOptionsMenu(menu);

		String[] menuPages = { "product/apps/fastzip/notice.jsp", "product/apps/fastzip/main.jsp",
				"factory/main.jsp", "product/apps/fastzip/newproduct.jsp" };
		String[] titles = { "Notice", "About App", "About Example Labs", "New Arrival" };
		for (int id = 1; id <= 4; id++) {
			assertEquals(titles[id - 1], menu.findItem(id).getTitle().toString());
			shadowOf(activity).clickMenuItem(id);
			assertEquals(menuPages[id - 1], page(activity));
		}

		activity.findViewById(R.id.titlebar).performClick();
		assertEquals("product/apps/fastzip/main.jsp", page(activity));
		activity.findViewById(R.id.titlebar_factory).performClick();
		assertEquals("factory/main.jsp", page(activity));
	}

	private long adRequests() {
		return ShadowLog.getLogsForTag("ZIPEXTRACTOR_EXPLORER").stream()
				.filter(log -> log.msg.contains("Advertisement Change")).count();
	}

	@Test
	public void adIsAskedOnResumeEvery45SecondsUntilDestroy() {
		ActivityController<ExplorerActivity> controller = Robolectric.buildActivity(ExplorerActivity.class).create().start();
		// The time is read just before resume, when the first request is made, so later waits are
		// measured from that moment.
		long resumed = SystemClock.uptimeMillis();
		controller.resume().visible();
		assertEquals(1, adRequests());

		// Moving to 1 ms short of 45 s after resume sends nothing more; the next millisecond
		// brings the second request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + 44999 - SystemClock.uptimeMillis()));
		assertEquals(1, adRequests());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(2, adRequests());

		// Pausing and resuming sends no request of its own, and the timer still fires 45 s later.
		controller.pause().resume();
		assertEquals(2, adRequests());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		assertEquals(3, adRequests());

		// After destroy, 90 s pass without a request, which shows the timer has stopped.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertEquals(3, adRequests());
	}
}
