/*
 * Checks the first screen after launch: the path bar reads /sdcard, the list starts with the root
 * and back rows, the title bar and search button are visible while the search progress stays
 * hidden, and the option button shows its closed label. The banner view is the last child of the
 * base layout.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The launch shows the explorer on /sdcard.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchShowsExplorerOnSdcard() {
		// setupActivity takes the activity through create, start and resume and makes it visible
		// before the checks.
		ExplorerActivity activity = Robolectric.setupActivity(ExplorerActivity.class);

		assertEquals("/sdcard", ((TextView) activity.findViewById(R.id.explorer_path)).getText().toString());
		ListView list = activity.findViewById(R.id.filelistview);
		assertEquals("/ (ROOT)", ((ItemInfo) list.getItemAtPosition(0)).getItem());
		assertEquals("../ (BACK)", ((ItemInfo) list.getItemAtPosition(1)).getItem());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.titlebar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.autoSearchBtn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.autoSearchProgress).getVisibility());
		assertEquals(" SHOW AUTO SEARCH OPTION \u25BC", ((TextView) activity.findViewById(R.id.autosearchoptionbtn)).getText().toString());
		LinearLayout base = activity.findViewById(R.id.baselayout);
		assertTrue(base.getChildAt(base.getChildCount() - 1) instanceof AdView);
	}
}
