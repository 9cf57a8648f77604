/*
 * Wizard page where the user picks how a new PHP project is served: with no server, with a basic
 * server given as host plus base path, or with a deployment target. Three radio buttons drive a
 * stack layout that shows one of three panels, and each selection or edit reruns validation to set
 * page completion. Widget values are filled lazily on first show or first updateData call, and
 * updateData copies the chosen mode and values into the shared ProjectFieldData. Creating a server
 * or a target from the combos opens a nested wizard and registers its result with the matching
 * manager.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.IStudioHelpContextIds;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.server.ui.ClosableWizardDialog;
import org.eclipse.php.internal.server.ui.ServerWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;
import org.weldevex.php.zendserver.deployment.core.targets.TargetsManagerService;
import org.weldevex.php.zendserver.deployment.ui.targets.Contribution;
import org.weldevex.php.zendserver.deployment.ui.targets.CreateTargetWizard;
import org.weldevex.php.zendserver.deployment.ui.targets.NewTargetContributionsFactory;
import org.weldevex.php.zendserver.deployment.ui.targets.SelectTargetType;
import org.weldevex.php.zendserver.deployment.ui.targets.TargetsCombo;
import org.weldevex.sdklib.manager.TargetException;
import org.weldevex.sdklib.manager.TargetsManager;
import org.weldevex.sdklib.target.IZendTarget;
import org.weldevex.sdklib.target.LicenseExpiredException;

public class NewProjectServerPage extends AbstractToolbarPage {

	private Button noServerButton;
	private Button basicButton;
	private Button deployButton;
	private Composite page0;
	private Composite page1;
	private Composite page2;
	private Composite contentPanel;
	private StackLayout stackLayout;
	private AbstractNewProjectCreationPage firstPage;
	private ProjectFieldData fData;
	private IProjectProvider fProjectProvider;
	private Combo serverCombo;
	private Text basePathText;
	private Label projectUrlLabel;
	private TargetsCombo zendServerCombo;
	private SelectTargetType selectTargetType;
	/**
	 * Holds the first target returned by the last create-target wizard that returned any. It is
	 * never reset, so a later wizard returning an empty array leads to the earlier target being
	 * selected again.
	 */
	protected IZendTarget selectedTarget;

	/**
	 * Set once initWidgetsValues has filled the server combo, so the combo is populated only once
	 * per page instance, even when no default server was found.
	 */
	private boolean inited = false;
	/**
	 * While true, the base path follows the project name each time the page is shown. It is
	 * cleared for good once the page is hidden with a base path other than /name/, so a user edit
	 * survives later visits.
	 */
	private boolean shouldUpdateBaseURL;

	public NewProjectServerPage(IToolbarWizard wizard, AbstractNewProjectCreationPage creationPage,
			IProjectProvider projectProvider, ProjectFieldData projectData) {
		super(Messages.NewLocalPHPProjectWizard_3, Messages.NewLocalPHPProjectWizard_4, IDEUIActivator
				.imageDescriptorFromPlugin(IDEUIActivator.PLUGIN_ID, "icons/full/wizban/newphpprj_wiz.gif"), wizard); //$NON-NLS-1$
		this.firstPage = creationPage;
		this.fData = projectData;
		this.fProjectProvider = projectProvider;
		this.shouldUpdateBaseURL = true;
		setDescription(Messages.NewProjectServerPage_3);
	}

	protected void createPageContent(Composite comp) {
		Composite areaContainer = new Composite(comp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		areaContainer.setLayout(layout);
		areaContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Empty label acts as a spacer above the radio buttons.
		new Label(areaContainer, SWT.NONE);

		Composite buttonGroup = new Composite(areaContainer, SWT.NONE);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalIndent = 10;
		buttonGroup.setLayoutData(layoutData);
		buttonGroup.setLayout(new RowLayout());
		noServerButton = new Button(buttonGroup, SWT.RADIO);
		// Pads each label with trailing spaces to at least 30 characters, which widens the radio
		// buttons in the row layout.
		noServerButton.setText(padRight(Messages.NewProjectServerPage_0, 30));
		basicButton = new Button(buttonGroup, SWT.RADIO);
		basicButton.setText(padRight(Messages.NewProjectServerPage_1, 30));
		deployButton = new Button(buttonGroup, SWT.RADIO);
		deployButton.setText(padRight(Messages.NewProjectServerPage_2, 30));

		Composite spaceGroup = new Composite(areaContainer, SWT.NONE);
		spaceGroup.setLayoutData(layoutData);
		spaceGroup.setLayout(new RowLayout());

		contentPanel = new Composite(areaContainer, SWT.NONE);
		contentPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		stackLayout = new StackLayout();
		contentPanel.setLayout(stackLayout);
		// All three panels are created up front as children of contentPanel; switching modes only
		// changes which one the stack layout puts on top.
		createCliApplicationPage();
		createBasicPage();
		createDeployPage();
		// Basic server is the initial mode, and the updateContent call below uses it to pick the
		// first visible panel.
		basicButton.setSelection(true);

		// SWT radio buttons fire Selection for both the button losing and the button gaining
		// selection, so these handlers can run twice per click; each run reads the same final
		// state and gives the same result.
		noServerButton.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				updateContent();			
				setPageComplete(validatePage());
			}
		});
		basicButton.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				updateContent();
				setPageComplete(validatePage());
			}
		});
		deployButton.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				updateContent();
				setPageComplete(validatePage());
			}
		});
		updateContent();
		setControl(areaContainer);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), IStudioHelpContextIds.CREATING_PROJECT_SERVER_PAGE);
	}

	/**
	 * Panel for the no-server mode, holding only a read-only wrapped description across both grid
	 * columns. The 650 width hint bounds its preferred width so long text wraps instead of
	 * widening the dialog.
	 */
	public void createCliApplicationPage() {
		page0 = new Composite(contentPanel, SWT.NONE);
		page0.setLayout(new GridLayout(2, false));
		page0.setLayoutData(new GridData(GridData.FILL_BOTH));

		Text descText = new Text(page0, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 650;
		data.horizontalSpan = 2;

		descText.setLayoutData(data);
		// Still takes effect after setLayoutData, because the control keeps a reference to this
		// same GridData object.
		data.verticalAlignment = GridData.END;

		// Matching the page background makes the read-only text look like a label.
		descText.setBackground(page0.getBackground());

		descText.setText(Messages.NewProjectServerPage_7);
	}

	/**
	 * Left-justifies s in a field of n characters with the %-Ns format; for example
	 * padRight("Basic", 8) gives "Basic" followed by three spaces. Strings already n characters or
	 * longer come back unchanged.
	 */
	public static String padRight(String s, int n) {
		return String.format("%1$-" + n + "s", s); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Fills the server combo with the known server URLs plus the create-new entry. If a default
	 * server is found, it sets the base path to /name/ and the host to that server's URL. Both
	 * setText calls fire the Modify listener, which refreshes the URL label and validation.
	 */
	protected void initWidgetsValues() {
		serverCombo.setItems(getServers());
		Server server = findDefaultServer();
		if (server != null) {
			updateBaseURL();
			serverCombo.setText(server.getBaseURL());
		}
		
		inited = true;
	}
	
	/**
	 * The base path is the project name wrapped in slashes; for example project demo gives /demo/.
	 * setVisible compares against this same form.
	 */
	protected void updateBaseURL() {
		basePathText.setText("/" + fProjectProvider.getProjectName() + "/"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns each server's base URL in manager order, with the create-new-server label appended
	 * last. The combo listener relies on that last position to detect the create choice; with no
	 * servers the array holds only that label.
	 */
	private String[] getServers() {
		Server[] servers = ServersManager.getServers();
		int length = servers.length;
		String[] serverUrls = new String[length + 1];
		for (int i = 0; i < servers.length; i++) {
			serverUrls[i] = servers[i].getBaseURL();
		}
		serverUrls[length] = Messages.NewProjectServerPage_5;
		return serverUrls;
	}

	private Server findDefaultServer() {
		IPath location = fProjectProvider.getLocationPath();
		location = location.removeLastSegments(1);
		Server[] servers = ServersManager.getServers();
		for (Server server : servers) {
			// Exact string comparison, so a trailing separator or a case difference in either path
			// prevents a match.
			if (location.toOSString().equals(server.getDocumentRoot())) {
				return server;
			}
		}
		return ServersManager.getDefaultServer(null);
	}

	/**
	 * On show, it refreshes the first page's data, then fills or refreshes the fields and
	 * revalidates. On hide, it records whether the user moved the base path away from the /name/
	 * default.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			
			// Runs first so that data from the first page is current before the project name and
			// location are used below.
			firstPage.updateData();
			serverCombo.setFocus();
			if (!inited) {
				initWidgetsValues();
			} else {
				if (shouldUpdateBaseURL) {
					updateBaseURL();
				}
			}
			setPageComplete(validatePage());
		} else {
			// Example: with project demo, leaving the page with base path /app/ clears the flag.
			// Renaming the project and coming back then keeps /app/ instead of rewriting it.
			if (!basePathText.getText().equals("/" +fProjectProvider.getProjectName() + "/")
					) {
				shouldUpdateBaseURL = false;
			}
		}
		
		super.setVisible(visible);
	}

	/**
	 * Dispatches on the selected mode; the no-server mode is always valid and clears any message
	 * left by another mode.
	 */
	private boolean validatePage() {
		
		if (basicButton.getSelection()) {
			return validateBasic();
		} else if (deployButton.getSelection()) {
			return validateDeploy();
		}
		setMessage(null);
		setErrorMessage(null);
		return true;
	}

	/**
	 * The page is complete only once a target is selected, and the missing-target hint is shown as
	 * a regular message. The null check covers a call made before the deploy panel is built.
	 */
	private boolean validateDeploy() {

		if (zendServerCombo != null && zendServerCombo.getSelected() == null) {
			setMessage(Messages.NewProjectServerPage_9);
			return false;
		}
		return true;
	}

	private boolean validateBasic() {
		
		String url = getProjectURL();
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			setMessage(null);
			setErrorMessage(Messages.NewProjectServerPage_6);
			return false;
		}
		setMessage(null);
		setErrorMessage(null);
		return true;
	}

	private String getProjectURL() {
		String host = serverCombo.getText();
		String path = basePathText.getText();
		return host + path;
	}

	/**
	 * Builds the deployment panel: a description, a targets combo whose selection revalidates the
	 * page, and a target-type chooser whose type property change launches the create-target
	 * wizard.
	 */
	private void createDeployPage() {
		page2 = new Composite(contentPanel, SWT.NONE);
		page2.setLayout(new GridLayout(2, false));
		page2.setLayoutData(new GridData(GridData.FILL_BOTH));

		Text descText = new Text(page2, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 650;
		data.horizontalSpan = 2;

		descText.setLayoutData(data);
		data.verticalAlignment = GridData.END;

		descText.setBackground(page2.getBackground());

		descText.setText(Messages.NewProjectCreationPage_3);

		// Two filler labels fill one row of the two-column grid, leaving a gap below the
		// description.
		new Label(page2, SWT.NONE);
		new Label(page2, SWT.NONE);
		Listener listener = new Listener() {

			public void handleEvent(Event event) {
				setPageComplete(validatePage());

			}
		};
		zendServerCombo = new TargetsCombo();
		zendServerCombo.setLabel(Messages.NewProjectServerPage_12);
		zendServerCombo.createControl(page2);
		zendServerCombo.getCombo().addListener(SWT.Selection, listener);

		Contribution[] elements = NewTargetContributionsFactory.getElements();
		selectTargetType = new SelectTargetType(elements);
		selectTargetType.addPropertyChangeListener("type", new PropertyChangeListener() { //$NON-NLS-1$

					public void propertyChange(final PropertyChangeEvent evt) {
						String type = (String) evt.getNewValue();
						// Null types are ignored, so only an actual type choice opens the wizard.
						if (type == null) {
							return;
						}
						createNewTarget(type);
					}
				});
		Composite c = new Composite(page2, SWT.NONE);
		c.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		c.setLayoutData(gd);
		selectTargetType.create(c);
	}

	/**
	 * Opens the create-target wizard for the chosen type and clears the chooser before the dialog
	 * opens, whatever the outcome. After OK, it adds every returned target to the targets manager
	 * and selects the first one in the combo.
	 */
	protected void createNewTarget(String type) {

		CreateTargetWizard ctw = new CreateTargetWizard();
		ctw.setType(type);
		final WizardDialog dialog = ctw.createDialog(getShell());
		dialog.setTitle(Messages.NewProjectServerPage_4);
		selectTargetType.clearSelection();
		if (dialog.open() != Window.OK) {
			return;
		}

		// The first created target becomes the selection, but every returned target is added to
		// the manager. A wizard that returns no targets leaves the page as a cancel does.
		IZendTarget[] targets = ctw.getTarget();
		if (targets == null) {
			return;
		}
		if (targets.length > 0) {
			selectedTarget = targets[0];
		}
		TargetsManager tm = TargetsManagerService.INSTANCE.getTargetManager();
		for (IZendTarget t : targets) {
			// Each add failure is reported through the status manager with a visible dialog, and
			// the loop goes on with the remaining targets.
			try {
				tm.add(t, true);
			} catch (TargetException e) {
				StatusManager.getManager().handle(
						new Status(IStatus.ERROR, "org.weldevex.php.zendserver.deployment.ui", e.getMessage(), e), //$NON-NLS-1$
						StatusManager.SHOW);
			} catch (LicenseExpiredException e) {
				StatusManager.getManager().handle(
						new Status(IStatus.ERROR, "org.weldevex.php.zendserver.deployment.ui", e.getMessage(), e), //$NON-NLS-1$
						StatusManager.SHOW);
			}
		}

		if (selectedTarget != null) {
			updateAndSelectTarget(selectedTarget.getId());
		}

	}

	/**
	 * Deferred with asyncExec so the combo reloads its items and selects the id after the current
	 * event finishes. The disposal check avoids scheduling work for a widget that is already gone.
	 */
	protected void updateAndSelectTarget(final String id) {
		Combo widget = zendServerCombo.getCombo();
		if (widget != null && !widget.isDisposed()) {
			widget.getDisplay().asyncExec(new Runnable() {
				public void run() {
					zendServerCombo.updateItems();
					zendServerCombo.select(id);
					setPageComplete(validatePage());
				}
			});
		}
	}

	/**
	 * Builds the basic-server panel: a host combo, a base-path field and a label showing their
	 * concatenated URL. One listener serves the combo's Modify and Selection events and the
	 * field's Modify events.
	 */
	private void createBasicPage() {

		page1 = new Composite(contentPanel, SWT.NONE);
		page1.setLayout(new GridLayout(2, false));
		page1.setLayoutData(new GridData(GridData.FILL_BOTH));

		Text descText = new Text(page1, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 650;
		data.horizontalSpan = 2;

		descText.setLayoutData(data);
		data.verticalAlignment = GridData.END;

		descText.setBackground(page1.getBackground());

		descText.setText(Messages.NewProjectServerPage_20);

		new Label(page1, SWT.NONE);// fillers
		new Label(page1, SWT.NONE);// fillers

		Label hostLabel = new Label(page1, SWT.NONE);
		hostLabel.setText(Messages.NewProjectServerPage_17);
		serverCombo = new Combo(page1, SWT.NONE);
		serverCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Listener listener = new Listener() {

			public void handleEvent(Event event) {
				// Selection events only handle the trailing create entry; edits arrive as Modify
				// events, which update the URL label and validation.
				if (event.type == SWT.Selection) {
					// check if the selection is the last one - "create a new
					// server" choice
					if (serverCombo.getSelectionIndex() == serverCombo.getItemCount() - 1) {

						Server server = getServerFromWizard();
						if (server != null) {
							serverCombo.setText(server.getBaseURL());
						} else {
							serverCombo.setText("");
						}
					}
				} else {
					updateBasicServerPanel();
				}
			}
		};
		serverCombo.addListener(SWT.Modify, listener);
		serverCombo.addListener(SWT.Selection, listener);

		Label basePathLabel = new Label(page1, SWT.NONE);
		basePathLabel.setText(Messages.NewProjectServerPage_18);
		basePathText = new Text(page1, SWT.BORDER);
		basePathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The base-path field only sends Modify events, so its edits always go to
		// updateBasicServerPanel.
		basePathText.addListener(SWT.Modify, listener);

		new Label(page1, SWT.NONE);// fillers
		new Label(page1, SWT.NONE);// fillers
		Label urlLabel = new Label(page1, SWT.NONE);
		urlLabel.setText(Messages.NewProjectServerPage_19);
		// Shows host plus base path and is refreshed on every edit through updateBasicServerPanel.
		projectUrlLabel = new Label(page1, SWT.NONE);
		projectUrlLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		
	}

	protected void updateBasicServerPanel() {
		
		projectUrlLabel.setText(getProjectURL());
		setPageComplete(validatePage());

	}

	/**
	 * Makes the selected radio's panel the top control and lays out again so the change shows;
	 * radio behaviour leaves only one of the three checks true.
	 */
	protected void updateContent() {
		if (noServerButton.getSelection()) {
			stackLayout.topControl = page0;
		}
		if (basicButton.getSelection()) {
			stackLayout.topControl = page1;
		}
		if (deployButton.getSelection()) {
			stackLayout.topControl = page2;
		}

		contentPanel.layout();
	}

	/**
	 * Copies the chosen mode into the shared field data. Basic mode fills the widgets first if the
	 * page was never shown, so host and base path are not read from an empty form. Fields
	 * belonging to the other modes keep whatever values fData already had.
	 */
	public void updateData() {
		if (noServerButton.getSelection()) {
			fData.setServerType(ServerConfig.NO_SERVER);
			fData.setDeploymentEnabled(false);
		}
		if (basicButton.getSelection()) {
			fData.setServerType(ServerConfig.BASIC_SERVER);
			if (!inited) {
				initWidgetsValues();
			}
			fData.setHost(serverCombo.getText());
			fData.setBasePath(basePathText.getText());
			fData.setDeploymentEnabled(false);
		}
		if (deployButton.getSelection()) {
			fData.setServerType(ServerConfig.ZEND_SERVER);
			fData.setTarget(zendServerCombo.getSelected());
			fData.setDeploymentEnabled(true);
		}
	}

	/**
	 * Opens the server wizard on the active workbench window's shell. On finish it reads the
	 * server from the wizard model, then adds and saves it through ServersManager; it returns null
	 * on cancel or when the model holds no server.
	 */
	protected Server getServerFromWizard() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		Server theServer = null;
		ServerWizard wizard = new ServerWizard();
		ClosableWizardDialog dialog = new ClosableWizardDialog(shell, wizard);
		if (dialog.open() == Window.CANCEL) {
			return null;
		}
		theServer = (Server) wizard.getRootFragment().getWizardModel().getObject("server");
		if (theServer != null) {
			ServersManager.addServer(theServer);
			ServersManager.save();
		}
		return theServer;
	}
}
