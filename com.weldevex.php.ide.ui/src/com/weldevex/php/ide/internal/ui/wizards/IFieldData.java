/*
 * Declares only getters for the new-project settings: PHP version, Zend Framework choice, server
 * setup, deployment target and credentials, and the libraries.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;

import org.eclipse.php.internal.core.PHPVersion;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * The wizard's choices as the project creation operation reads them.
 */
public interface IFieldData {

	boolean isZendFramework();

	PHPVersion getPHPVersion();

	ZendFrameworkLib getZendframeworkLib();

	boolean isDeploymentEnabled();

	ServerConfig getServerConfig();

	IZendTarget getTarget();

	String getHost();

	String getBasePath();

	String getKey();

	String getSecretKey();

	/**
	 * NewCloudProjectOperation.postCreation handles a null result here as no libraries.
	 */
	LibObject[] getLibs();
}
