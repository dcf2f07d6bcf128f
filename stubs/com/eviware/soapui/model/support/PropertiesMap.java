// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.model.support;

import java.util.HashMap;

/**
 * Properties handed to a test case run; the run returns them as its context.
 */
public class PropertiesMap extends HashMap<String, Object> {
}
