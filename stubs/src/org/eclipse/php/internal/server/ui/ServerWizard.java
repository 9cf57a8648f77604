/* Stand-in for PDT's ServerWizard: asks for a server and on Finish puts it into its model under "server", without adding or saving it (not the real PDT code). */
package org.eclipse.php.internal.server.ui;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ServerWizard extends Wizard {

	/** The objects the wizard produces, by key. */
	public static class WizardModel {

		private final Map<String, Object> objects = new HashMap<String, Object>();

		public Object getObject(String key) {
			return objects.get(key);
		}

		public void putObject(String key, Object value) {
			objects.put(key, value);
		}
	}

	/** The wizard's root fragment, which holds the model. */
	public static class WizardFragment {

		private final WizardModel model = new WizardModel();

		public WizardModel getWizardModel() {
			return model;
		}
	}

	private final WizardFragment rootFragment = new WizardFragment();
	private ServerPage page;

	public ServerWizard() {
		setWindowTitle("New PHP Server"); //$NON-NLS-1$
	}

	public WizardFragment getRootFragment() {
		return rootFragment;
	}

	@Override
	public void addPages() {
		page = new ServerPage();
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		try {
			String url = page.url.getText().trim();
			String host = URI.create(url).toURL().getHost();
			Server server = new Server(page.name.getText().trim(), host, url, page.documentRoot.getText().trim());
			rootFragment.getWizardModel().putObject("server", server); //$NON-NLS-1$
			return true;
		} catch (MalformedURLException | IllegalArgumentException e) {
			page.setErrorMessage(e.getMessage());
			return false;
		}
	}

	private static final class ServerPage extends WizardPage {

		private Text name;
		private Text url;
		private Text documentRoot;

		ServerPage() {
			super("server"); //$NON-NLS-1$
			setTitle("PHP Server"); //$NON-NLS-1$
			setDescription("Enter the server's name, base URL and document root."); //$NON-NLS-1$
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			name = field(composite, "Name:"); //$NON-NLS-1$
			url = field(composite, "Base URL:"); //$NON-NLS-1$
			url.setText("http://localhost"); //$NON-NLS-1$
			documentRoot = field(composite, "Document root:"); //$NON-NLS-1$
			name.addModifyListener(e -> validate());
			url.addModifyListener(e -> validate());
			setControl(composite);
			validate();
		}

		private static Text field(Composite parent, String label) {
			new Label(parent, SWT.NONE).setText(label);
			Text text = new Text(parent, SWT.BORDER);
			text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			return text;
		}

		/** Complete when a name and a valid absolute URL are given. */
		private void validate() {
			String error = null;
			if (name.getText().trim().isEmpty()) {
				error = "Enter a server name."; //$NON-NLS-1$
			} else {
				try {
					URI.create(url.getText().trim()).toURL();
				} catch (MalformedURLException | IllegalArgumentException e) {
					error = "Enter a valid base URL, e.g. http://localhost."; //$NON-NLS-1$
				}
			}
			setErrorMessage(error);
			setPageComplete(error == null);
		}
	}
}
