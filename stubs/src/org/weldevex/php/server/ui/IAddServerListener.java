/* Stand-in for the vendor's IAddServerListener: told when a ServersCombo has added a server (not the vendor's code). */
package org.weldevex.php.server.ui;

public interface IAddServerListener {

	void serverAdded(String name);
}
