/*
 * Command handler that passes a fixed web address to the operating system's associated program
 * through Program.launch, returning null because the command yields no value.
 */
package com.weldevex.php.ide.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.program.Program;

public class ZendStoreHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		Program.launch("http://www.vendor.example/inproduct/ide/menustore");
		return null;
	}

}
