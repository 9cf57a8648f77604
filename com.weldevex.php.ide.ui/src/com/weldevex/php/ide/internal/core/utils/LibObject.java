package com.weldevex.php.ide.internal.core.utils;

import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A library that a new project can be given: a PHP or JavaScript user library, a container, or a
 * framework library that is still pending until its features are installed.
 */
public class LibObject {

	private String name;
	private IPath path;
	private boolean isPHPLib;
	private boolean buildIn;
	private boolean pending;
	private Set<String> featureIDs;

	public LibObject(String name, IPath path, boolean isPHPLib) {
		this(name, path, isPHPLib, false);
	}

	public LibObject(String name, IPath path, boolean isPHPLib, boolean buildIn) {
		this.name = name;
		this.path = path;
		this.isPHPLib = isPHPLib;
		this.buildIn = buildIn;
	}

	public LibObject(String name, String path, Set<String> featureIDs, boolean isPHPLib, boolean pending) {
		this(name, new Path(path), isPHPLib);
		this.featureIDs = featureIDs;
		this.pending = pending;
	}

	public String getName() {
		return name;
	}

	public IPath getPath() {
		return path;
	}

	public boolean isPHPLib() {
		return isPHPLib;
	}

	public boolean isBuildIn() {
		return buildIn;
	}

	public boolean isPending() {
		return pending;
	}

	public Set<String> getFeatureID() {
		return featureIDs;
	}
}
