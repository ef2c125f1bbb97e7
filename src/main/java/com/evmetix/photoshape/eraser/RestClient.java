package com.evmetix.photoshape.eraser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL and keeps the response body as text.
 */
public class RestClient {

	public static final int GET = 0;

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/**
	 * Sends the request and reads the whole body into the response. Only GET (0) is used.
	 */
	public void execute(int method) throws IOException {
		if (method != GET) {
			throw new IllegalArgumentException("Unsupported method: " + method);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setRequestMethod("GET");
		try {
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			input.close();
			response = output.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The body read by the last execute, or null before it.
	 */
	public String getResponse() {
		return response;
	}
}
