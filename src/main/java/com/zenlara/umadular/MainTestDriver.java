package com.zenlara.umadular;

import com.eviware.soapui.support.SoapUIException;

import java.io.IOException;

public class MainTestDriver {

	public static void main(String[] args) throws IOException, SoapUIException, Exception {
		try {
			// The first argument is required; without it the catch below prints the error and
			// exits with status 1.
			DDGlobal.SOAPUIProjectFileLocation = args[0];
			ModularSOAPUITestsExecutor.triggerModularSOAPUITests();
		} catch (Exception e) {
			System.out.print("Check the arguments and correct them " + e.getMessage());
			System.exit(1);
		}

	}

}
