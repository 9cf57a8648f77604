/* Stand-in for the vendor deployment UI's CreateTargetWizard: one page asking for a new target's id, host, key and secret (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.ui.targets;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.weldevex.sdklib.internal.target.ZendTarget;
import org.weldevex.sdklib.target.IZendTarget;

public class CreateTargetWizard extends Wizard {

	private final TargetPage page = new TargetPage();
	private String type;
	private IZendTarget[] targets;

	public CreateTargetWizard() {
		setWindowTitle("New Target"); //$NON-NLS-1$
	}

	/** The type name of a Contribution; its label titles the page. */
	public void setType(String type) {
		this.type = type;
	}

	public WizardDialog createDialog(Shell shell) {
		return new WizardDialog(shell, this);
	}

	@Override
	public void addPages() {
		String title = "New target"; //$NON-NLS-1$
		for (Contribution contribution : NewTargetContributionsFactory.getElements()) {
			if (contribution.getName().equals(type)) {
				title = "New " + contribution.getLabel() + " target"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		page.setTitle(title);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		URL host = page.getHost();
		if (host == null) {
			return false;
		}
		targets = new IZendTarget[] { new ZendTarget(page.id.getText().trim(), host, page.key.getText().trim(),
				page.secret.getText().trim()) };
		return true;
	}

	/** The created target after finish, null before. */
	public IZendTarget[] getTarget() {
		return targets;
	}

	private static final class TargetPage extends WizardPage {

		Text id;
		Text host;
		Text key;
		Text secret;

		TargetPage() {
			super("target"); //$NON-NLS-1$
			setDescription("Enter the target's id, host URL, key name and secret key."); //$NON-NLS-1$
			setPageComplete(false);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			id = field(composite, "Id:", SWT.NONE); //$NON-NLS-1$
			host = field(composite, "Host URL:", SWT.NONE); //$NON-NLS-1$
			key = field(composite, "Key:", SWT.NONE); //$NON-NLS-1$
			secret = field(composite, "Secret key:", SWT.PASSWORD); //$NON-NLS-1$
			setControl(composite);
		}

		private Text field(Composite parent, String label, int style) {
			new Label(parent, SWT.NONE).setText(label);
			Text text = new Text(parent, SWT.BORDER | style);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			text.addModifyListener(e -> validate());
			return text;
		}

		private void validate() {
			String error = null;
			if (id.getText().trim().isEmpty()) {
				error = "Enter the target's id."; //$NON-NLS-1$
			} else if (getHost() == null) {
				error = "Enter the host as an absolute URL, e.g. http://example.com:10081"; //$NON-NLS-1$
			} else if (key.getText().trim().isEmpty()) {
				error = "Enter the key name."; //$NON-NLS-1$
			} else if (secret.getText().trim().isEmpty()) {
				error = "Enter the secret key."; //$NON-NLS-1$
			}
			setErrorMessage(error);
			setPageComplete(error == null);
		}

		/** The host field as an absolute URL with a host, or null. */
		URL getHost() {
			try {
				URI uri = new URI(host.getText().trim());
				return uri.isAbsolute() && uri.getHost() != null ? uri.toURL() : null;
			} catch (URISyntaxException | MalformedURLException | IllegalArgumentException e) {
				return null;
			}
		}
	}
}
