// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl;

public class WsdlOperation {
}
