/*
 * Defines string IDs for wizard pages and remote-connection screens, each built by appending a
 * topic suffix to one shared prefix.
 */
package com.weldevex.php.ide.internal.ui.utils;

/**
 * Provides help control IDs for Zend Studio
 */
public interface IStudioHelpContextIds {

	/**
	 * PREFIX has no final modifier, but interface fields are implicitly public static final, so
	 * this and every concatenation below are compile-time constants.
	 */
	public static String PREFIX = "com.weldevex.php.help."; //$NON-NLS-1$

	// new local project
	public final static String CREATING_A_NEW_LOCAL_PROJECT = PREFIX + "creating_a_new_local_project"; //$NON-NLS-1$
	public final static String CREATING_A_NEW_PROJECT_FROM_A_REMOTE_SERVER = PREFIX + "creating_a_new_project_from_a_remote_server"; //$NON-NLS-1$
	public final static String CREATING_PROJECT_SERVER_PAGE = PREFIX + "creating_project_server_page"; //$NON-NLS-1$
	/**
	 * For example, this resolves to com.weldevex.php.help.creating_project_lib_page; only the
	 * string value matters to whoever looks it up, so renaming a constant keeps the ID while
	 * editing a suffix changes it.
	 */
	public final static String CREATING_PROJECT_LIB_PAGE = PREFIX + "creating_project_lib_page"; //$NON-NLS-1$
	public final static String CREATING_REMOTE_PROJECT_FILTER_PAGE = PREFIX + "creating_remote_project_server_page"; //$NON-NLS-1$
	public final static String CREATING_PROJECT_FROM_EXISTING_PAGE = PREFIX + "creating_a_new_project_from_an_existing_directory"; //$NON-NLS-1$
	// RSE
	public final static String ADD_REMOTE_CONNECTION_PROFILE = PREFIX + "add_remote_connection_profile"; //$NON-NLS-1$
	public final static String WORKING_WITH_REMOTE_CONNECTION_PROFILES = PREFIX + "working_with_remote_connection_profiles"; //$NON-NLS-1$
	public final static String REMOTE_SERVER_SUPPORT_PROPERTIES = PREFIX + "remote_server_support_properties"; //$NON-NLS-1$

	public static final String CREATE_NEW_PHP_REMOTE_PROJECT = PREFIX + "create_new_php_remote_project"; //$NON-NLS-1$

	public static final String DOWNLOAD_DATA_FROM_REMOTE_SERVER = PREFIX + "download_data_from_remote_server"; //$NON-NLS-1$

	public static final String WORKING_WITH_INCLUSION_EXCLUSION_PATTERNS = PREFIX + "working_with_inclusion_exclusion_patterns"; //$NON-NLS-1$
	public static final String UPLOAD_DATA_TO_REMOTE_SERVER = PREFIX + "upload_data_to_remote_server"; //$NON-NLS-1$ 
}
