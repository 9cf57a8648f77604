/* Stand-in for PDT's PHPPluginImages: image descriptors for icons under a base URL (not the real PDT code). */
package org.eclipse.php.internal.ui.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

public class PHPPluginImages {

	/** The descriptor of base/prefix/name; the missing image descriptor when base is null or the URL is bad. */
	@SuppressWarnings("deprecation")
	public static ImageDescriptor create(URL base, String prefix, String name) {
		if (base == null) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
		try {
			// resolved against the base with the base's own protocol handler (bundleentry:, jar:, file:)
			return ImageDescriptor.createFromURL(new URL(base, prefix + "/" + name)); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
}
