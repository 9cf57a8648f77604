/* Stand-in for the vendor's IServerFilter: decides which PHP servers a ServersCombo lists (not the vendor's code). */
package org.weldevex.php.server.ui;

import org.eclipse.php.internal.server.core.Server;

public interface IServerFilter {

	boolean accept(Server server);
}
