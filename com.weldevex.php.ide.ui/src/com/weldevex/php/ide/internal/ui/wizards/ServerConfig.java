package com.weldevex.php.ide.internal.ui.wizards;

/**
 * The server setups a project can choose: no server, a basic server or Zend Server.
 */
public enum ServerConfig {
	NO_SERVER, BASIC_SERVER, ZEND_SERVER
}
