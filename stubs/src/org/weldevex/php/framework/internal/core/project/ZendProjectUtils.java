/* Stand-in for the vendor's ZendProjectUtils: Zend Framework user libraries, archive download and unpacking (not the vendor's code). */
package org.weldevex.php.framework.internal.core.project;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.internal.core.UserLibraryManager;
import org.eclipse.php.internal.core.PHPLanguageToolkit;
import org.eclipse.php.internal.core.tar.TarException;
import org.osgi.service.prefs.BackingStoreException;
import org.weldevex.php.framework.ZendFrameworkLib;

public final class ZendProjectUtils {

	/** System property: the base URL that Zend Framework archives are downloaded from. */
	private static final String DOWNLOAD_BASE_PROPERTY = "org.weldevex.php.framework.downloadBase"; //$NON-NLS-1$
	private static final String DEFAULT_DOWNLOAD_BASE = "https://downloads.weldevex.com/zendframework/"; //$NON-NLS-1$
	private static final String USER_LIBRARY_PREFIX = "org.eclipse.dltk.core.userLibrary."; //$NON-NLS-1$
	private static final String VERSION = "version="; //$NON-NLS-1$

	private ZendProjectUtils() {
	}

	/** The PHP user libraries that carry a version line, as a new mutable list. */
	public static ArrayList<ZendFrameworkLib> getZFLibs() {
		ArrayList<ZendFrameworkLib> libs = new ArrayList<ZendFrameworkLib>();
		for (String name : DLTKCore.getUserLibraryNames(PHPLanguageToolkit.getDefault())) {
			String value = node().get(key(name), ""); //$NON-NLS-1$
			for (String line : value.split("\n")) { //$NON-NLS-1$
				line = line.trim();
				if (line.startsWith(VERSION)) {
					libs.add(new ZendFrameworkLib(name, line.substring(VERSION.length())));
					break;
				}
			}
		}
		return libs;
	}

	/** Downloads ZendFramework-version.tar.gz from the download base into a temp file and returns its path. */
	public static String downloadZF(String version, IProgressMonitor monitor) throws IOException {
		String base = System.getProperty(DOWNLOAD_BASE_PROPERTY, DEFAULT_DOWNLOAD_BASE);
		if (!base.endsWith("/")) { //$NON-NLS-1$
			base += "/"; //$NON-NLS-1$
		}
		String archive = "ZendFramework-" + version + ".tar.gz"; //$NON-NLS-1$ //$NON-NLS-2$
		URLConnection connection;
		try {
			connection = new URI(base).resolve(archive).toURL().openConnection();
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new IOException("Bad download location " + base + archive, e); //$NON-NLS-1$
		}
		Path temp = Files.createTempFile("ZendFramework-" + version + "-", ".tar.gz"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(temp)) {
			long length = connection.getContentLengthLong();
			SubMonitor progress = SubMonitor.convert(monitor, "Downloading " + archive, //$NON-NLS-1$
					length > 0 ? (int) Math.min(length / 1024 + 1, Integer.MAX_VALUE) : 1000);
			byte[] buffer = new byte[8192];
			long done = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				long before = done / 1024;
				done += read;
				progress.worked((int) (done / 1024 - before));
			}
		} catch (IOException | RuntimeException e) {
			Files.deleteIfExists(temp);
			throw e;
		}
		return temp.toString();
	}

	/** Unpacks a .tar.gz archive into the folder location. */
	public static void untar(String location, String tarGzFile, IProgressMonitor monitor)
			throws FileNotFoundException, TarException, IOException {
		Path root = Paths.get(location);
		SubMonitor progress = SubMonitor.convert(monitor, "Extracting " + tarGzFile, IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		try (TarArchiveInputStream tar = new TarArchiveInputStream(
				new GzipCompressorInputStream(new BufferedInputStream(new FileInputStream(tarGzFile))))) {
			TarArchiveEntry entry;
			while ((entry = tar.getNextEntry()) != null) {
				Path target = root.resolve(entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else if (entry.isFile()) {
					Files.createDirectories(target.getParent());
					Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
				}
				// links and devices are not unpacked
				progress.worked(1);
			}
		} catch (IllegalArgumentException e) {
			throw new TarException("Broken archive " + tarGzFile, e); //$NON-NLS-1$
		}
	}

	/** Unpacks a .zip archive into the folder location. */
	public static void unzip(String location, String zipFile, IProgressMonitor monitor) throws IOException {
		Path root = Paths.get(location);
		SubMonitor progress = SubMonitor.convert(monitor, "Extracting " + zipFile, IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				Path target = root.resolve(entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
				}
				progress.worked(1);
			}
		}
	}

	/** Writes a Zend Framework user library with that version and those entries' paths. */
	public static void updateUserLibrary(String name, String version, IBuildpathEntry[] entries) throws CoreException {
		StringBuilder value = new StringBuilder();
		if (version != null) {
			value.append(VERSION).append(version).append('\n');
		}
		for (IBuildpathEntry entry : entries) {
			value.append("path=").append(entry.getPath().toString()).append('\n'); //$NON-NLS-1$
		}
		IEclipsePreferences node = node();
		node.put(key(name), value.toString());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.weldevex.php.framework", //$NON-NLS-1$
					"Cannot save the user library " + name, e)); //$NON-NLS-1$
		}
	}

	/** Writes a user library without a version line. */
	public static void updateUserLibrary(String name, IBuildpathEntry[] entries) throws CoreException {
		updateUserLibrary(name, null, entries);
	}

	private static IEclipsePreferences node() {
		return InstanceScope.INSTANCE.getNode("org.eclipse.dltk.core"); //$NON-NLS-1$
	}

	private static String key(String name) {
		return USER_LIBRARY_PREFIX + UserLibraryManager.makeLibraryName(name, PHPLanguageToolkit.getDefault());
	}
}
