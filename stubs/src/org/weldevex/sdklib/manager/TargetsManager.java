/* Stand-in for the vendor SDK's TargetsManager: reads the targets from a properties file; adding is refused, the licence having expired (not the vendor's code). */
package org.weldevex.sdklib.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import org.weldevex.sdklib.internal.target.ZendTarget;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.sdklib.target.LicenseExpiredException;

public class TargetsManager {

	/** System property naming the target store file. */
	public static final String TARGETS_FILE_PROPERTY = "org.weldevex.sdklib.targetsFile"; //$NON-NLS-1$

	/**
	 * The targets of the store file (target.&lt;n&gt;.id, .host, .key, .secret), in the order of n, read anew on each
	 * call. Entries without an id or with a bad host URL are skipped; a missing or unreadable file gives no targets.
	 */
	@SuppressWarnings("deprecation")
	public IZendTarget[] getTargets() {
		Properties store = new Properties();
		File file = getTargetsFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				store.load(in);
			} catch (IOException e) {
				return new IZendTarget[0];
			}
		}
		TreeMap<Integer, IZendTarget> byIndex = new TreeMap<Integer, IZendTarget>();
		for (String name : store.stringPropertyNames()) {
			if (!name.startsWith("target.") || !name.endsWith(".id")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			String n = name.substring("target.".length(), name.length() - ".id".length()); //$NON-NLS-1$ //$NON-NLS-2$
			String prefix = "target." + n + "."; //$NON-NLS-1$ //$NON-NLS-2$
			String id = store.getProperty(name).trim();
			try {
				int index = Integer.parseInt(n);
				URL host = new URL(store.getProperty(prefix + "host", "").trim()); //$NON-NLS-1$ //$NON-NLS-2$
				if (!id.isEmpty()) {
					byIndex.put(index, new ZendTarget(id, host, store.getProperty(prefix + "key"), //$NON-NLS-1$
							store.getProperty(prefix + "secret"))); //$NON-NLS-1$
				}
			} catch (NumberFormatException | MalformedURLException e) {
				// not a target entry, or a bad host: skipped
			}
		}
		List<IZendTarget> targets = new ArrayList<IZendTarget>(byIndex.values());
		return targets.toArray(new IZendTarget[targets.size()]);
	}

	/** Always refused: the licence has expired, so no target can be added. */
	public void add(IZendTarget target) throws TargetException, LicenseExpiredException {
		add(target, false);
	}

	/** Always refused: the licence has expired, so no target can be added, whatever the flag. */
	public void add(IZendTarget target, boolean flag) throws TargetException, LicenseExpiredException {
		throw new LicenseExpiredException("The licence has expired: new targets cannot be added."); //$NON-NLS-1$
	}

	private static File getTargetsFile() {
		String path = System.getProperty(TARGETS_FILE_PROPERTY);
		if (path == null || path.isEmpty()) {
			path = System.getProperty("user.home") + File.separator + ".weldevex" + File.separator + "targets.properties"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new File(path);
	}
}
