/* Stand-in for the vendor's deployment descriptor editor: shows deployment.xml read-only (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.editor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class DeploymentDescriptorEditor extends EditorPart {

	private Text text;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (input.getAdapter(IFile.class) == null) {
			throw new PartInitException("Not a workspace file: " + input.getName()); //$NON-NLS-1$
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setText(readContent(getEditorInput().getAdapter(IFile.class)));
	}

	private static String readContent(IFile file) {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), Charset.forName(file.getCharset()));
		} catch (CoreException | IOException e) {
			return "Cannot read " + file.getFullPath() + ": " + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public void setFocus() {
		text.setFocus();
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}
}
