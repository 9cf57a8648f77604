/* Stand-in for the vendor's Zend Framework library dialog: either a library folder and its version, or a version to download (not the vendor's code). */
package org.weldevex.php.framework.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BrowseZFLocationDialog extends Dialog {

	private Button folderButton;
	private Text locationText;
	private Button browseButton;
	private Text folderVersionText;
	private Button downloadButton;
	private Text downloadVersionText;

	private boolean downloading;
	private String location;
	private String version;

	public BrowseZFLocationDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Zend Framework Library"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		folderButton = new Button(composite, SWT.RADIO);
		folderButton.setText("Use a library folder"); //$NON-NLS-1$
		folderButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		folderButton.setSelection(true);
		new Label(composite, SWT.NONE).setText("Folder:"); //$NON-NLS-1$
		locationText = new Text(composite, SWT.BORDER);
		GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textData.widthHint = 300;
		locationText.setLayoutData(textData);
		browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText("Browse..."); //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("Version:"); //$NON-NLS-1$
		folderVersionText = new Text(composite, SWT.BORDER);
		folderVersionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		downloadButton = new Button(composite, SWT.RADIO);
		downloadButton.setText("Download a version"); //$NON-NLS-1$
		downloadButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		new Label(composite, SWT.NONE).setText("Version:"); //$NON-NLS-1$
		downloadVersionText = new Text(composite, SWT.BORDER);
		downloadVersionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		browseButton.addListener(SWT.Selection, e -> {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			dialog.setFilterPath(locationText.getText());
			String folder = dialog.open();
			if (folder != null) {
				locationText.setText(folder);
			}
		});
		folderButton.addListener(SWT.Selection, e -> update());
		downloadButton.addListener(SWT.Selection, e -> update());
		locationText.addModifyListener(e -> update());
		folderVersionText.addModifyListener(e -> update());
		downloadVersionText.addModifyListener(e -> update());
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		update();
	}

	/** Enables the fields of the chosen option, and OK once that option's fields are filled. */
	private void update() {
		boolean download = downloadButton.getSelection();
		locationText.setEnabled(!download);
		browseButton.setEnabled(!download);
		folderVersionText.setEnabled(!download);
		downloadVersionText.setEnabled(download);
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			boolean complete = download ? !downloadVersionText.getText().trim().isEmpty()
					: !locationText.getText().trim().isEmpty() && !folderVersionText.getText().trim().isEmpty();
			ok.setEnabled(complete);
		}
	}

	@Override
	protected void okPressed() {
		downloading = downloadButton.getSelection();
		location = downloading ? null : locationText.getText().trim();
		version = (downloading ? downloadVersionText : folderVersionText).getText().trim();
		super.okPressed();
	}

	/** True when the user chose to download a version rather than name a library folder. */
	public boolean isDownloading() {
		return downloading;
	}

	public String getVersion() {
		return version;
	}

	/** The chosen library folder, or null when downloading. */
	public String getLocation() {
		return location;
	}
}
