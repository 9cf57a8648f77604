package com.weldevex.php.ide.ui.handlers;

import static com.weldevex.php.ide.internal.ui.wizards.WizardTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Help > PHP Store hands the store page to the system's program for URLs: in the test runtime
 * that is url-recorder.desktop (see the pom's XDG homes), which writes the URL down.
 */
public class ZendStoreHandlerTest {

	@Test
	public void helpMenuOpensStorePageWithProgramForUrls() throws Exception {
		Path launched = Path.of(System.getenv("XDG_DATA_HOME"), "launched-url");
		Files.deleteIfExists(launched);
		chooseMenu("Help", "PHP Store");
		waitUntil(() -> launched.toFile().length() > 0);
		assertEquals("http://www.vendor.example/inproduct/ide/menustore", Files.readString(launched));
	}
}
