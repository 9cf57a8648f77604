/* Stand-in for DLTK's IDLTKLanguageToolkit: a language toolkit known by its nature id (not the real DLTK code). */
package org.eclipse.dltk.core;

public interface IDLTKLanguageToolkit {

	String getNatureId();
}
