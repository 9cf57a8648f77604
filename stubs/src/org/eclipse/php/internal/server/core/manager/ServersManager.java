/* Stand-in for PDT's ServersManager: the PHP servers, kept in the instance node "org.eclipse.php.server.core", and the workspace's and each project's default server (not the real PDT code). */
package org.eclipse.php.internal.server.core.manager;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.php.internal.server.core.Server;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public final class ServersManager {

	private static final String NODE = "org.eclipse.php.server.core"; //$NON-NLS-1$
	private static final String SERVERS = "servers"; //$NON-NLS-1$
	private static final String DEFAULT_SERVER = "defaultServer"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String HOST = "host"; //$NON-NLS-1$
	private static final String BASE_URL = "baseURL"; //$NON-NLS-1$
	private static final String DOCUMENT_ROOT = "documentRoot"; //$NON-NLS-1$

	private static List<Server> servers;

	private ServersManager() {
	}

	public static synchronized Server[] getServers() {
		return servers().toArray(new Server[0]);
	}

	public static synchronized Server getServer(String name) {
		for (Server server : servers()) {
			if (server.getName().equals(name)) {
				return server;
			}
		}
		return null;
	}

	/** Adds the server, or puts it in the place of the one with the same name. */
	public static synchronized void addServer(Server server) {
		List<Server> list = servers();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(server.getName())) {
				list.set(i, server);
				return;
			}
		}
		list.add(server);
	}

	public static synchronized void save() {
		IEclipsePreferences root = InstanceScope.INSTANCE.getNode(NODE);
		try {
			if (root.nodeExists(SERVERS)) {
				root.node(SERVERS).removeNode();
			}
			Preferences node = root.node(SERVERS);
			List<Server> list = servers();
			for (int i = 0; i < list.size(); i++) {
				Server server = list.get(i);
				Preferences child = node.node(Integer.toString(i));
				child.put(NAME, nonNull(server.getName()));
				child.put(HOST, nonNull(server.getHost()));
				child.put(BASE_URL, nonNull(server.getBaseURL()));
				child.put(DOCUMENT_ROOT, nonNull(server.getDocumentRoot()));
			}
			root.flush();
		} catch (BackingStoreException e) {
			ILog.of(ServersManager.class).error("Cannot save the servers", e); //$NON-NLS-1$
		}
	}

	/** A null project sets the workspace default. */
	public static synchronized void setDefaultServer(IProject project, Server server) {
		IEclipsePreferences node = defaultsNode(project);
		node.put(DEFAULT_SERVER, server.getName());
		try {
			node.flush();
		} catch (BackingStoreException e) {
			ILog.of(ServersManager.class).error("Cannot save the default server", e); //$NON-NLS-1$
		}
	}

	/**
	 * The project's default server; for a null project or one without its own, the workspace default, else the first
	 * server, else null.
	 */
	public static synchronized Server getDefaultServer(IProject project) {
		if (project != null) {
			Server server = getServer(defaultsNode(project).get(DEFAULT_SERVER, null));
			if (server != null) {
				return server;
			}
		}
		Server server = getServer(defaultsNode(null).get(DEFAULT_SERVER, null));
		if (server != null) {
			return server;
		}
		List<Server> list = servers();
		return list.isEmpty() ? null : list.get(0);
	}

	private static IEclipsePreferences defaultsNode(IProject project) {
		return project == null ? InstanceScope.INSTANCE.getNode(NODE) : new ProjectScope(project).getNode(NODE);
	}

	/** The servers, loaded from the preferences on first use; a workspace without any has a local default server. */
	private static List<Server> servers() {
		if (servers == null) {
			servers = new ArrayList<Server>();
			IEclipsePreferences root = InstanceScope.INSTANCE.getNode(NODE);
			try {
				if (root.nodeExists(SERVERS)) {
					Preferences node = root.node(SERVERS);
					String[] children = node.childrenNames();
					Arrays.sort(children, (a, b) -> Integer.compare(index(a), index(b)));
					for (String childName : children) {
						Preferences child = node.node(childName);
						try {
							servers.add(new Server(child.get(NAME, ""), child.get(HOST, ""), //$NON-NLS-1$ //$NON-NLS-2$
									child.get(BASE_URL, ""), child.get(DOCUMENT_ROOT, ""))); //$NON-NLS-1$ //$NON-NLS-2$
						} catch (MalformedURLException e) {
							// a stored server with a broken URL is dropped
						}
					}
				}
				if (servers.isEmpty()) {
					servers.add(new Server("Default PHP Web Server", "localhost", "http://localhost", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			} catch (BackingStoreException | MalformedURLException e) {
				ILog.of(ServersManager.class).error("Cannot load the servers", e); //$NON-NLS-1$
			}
		}
		return servers;
	}

	private static String nonNull(String value) {
		return value == null ? "" : value; //$NON-NLS-1$
	}

	private static int index(String childName) {
		try {
			return Integer.parseInt(childName);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
