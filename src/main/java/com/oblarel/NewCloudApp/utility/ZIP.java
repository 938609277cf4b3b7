package com.oblarel.NewCloudApp.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZIP {

	// Unpacks every entry of the zip under folderPath, making folders as needed; an entry that would land outside it stops the unpacking
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		// The trailing separator keeps a sibling sharing the prefix, such as out2 beside out, from
		// passing.
		String base = new File(folderPath).getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folderPath, entry.getName());
				// The target gets the same suffix, so an entry naming the folder itself passes.
				if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
					throw new IOException("zip entry outside " + folderPath);
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// An entry may come before its folder's entry, or without one.
				target.getParentFile().mkdirs();
				// copy closes both streams, also when it fails.
				copy(zf.getInputStream(entry), new FileOutputStream(target));
			}
		} finally {
			zf.close();
		}
	}

	// Copies in to out, then closes both, also when the copy fails
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			try {
				out.close();
			} finally {
				in.close();
			}
		}
	}
}
