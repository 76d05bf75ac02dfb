/*
 * Checks how ExplorerActivity lists folders, moves between them and reacts to keys, working it
 * only through the ExplorerScreen helpers: launch, tap rows, press dialog buttons, then read back
 * the path bar and rows. Each test builds its folders under a TemporaryFolder and walks to them
 * from the root row. The Back key is sent as a key-down event, and the main looper is idled
 * afterwards so that the handlers and dialogs it triggers have run before the assertions.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.velretia.project.zipfileextracter.ExplorerScreen.*;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Browsing folders, the Back key and exit.
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so no test sees
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sends only a key-down Back event, then idles the main looper so posted work and any dialog
	 * are settled before the test checks the screen.
	 */
	private static void back(ExplorerActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void foldersListFoldersThenFilesSorted() throws Exception {
		// The names are created in an order other than the expected one, so the listing must sort
		// them itself.
		tmp.newFolder("b_dir");
		tmp.newFolder("A_dir");
		tmp.newFile("z.txt");
		tmp.newFile("a.txt");
		ExplorerActivity activity = launch();

		// At / the first row is the shortcut back to /sdcard.
		tap(activity, "/ (ROOT)");
		assertEquals("/", pathBar(activity));
		assertEquals("/ (sdcard)", rows(activity).get(0));

		open(activity, tmp.getRoot());
		assertEquals(tmp.getRoot().getPath(), pathBar(activity));
		// Expected order: the two navigation rows, then folders with a trailing slash, then files.
		assertEquals(Arrays.asList("/ (ROOT)", "../ (BACK)", "A_dir/", "b_dir/", "a.txt", "z.txt"), rows(activity));

		tap(activity, "b_dir/");
		// An empty folder still shows both navigation rows.
		assertEquals(Arrays.asList("/ (ROOT)", "../ (BACK)"), rows(activity));
		tap(activity, "../ (BACK)");
		assertEquals(tmp.getRoot().getPath(), pathBar(activity));
	}

	@Test
	public void backClosesOptionsGoesUpThenAsksToExit() throws Exception {
		File sub = tmp.newFolder("sub");
		ExplorerActivity activity = launch();
		open(activity, sub);

		// Opening the option panel first gives the first Back something to close, so the test can
		// check that it closes the panel without leaving the folder.
		activity.findViewById(R.id.autosearchoptionbtn).performClick();
		back(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.autosearchoptionbase).getVisibility());
		assertEquals(sub.getPath(), pathBar(activity));

		// With the panel closed, the second Back goes up one folder.
		back(activity);
		assertEquals(tmp.getRoot().getPath(), pathBar(activity));

		// At / Back no longer goes up but asks to exit, and Yes finishes the activity.
		tap(activity, "/ (ROOT)");
		back(activity);
		assertEquals("Exit ?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAtSdcardAsksToExit() {
		// Launch opens /sdcard, where Back asks to exit straight away, and No keeps both the
		// activity and its location.
		ExplorerActivity activity = launch();
		back(activity);
		assertEquals("Exit ?", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertEquals("/sdcard", pathBar(activity));
	}

	@Test
	public void otherKeysAreLeftToTheSystem() {
		ExplorerActivity activity = launch();
		// dispatchKeyEvent returns false for keys other than Back, so the system handles them.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void backWhileSearchingOrExtractingAsksToAbort() throws Exception {
		// One zip in the folder gives the search something to find, and later gives the test an
		// archive to extract.
		zip(new File(tmp.getRoot(), "found.zip"), "one.txt", "one");
		ExplorerActivity activity = launch();
		open(activity, tmp.getRoot());
		// The search is started directly; launch has routed its background work into the task
		// queue, so that work has not run yet when Back is pressed.
		activity.new AsyncAutoSearch().execute(tmp.getRoot());

		back(activity);
		assertEquals("Abort Searching?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		// Running the queued work after the abort shows an empty result of 0 zips, even though
		// found.zip is there.
		runTasks();
		assertEquals("Search Result ( 0 Zip File )", pathBar(activity));

		// Back in the folder, tapping the zip and then Extract queues the extraction, which Back
		// also offers to abort.
		tap(activity, "(previous location)");
		tap(activity, "found.zip");
		press(DialogInterface.BUTTON_POSITIVE);
		back(activity);
		assertEquals("Abort Extracting?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		runTasks();
		assertTrue(message().startsWith("The Operation has been Canceled."));
	}
}
