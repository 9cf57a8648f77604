/* Stand-in for PDT's PHPTemplateStore: evaluates a template for a new file of a project (not the real PDT code). */
package org.eclipse.php.internal.ui.preferences;

import java.io.IOException;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateBuffer;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.jface.text.templates.TemplateTranslator;
import org.eclipse.text.templates.ContextTypeRegistry;

public class PHPTemplateStore {

	public static class CompiledTemplate {
		/** The evaluated pattern, or null when there was no template. */
		public String string;

		CompiledTemplate(String string) {
			this.string = string;
		}
	}

	/**
	 * Resolves the template's variables, with ${project_name} and ${file_name} taken from the arguments. A template
	 * whose context type is unknown or whose pattern is malformed gives an IOException.
	 */
	public static CompiledTemplate compileTemplate(ContextTypeRegistry registry, Template template, String projectName,
			String fileName) throws IOException {
		if (template == null) {
			return new CompiledTemplate(null);
		}
		TemplateContextType type = registry.getContextType(template.getContextTypeId());
		if (type == null) {
			throw new IOException("Unknown template context type: " + template.getContextTypeId()); //$NON-NLS-1$
		}
		TemplateContext context = new FileTemplateContext(type);
		context.setVariable("project_name", projectName); //$NON-NLS-1$
		context.setVariable("file_name", fileName); //$NON-NLS-1$
		try {
			return new CompiledTemplate(context.evaluate(template).getString());
		} catch (BadLocationException | TemplateException e) {
			throw new IOException("Cannot evaluate template " + template.getName() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static final class FileTemplateContext extends TemplateContext {

		FileTemplateContext(TemplateContextType type) {
			super(type);
		}

		@Override
		public boolean canEvaluate(Template template) {
			return true;
		}

		@Override
		public TemplateBuffer evaluate(Template template) throws BadLocationException, TemplateException {
			TemplateBuffer buffer = new TemplateTranslator().translate(template);
			getContextType().resolve(buffer, this);
			return buffer;
		}
	}
}
