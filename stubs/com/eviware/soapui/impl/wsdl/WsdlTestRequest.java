// Stand-in for the SoapUI API, which Maven Central does not serve in a usable form (see README).
package com.eviware.soapui.impl.wsdl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * A SOAP request, posted as text/xml, and the last response it got.
 */
public class WsdlTestRequest {

	public static class Response {

		private final int statusCode;
		private final byte[] rawResponseData;
		private final long timeTaken;

		Response(int statusCode, byte[] rawResponseData, long timeTaken) {
			this.statusCode = statusCode;
			this.rawResponseData = rawResponseData;
			this.timeTaken = timeTaken;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public byte[] getRawResponseData() {
			return rawResponseData;
		}

		public long getContentLength() {
			return rawResponseData.length;
		}

		/**
		 * Milliseconds from sending the request to reading the whole response.
		 */
		public long getTimeTaken() {
			return timeTaken;
		}
	}

	private Response response;

	public Response getResponse() {
		return response;
	}

	/**
	 * Posts the content to the endpoint; the response is null when the server gave none.
	 */
	public Response submit(String endpoint, String content) {
		response = null;
		long start = System.currentTimeMillis();
		try {
			HttpURLConnection connection = (HttpURLConnection) URI.create(endpoint).toURL().openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(content.getBytes(StandardCharsets.UTF_8));
			}
			int statusCode = connection.getResponseCode();
			InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			byte[] data = in == null ? new byte[0] : in.readAllBytes();
			response = new Response(statusCode, data, System.currentTimeMillis() - start);
		} catch (IOException | IllegalArgumentException e) {
			System.out.println("No response from " + endpoint + ": " + e);
		}
		return response;
	}
}
