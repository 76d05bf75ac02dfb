/*
 * Checks what happens when a file that is not a zip is tapped: the File Information dialog offers
 * to open it with another app or to manage it. Each case walks from / to the file's folder, taps
 * its row and presses one button, and follow-up dialogs are read through the latest-dialog
 * helpers. Opening is checked through the started ACTION_VIEW intent, and managing is checked
 * through the details message and the file's removal from disk.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velretia.project.zipfileextracter.ExplorerScreen.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Opening a file that is not a zip, and managing it.
@RunWith(RobolectricTestRunner.class)
public class FileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Taps the file's row and, in "File Information", the given button.
	private ExplorerActivity choose(File file, int button) {
		ExplorerActivity activity = launch();
		open(activity, file.getParentFile());
		tap(activity, file.getName());
		press(button);
		return activity;
	}

	@Test
	public void executeFileSendsViewIntentOrSaysNoApplication() throws Exception {
		// Robolectric's MimeTypeMap knows no type until it is given one.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		File text = tmp.newFile("note.txt");
		// Positive opens the file with a view intent that carries a file Uri and the type looked
		// up from the extension.
		ExplorerActivity activity = choose(text, DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(text), intent.getData());
		assertEquals("text/plain", intent.getType());

		// An extension with no known type gives the no-application message.
		choose(tmp.newFile("data.qqq"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(message().startsWith("No proper application in this file."));

		// With activity checking on, a start that no app can handle fails, and the activity
		// reports this with the same message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		choose(text, DialogInterface.BUTTON_POSITIVE);
		assertTrue(message().startsWith("No proper application in this file."));
	}

	@Test
	public void manageFileDeletesOrSaysWhy() throws Exception {
		File text = tmp.newFile("note.txt");
		// Three bytes, so the details message shows Size : 3.
		Files.write(text.toPath(), new byte[] { 1, 2, 3 });
		ExplorerActivity activity = choose(text, DialogInterface.BUTTON_NEUTRAL);
		// Class is the text after the dot, and Location is the full path.
		assertEquals("Name : note.txt\nLocation : " + text.getPath() + "\nClass : txt\nSize : 3", message());

		// Neutral on the details dialog only shows a notice.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(message().startsWith("Sorry, This is on Development."));

		activity = choose(text, DialogInterface.BUTTON_NEUTRAL);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Delete File Successfully", message());
		assertFalse(text.exists());
		assertFalse(rows(activity).contains("note.txt"));

		File gone = tmp.newFile("gone.txt");
		choose(gone, DialogInterface.BUTTON_NEUTRAL);
		// The file is removed while the dialog is open, so Delete fails and says so.
		gone.delete();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Fail to Delete File", message());
	}
}
