/*
 * Checks the auto search, which walks a folder tree and lists each .zip it finds as a row under a
 * (previous location) row, with the full path shown beneath the name. The tests run the activity's
 * AsyncAutoSearch on a temporary folder instead of the root the options chose, then drain its
 * queued work with runTasks. The search button toggles between starting and stopping, swapping its
 * image and a progress indicator, and three radio options set searchRoot and the left-out folders
 * in unSearchList.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velretia.project.zipfileextracter.ExplorerScreen.*;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// The auto search and its options.
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Makes an empty file under the temporary root, along with its parents; empty files named .zip
	 * are enough for the search to list them.
	 */
	private File make(String path) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	// The search of the activity, on a temporary root in place of the one the options chose.
	private void search(ExplorerActivity activity) {
		// Executes the search with the temporary root as its argument; runTasks then runs the walk
		// and its completion on the main thread.
		activity.new AsyncAutoSearch().execute(tmp.getRoot());
		runTasks();
	}

	private int image(ExplorerActivity activity) {
		// Robolectric records the resource id a drawable was made from, so the button's current
		// image can be compared with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.autoSearchBtn)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchListsNestedZipsAndGoesBack() throws Exception {
		// One zip sits at the top and one two folders down, so the walk must recurse, and the text
		// file must not be listed.
		File top = make("top.zip");
		File inner = make("sub/deep/inner.zip");
		make("sub/readme.txt");
		ExplorerActivity activity = launch();
		open(activity, tmp.getRoot());

		search(activity);

		assertEquals("Search Result ( 2 Zip File )", pathBar(activity));
		assertEquals("(previous location)", rows(activity).get(0));
		// Only the set of names after the first row is checked, not their order.
		assertEquals(new HashSet<String>(Arrays.asList("top.zip", "inner.zip")), new HashSet<String>(rows(activity).subList(1, 3)));
		int row = rows(activity).indexOf("inner.zip");
		assertEquals(inner.getPath(), ((ItemInfo) list(activity).getItemAtPosition(row)).getPath());
		// A result row makes its path line visible, and that line holds the full path of the found
		// file.
		TextView shownPath = list(activity).getAdapter().getView(row, null, list(activity)).findViewById(R.id.listpathtext);
		assertEquals(View.VISIBLE, shownPath.getVisibility());
		assertEquals(inner.getPath(), shownPath.getText().toString());

		// Tapping a result opens the same Extract dialog as tapping the zip in a folder.
		tap(activity, "top.zip");
		assertEquals("Extract " + top.getName() + "?", message());
		dialog().dismiss();

		// (previous location) returns to the folder that was shown before the search.
		tap(activity, "(previous location)");
		assertEquals(tmp.getRoot().getPath(), pathBar(activity));
	}

	@Test
	public void searchButtonStartsAndStops() {
		ExplorerActivity activity = launch();
		View button = activity.findViewById(R.id.autoSearchBtn);

		// The first click starts a search: the button turns into cancel and the progress indicator
		// shows, while the background work stays queued.
		button.performClick();
		assertEquals(R.drawable.auto_btn_cancel, image(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.autoSearchProgress).getVisibility());

		// The second click cancels; the queued work then ends with an empty result and hides the
		// indicator.
		button.performClick();
		assertEquals(R.drawable.xml_auto_btn, image(activity));
		runTasks();
		assertEquals("Search Result ( 0 Zip File )", pathBar(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.autoSearchProgress).getVisibility());
	}

	@Test
	public void optionsPickTheRootAndTheLeftOutFolders() throws Exception {
		make("Android/left.zip");
		make("kept.zip");
		ExplorerActivity activity = launch();
		TextView optionButton = activity.findViewById(R.id.autosearchoptionbtn);

		// The option button toggles the panel and the arrow in its label.
		optionButton.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.autosearchoptionbase).getVisibility());
		assertEquals(" HIDE AUTO SEARCH OPTION \u25B2", optionButton.getText().toString());
		optionButton.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.autosearchoptionbase).getVisibility());
		assertEquals(" SHOW AUTO SEARCH OPTION \u25BC", optionButton.getText().toString());

		// Option 1, checked at launch, leaves out /sdcard/Android; the temporary Android folder stands beside it.
		assertEquals(new File("/sdcard/"), ReflectionHelpers.getField(activity, "searchRoot"));
		assertTrue(activity.unSearchList.contains("/sdcard/Android"));
		activity.unSearchList.add(new File(tmp.getRoot(), "Android").getPath());
		search(activity);
		assertEquals(Arrays.asList("(previous location)", "kept.zip"), rows(activity));

		// Option 2 keeps /sdcard as the root but clears the left-out list, so left.zip is found
		// even though its folder was added above.
		activity.findViewById(R.id.autosearchoptionradio2).performClick();
		assertEquals(new File("/sdcard/"), ReflectionHelpers.getField(activity, "searchRoot"));
		search(activity);
		assertEquals(new HashSet<String>(Arrays.asList("(previous location)", "kept.zip", "left.zip")), new HashSet<String>(rows(activity)));

		activity.findViewById(R.id.autosearchoptionradio3).performClick();
		assertEquals(new File("/"), ReflectionHelpers.getField(activity, "searchRoot"));

		// Going back to option 1 leaves only /sdcard/Android in the list, so the entry this test
		// added is gone.
		activity.findViewById(R.id.autosearchoptionradio1).performClick();
		assertEquals(new File("/sdcard/"), ReflectionHelpers.getField(activity, "searchRoot"));
		assertEquals(Arrays.asList("/sdcard/Android"), activity.unSearchList);
	}
}
