/* Stand-in for DLTK's IEnvironment: the file system a path lives on; only the local one exists here (not the real DLTK code). */
package org.eclipse.dltk.core.environment;

public interface IEnvironment {
}
