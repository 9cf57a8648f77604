/* Stand-in for DLTK's IAccessRule: only the type is used, as an array argument of BuildpathEntry (not the real DLTK code). */
package org.eclipse.dltk.core;

public interface IAccessRule {
}
