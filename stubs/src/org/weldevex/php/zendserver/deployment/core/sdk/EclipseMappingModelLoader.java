/* Stand-in for the vendor deployment plug-in's EclipseMappingModelLoader: the stand-in SDK loads no mapping model, so it carries nothing (not the vendor's code). */
package org.weldevex.php.zendserver.deployment.core.sdk;

public class EclipseMappingModelLoader {
}
