/*
 * Helpers the tests share to work ExplorerActivity under Robolectric: start it, read its path bar
 * and list rows, tap a row by its text, press buttons on the newest alert dialog, and build zip
 * files. launch must run first in each test, because it clears the static tasks queue and points
 * the paused AsyncTask executor at it; from then on background work runs only when runTasks drains
 * the queue. Each action idles the main looper afterwards, so clicks, posted messages and dialog
 * updates have finished before a test checks the screen.
 */
package org.velretia.project.zipfileextracter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Drives ExplorerActivity as a person would: rows, dialog buttons, and the background work of its tasks.
final class ExplorerScreen {

	// Background work of the activity's AsyncTasks waits here until runTasks, so a test can act while a task runs.
	static final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

	static ExplorerActivity launch() {
		// The queue is static, so work left over from an earlier test is dropped here.
		tasks.clear();
		// Each AsyncTask's background part is added to the queue instead of running; its
		// main-thread steps land when the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return Robolectric.setupActivity(ExplorerActivity.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void runTasks() {
		// Loops until the queue is empty, so work queued while a task runs or completes also runs;
		// idling after each task lets its main-thread results land before the next task starts.
		while (!tasks.isEmpty()) {
			tasks.poll().run();
			idle();
		}
	}

	static ListView list(ExplorerActivity activity) {
		return activity.findViewById(R.id.filelistview);
	}

	/**
	 * Rows are read as the ItemInfo display names of the adapter's items, in list order, not from
	 * drawn views.
	 */
	static List<String> rows(ExplorerActivity activity) {
		List<String> names = new ArrayList<String>();
		ListView list = list(activity);
		for (int i = 0; i < list.getCount(); i++)
			names.add(((ItemInfo) list.getItemAtPosition(i)).getItem());
		return names;
	}

	static String pathBar(ExplorerActivity activity) {
		return ((TextView) activity.findViewById(R.id.explorer_path)).getText().toString();
	}

	static void tap(ExplorerActivity activity, String row) {
		// Finds the first row with exactly this text; if there is none, the test fails and the
		// message lists the rows that are present.
		int position = rows(activity).indexOf(row);
		if (position < 0)
			throw new AssertionError("no row " + row + " in " + rows(activity));
		ListView list = list(activity);
		// A row view is made from the adapter so that performItemClick has a view to hand to the
		// item click listener; the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	// From "/ (ROOT)" down the folder rows to dir.
	static void open(ExplorerActivity activity, File dir) {
		// Taps the root row unless the list is already at /, then taps one folder row per path
		// component after the leading slash is dropped; for example /tmp/x gives taps on tmp/ and
		// then x/.
		if (!pathBar(activity).equals("/"))
			tap(activity, "/ (ROOT)");
		for (String name : dir.getAbsolutePath().substring(1).split("/"))
			tap(activity, name + "/");
	}

	// A zip at file whose entries are name, text, name, text, ...
	static File zip(File file, String... entries) throws Exception {
		// Parent folders are made first, so a nested path such as a/b.zip works.
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Steps by two: entries[i] is an entry name and entries[i + 1] its text; a name ending
			// in / with empty text makes a folder entry.
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	static AlertDialog dialog() {
		// Always returns the most recently shown alert dialog, so message and press act on
		// whichever dialog came last.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
