/*
 * Loads the wizard pages' user-visible texts from a properties bundle into public static String
 * fields using Eclipse NLS. The static block calls NLS.initializeMessages once, when the class is
 * first used, and NLS then assigns each field by reflection. Class initialization completes before
 * any caller can read a field, so every read sees the loaded text. Callers read the fields
 * directly; for example, the local PHP project wizard's constructor takes its window title from
 * one of them.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Holder for localized wizard strings. At class load, NLS fills each public static String field
 * from the bundle entry whose key equals the field name.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle. It resolves to messages.properties in this package.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.ide.internal.ui.wizards.messages"; //$NON-NLS-1$
	/**
	 * Field names must match the bundle keys exactly, so renaming a field without renaming its key
	 * breaks that message. Declaration order and gaps in numeric suffixes do not matter.
	 */
	public static String LibPathsOperation_LibPathsJob;
	/**
	 * NLS assigns only fields that are public and static and not final. A field declared final or
	 * non-public is skipped and keeps its Java default, so new entries must copy this exact form.
	 */
	public static String AbstractInstallFeatureWizard_0;
	public static String AbstractNewProjectCreationPage_0;
	public static String AbstractNewProjectCreationPage_1;
	public static String AbstractNewProjectCreationPage_2;
	public static String AbstractNewProjectCreationPage_3;
	public static String NewCloudProjectPage_ApplicationLabel;
	public static String NewCloudProjectPage_CannotContainError;
	public static String NewCloudProjectPage_CannotStartError;
	public static String NewCloudProjectPage_ComposerSupportLabel;
	public static String NewCloudProjectPage_ContainerLabel;
	public static String NewCloudProjectPage_CreateNewLabel;
	public static String NewCloudProjectPage_Description;
	public static String NewCloudProjectPage_EnterLocationMessage;
	public static String NewCloudProjectPage_EnterNameMessage;
	public static String NewCloudProjectPage_PageTitle;
	public static String NewCloudProjectPage_ProjectExistsErrorMessage;
	public static String NewCloudProjectPage_Refresh;
	public static String NewCloudProjectPage_SelectedExistsWarning;
	public static String NewCloudProjectPage_SelectExistingMessage;
	public static String NewCloudProjectPage_SelectTargetMessage;
	public static String NewCloudProjectPage_UseExistingLabel;
	/**
	 * The NewLocalPHPProjectWizard constructor uses NewLocalPHPProjectWizard_8 below as its window
	 * title. Removing or renaming that key changes the title shown when the wizard opens.
	 */
	public static String NewLocalPHPProjectWizard_0;
	public static String NewLocalPHPProjectWizard_1;
	public static String NewLocalPHPProjectWizard_3;
	public static String NewLocalPHPProjectWizard_4;
	public static String NewLocalPHPProjectWizard_6;
	public static String NewLocalPHPProjectWizard_7;
	public static String NewLocalPHPProjectWizard_8;
	public static String NewLocalPHPProjectWizard_9;
	public static String NewPHPClassWizard_Title;
	public static String NewPHPClassWizard_PageTitle;
	public static String NewPHPClassWizard_Description;
	public static String NewPHPClassWizard_FolderLabel;
	public static String NewPHPClassWizard_NameLabel;
	public static String NewPHPClassWizard_SelectFolderError;
	public static String NewPHPClassWizard_EnterNameError;
	public static String NewPHPClassWizard_FileExistsError;
	public static String NewProjectCreationPage_0;
	public static String NewProjectCreationPage_1;
	public static String NewProjectCreationPage_10;
	public static String NewProjectCreationPage_11;
	public static String NewProjectCreationPage_12;
	public static String NewProjectCreationPage_13;
	public static String NewProjectCreationPage_14;
	public static String NewProjectCreationPage_15;
	public static String NewProjectCreationPage_16;
	public static String NewProjectCreationPage_17;
	public static String NewProjectCreationPage_18;
	public static String NewProjectCreationPage_19;
	public static String NewProjectCreationPage_2;
	public static String NewProjectCreationPage_20;
	public static String NewProjectCreationPage_21;
	public static String NewProjectCreationPage_22;
	public static String NewProjectCreationPage_23;
	public static String NewProjectCreationPage_24;
	public static String NewProjectCreationPage_25;
	public static String NewProjectCreationPage_26;
	public static String NewProjectCreationPage_3;
	public static String NewProjectCreationPage_4;
	public static String NewProjectCreationPage_5;
	public static String NewProjectCreationPage_6;
	public static String NewProjectCreationPage_7;
	public static String NewProjectCreationPage_8;
	public static String NewProjectCreationPage_9;
	public static String NewProjectLibPage_0;
	public static String NewProjectLibPage_1;
	public static String NewProjectLibPage_2;
	public static String NewProjectLibPage_3;
	public static String NewProjectLibPage_4;
	public static String NewProjectLibPage_5;
	public static String NewProjectLibPage_6;
	public static String NewProjectLibPage_8;
	public static String NewProjectLibPage_BuildInLabel;
	public static String NewProjectServerPage_0;
	public static String NewProjectServerPage_1;
	public static String NewProjectServerPage_12;
	public static String NewProjectServerPage_17;
	public static String NewProjectServerPage_18;
	public static String NewProjectServerPage_19;
	public static String NewProjectServerPage_2;
	public static String NewProjectServerPage_20;
	public static String NewProjectServerPage_3;
	public static String NewProjectServerPage_4;
	public static String NewProjectServerPage_5;
	public static String NewProjectServerPage_6;
	public static String NewProjectServerPage_7;
	public static String NewProjectServerPage_9;
	public static String NewProjectCreationOperation_2;
	public static String NewProjectCreationOperation_3;
	public static String NewProjectCreationOperation_1;
	public static String NewProjectCreationOperation_10;
	public static String NewProjectCreationOperation_11;
	public static String NewProjectCreationOperation_12;
	public static String NewProjectCreationOperation_0;
	public static String NewProjectCreationOperation_4;
	public static String NewProjectCreationOperation_5;
	public static String NewProjectCreationOperation_9;
	/**
	 * If the bundle has no entry for a field's key, NLS does not leave the field null. It stores a
	 * missing-message text that names the key, so a typo shows up as odd text in the dialog rather
	 * than as an exception.
	 */
	public static String NewProjectCreationOperation_InstallationRequired_Title;
	public static String NewProjectCreationOperation_InstallationRequired_Msg;
	public static String NewProjectFromExistingCreationPage_0;
	public static String NewProjectFromExistingCreationPage_1;
	public static String NewProjectFromExistingCreationPage_2;
	public static String NewProjectFromExistingCreationPage_Description;
	public static String NewProjectFromExistingCreationPage_Title;

	/**
	 * New fields belong above the static block and without initializers. Static initializers run
	 * in textual order, so an initialized field placed after the block would overwrite the text
	 * NLS just loaded.
	 */
	public static String NewProjectFromExistingWizard_Title;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; the class is only used through its static fields.
	 */
	private Messages() {
	}
}
