// Replacement for jazzlib's ZipInputStream, which no registry here serves: java.util.zip does the reading.
// A stream that does not begin with a zip header is reported as a ZipException, where java.util.zip alone
// would return no entry.
package net.sf.jazzlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.ZipException;

public class ZipInputStream extends java.util.zip.ZipInputStream {

	private PushbackInputStream head;

	public ZipInputStream(InputStream in) {
		this(new PushbackInputStream(in, 4));
	}

	private ZipInputStream(PushbackInputStream in) {
		super(in);
		head = in;
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		if (head != null) {
			byte[] sig = new byte[4];
			int n = head.readNBytes(sig, 0, 4);
			head.unread(sig, 0, n);
			head = null;
			// "PK\3\4" starts an archive's first entry, "PK\5\6" an archive with no entries.
			if (n < 4 || sig[0] != 'P' || sig[1] != 'K' || !(sig[2] == 3 && sig[3] == 4 || sig[2] == 5 && sig[3] == 6))
				throw new ZipException("not a zip stream");
		}
		return (ZipEntry) super.getNextEntry();
	}

	@Override
	protected java.util.zip.ZipEntry createZipEntry(String name) {
		return new ZipEntry(name);
	}
}
