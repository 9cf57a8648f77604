package com.weldevex.php.ide.internal.ui.wizards;

/**
 * The two server setups a project can choose: a basic server or Zend Server.
 */
public enum ServerConfig {
	BASIC_SERVER, ZEND_SERVER
}
