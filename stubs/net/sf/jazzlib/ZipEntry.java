// Replacement for jazzlib's ZipEntry, which no registry here serves: java.util.zip's entry under jazzlib's name.
package net.sf.jazzlib;

public class ZipEntry extends java.util.zip.ZipEntry {

	public ZipEntry(String name) {
		super(name);
	}
}
