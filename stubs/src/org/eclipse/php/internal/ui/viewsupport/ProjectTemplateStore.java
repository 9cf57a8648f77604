/* Stand-in for PDT's ProjectTemplateStore: holds the built-in new-file templates (not the real PDT code). */
package org.eclipse.php.internal.ui.viewsupport;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.php.internal.ui.PHPUiPlugin;

public class ProjectTemplateStore {

	private static final String AUTHOR_TEMPLATE_ID = "org.eclipse.php.ui.editor.templates.php.author"; //$NON-NLS-1$

	private final Map<String, Template> templates = new LinkedHashMap<String, Template>();

	/** The stand-in keeps no project-specific templates, so every project (and null) gets the built-in ones. */
	public ProjectTemplateStore(IProject project) {
	}

	public void load() throws IOException {
		templates.clear();
		templates.put(AUTHOR_TEMPLATE_ID, new Template("author", //$NON-NLS-1$
				"New PHP file with a header", //$NON-NLS-1$
				PHPUiPlugin.NEW_FILE_CONTEXT_TYPE_ID,
				"<?php\n/**\n * ${file_name}\n * Project: ${project_name}\n */\n", //$NON-NLS-1$
				true));
	}

	public Template findTemplateById(String id) {
		return templates.get(id);
	}
}
