/*
 * Checks extraction from start to finish: an archive is built under a TemporaryFolder, reached
 * through the list and tapped, and Extract is pressed, after which runTasks lets the queued unzip
 * finish. The assertions then read the result dialog's message, the files written into a folder
 * beside the archive that is named after it without the extension, and the rows shown. Later
 * presses on the result dialog either move into the new folder or delete the archive.
 */
package org.velretia.project.zipfileextracter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.velretia.project.zipfileextracter.ExplorerScreen.*;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Extracting a zip through the Extract dialog.
@RunWith(RobolectricTestRunner.class)
public class ExtractTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Paths are relative to the temporary root; ExplorerScreen.zip makes any missing parent
	 * folders.
	 */
	private File zip(String path, String... entries) throws Exception {
		return ExplorerScreen.zip(new File(tmp.getRoot(), path), entries);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	// Taps the archive's row and Extract, and lets the extraction finish.
	private ExplorerActivity extract(File archive) {
		// Each call makes a fresh activity, so a test can extract more than once, each time with a
		// cleared task queue.
		ExplorerActivity activity = launch();
		open(activity, archive.getParentFile());
		tap(activity, archive.getName());
		press(DialogInterface.BUTTON_POSITIVE);
		runTasks();
		return activity;
	}

	@Test
	public void extractWritesEntriesBesideTheArchive() throws Exception {
		// The entries are a file, an empty folder entry and a file inside that folder, so both
		// kinds of entry get written.
		File archive = zip("a/b.zip", "one.txt", "first", "dir/", "", "dir/two.txt", "second");
		// The target folder is a/b, the archive's own name without .zip, placed beside the
		// archive.
		File folder = new File(tmp.getRoot(), "a/b");

		ExplorerActivity activity = extract(archive);
		assertEquals("Extract Complete Successfully", message());
		assertEquals("first", read(new File(folder, "one.txt")));
		assertEquals("second", read(new File(folder, "dir/two.txt")));
		// After success the list stays in the archive's folder and now shows the new b/ folder
		// ahead of the archive.
		assertEquals(Arrays.asList("/ (ROOT)", "../ (BACK)", "b/", "b.zip"), rows(activity));

		// Positive on the success dialog opens the extracted folder.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("/ (ROOT)", "../ (BACK)", "dir/", "one.txt"), rows(activity));

		// This extracts again into the existing folder; Neutral on the success dialog then deletes
		// the archive and refreshes the list.
		tap(activity, "../ (BACK)");
		tap(activity, "b.zip");
		press(DialogInterface.BUTTON_POSITIVE);
		runTasks();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Delete Original File Successfully", message());
		assertFalse(archive.exists());
		assertEquals(Arrays.asList("/ (ROOT)", "../ (BACK)", "b/"), rows(activity));
	}

	@Test
	public void upperCaseExtensionExtractsToo() throws Exception {
		// The extension check ignores case, so D.ZIP extracts into D.
		extract(zip("a/D.ZIP", "one.txt", "first"));
		assertEquals("Extract Complete Successfully", message());
		assertEquals("first", read(new File(tmp.getRoot(), "a/D/one.txt")));
	}

	@Test
	public void damagedOrPlainTextArchiveGivesTheError() throws Exception {
		File damaged = zip("damaged.zip", "big.txt", "0123456789".repeat(2000));
		byte[] bytes = Files.readAllBytes(damaged.toPath());
		// Keeping only the first half of the bytes leaves the start of the archive and loses the
		// rest.
		Files.write(damaged.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		extract(damaged);
		assertEquals("Error occur at unzipping", message());
		AlertDialog error = dialog();
		assertEquals("More Info", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Go Directory", error.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		// A file with a .zip name but no zip header fails the same way, because the zip input
		// stream rejects it before reading any entry.
		File plain = tmp.newFile("plain.zip");
		Files.write(plain.toPath(), "just text".getBytes(StandardCharsets.UTF_8));
		extract(plain);
		assertEquals("Error occur at unzipping", message());
	}

	@Test
	public void entryOutsideTheFolderIsNotWritten() throws Exception {
		// Two entries climb out with ../ and only in.txt may be written, inside a/evil, while the
		// extraction still reports success.
		File archive = zip("a/evil.zip", "in.txt", "in", "../x.txt", "out", "../y/", "");
		extract(archive);
		assertEquals("Extract Complete Successfully", message());
		assertFalse(new File(tmp.getRoot(), "a/x.txt").exists());
		assertFalse(new File(tmp.getRoot(), "a/y").exists());
		assertEquals("in", read(new File(tmp.getRoot(), "a/evil/in.txt")));
	}

	@Test
	public void cancelStopsAndMoveToDirectoryListsTheFolder() throws Exception {
		File archive = zip("a/c.zip", "one.txt", "first");
		ExplorerActivity activity = launch();
		open(activity, archive.getParentFile());

		// Neutral on the Extract dialog lists the archive's folder instead of extracting.
		tap(activity, "c.zip");
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(archive.getParent(), pathBar(activity));

		tap(activity, "c.zip");
		// Extract shows a progress dialog; its negative button cancels before the queued work
		// runs, so nothing is written.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialog() instanceof ProgressDialog);
		press(DialogInterface.BUTTON_NEGATIVE);
		runTasks();
		assertTrue(message().startsWith("The Operation has been Canceled."));
		assertFalse(new File(tmp.getRoot(), "a/c/one.txt").exists());
	}
}
