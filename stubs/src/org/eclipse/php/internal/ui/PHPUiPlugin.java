/* Stand-in for PDT's PHPUiPlugin: a plain singleton holding the code template context types (not the real PDT code). */
package org.eclipse.php.internal.ui;

import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateVariableResolver;
import org.eclipse.text.templates.ContextTypeRegistry;

public class PHPUiPlugin {

	/** The context type of the new-file templates; its ${project_name} and ${file_name} come from the compile call. */
	public static final String NEW_FILE_CONTEXT_TYPE_ID = "php_new_file_context"; //$NON-NLS-1$

	private static final PHPUiPlugin INSTANCE = new PHPUiPlugin();

	private ContextTypeRegistry codeTemplateContextRegistry;

	public static PHPUiPlugin getDefault() {
		return INSTANCE;
	}

	public synchronized ContextTypeRegistry getCodeTemplateContextRegistry() {
		if (codeTemplateContextRegistry == null) {
			TemplateContextType type = new TemplateContextType(NEW_FILE_CONTEXT_TYPE_ID, "New PHP File"); //$NON-NLS-1$
			type.addResolver(new ContextVariableResolver("project_name", "Name of the project")); //$NON-NLS-1$ //$NON-NLS-2$
			type.addResolver(new ContextVariableResolver("file_name", "Name of the file")); //$NON-NLS-1$ //$NON-NLS-2$
			ContextTypeRegistry registry = new ContextTypeRegistry();
			registry.addContextType(type);
			codeTemplateContextRegistry = registry;
		}
		return codeTemplateContextRegistry;
	}

	/** Resolves a variable to the value set on the context under the variable's type name. */
	private static final class ContextVariableResolver extends TemplateVariableResolver {

		ContextVariableResolver(String type, String description) {
			super(type, description);
		}

		@Override
		protected String resolve(TemplateContext context) {
			return context.getVariable(getType());
		}
	}
}
