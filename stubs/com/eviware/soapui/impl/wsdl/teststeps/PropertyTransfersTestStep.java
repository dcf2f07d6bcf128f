// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl.teststeps;

/**
 * A step type that this stand-in does not load or run.
 */
public class PropertyTransfersTestStep {
}
