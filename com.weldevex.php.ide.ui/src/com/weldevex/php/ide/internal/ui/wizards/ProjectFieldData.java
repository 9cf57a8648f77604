/*
 * Mutable holder for the choices gathered by the new-project wizard pages: PHP version, framework
 * library, server mode with host and base path, deployment target, keys and libraries. Pages write
 * values through the setters, as NewProjectServerPage.updateData does, and other code reads them
 * through IFieldData. Nothing is validated here.
 */
package com.weldevex.php.ide.internal.ui.wizards;

import com.weldevex.php.ide.internal.core.utils.LibObject;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.phpunit.model.PhpUnitContainerInitializer;

import org.eclipse.php.internal.core.PHPVersion;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.sdklib.target.IZendTarget;

public class ProjectFieldData implements IFieldData {

	private boolean isZendFramework;
	private String zfLibVersion;
	private PHPVersion phpVersion;
	private ZendFrameworkLib zendframeworkLib;
	/**
	 * The server page sets this to true only in deployment mode and to false in the other two
	 * modes.
	 */
	private boolean isDeploymentEnabled;
	private String hostUrl;
	private String basePath;
	private ServerConfig serverConfig;
	private String secretKey;
	private String key;
	private LibObject[] libs;
	private IZendTarget target;
	

	public String getZfLibVersion() {
		return zfLibVersion;
	}

	public void setZfLibVersion(String zfLibVersion) {
		this.zfLibVersion = zfLibVersion;
	}

	public boolean isZendFramework() {
		return isZendFramework;
	}

	public PHPVersion getPHPVersion() {
		return phpVersion;
	}

	public ZendFrameworkLib getZendframeworkLib() {
		return zendframeworkLib;
	}

	public boolean isDeploymentEnabled() {
		return isDeploymentEnabled;
	}

	public void setZendFramework(boolean isZendFramework) {
		this.isZendFramework = isZendFramework;
	}

	public void setPhpVersion(PHPVersion phpVersion) {
		this.phpVersion = phpVersion;
	}

	public void setZendframeworkLib(ZendFrameworkLib zendframeworkLib) {
		this.zendframeworkLib = zendframeworkLib;
	}

	public void setDeploymentEnabled(boolean isDeploymentEnabled) {
		this.isDeploymentEnabled = isDeploymentEnabled;
	}

	/**
	 * Stored as serverConfig and returned by getServerConfig.
	 */
	public void setServerType(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public void setHost(String url) {
		this.hostUrl = url;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public String getHost() {
		return hostUrl;
	}

	public ServerConfig getServerConfig() {
		return serverConfig; 
	}

	public String getBasePath() {
		return basePath;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getKey() {
		return key;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLibs(LibObject[] libs) {
		this.libs = libs;
	}
	
	/**
	 * When no libraries were set, the project uses the framework and the PHPUnit plugin is
	 * available, it stores a single PHPUnit container library and returns that. Later calls return
	 * the same array even if those conditions change; otherwise the stored value is returned,
	 * possibly null.
	 */
	public LibObject[] getLibs() {
		if ((libs == null || libs.length == 0) && isZendFramework() && ProjectUtils.isPHPUnitPluginAvailable()) {
			libs = new LibObject [] {new LibObject("PHPUnit", PhpUnitContainerInitializer.CONTAINER, true)}; //$NON-NLS-1$
		}
		return libs;
	}

	public void setTarget(IZendTarget target) {
		this.target = target;
	}
	
	public IZendTarget getTarget() {
		return target;
	}
	
}
