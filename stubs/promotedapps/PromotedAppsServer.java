/*
 * Stand-in for the promoted-apps web service that AppHelper.home_static_url and
 * AppHelper.market_app_url name. It answers POST /home_static and GET /market_app with the
 * JSON list in stubs/promoted-apps.json, and serves each app's icon at /icons/N.png as a small
 * solid-colour PNG that it paints itself. Run it with
 *   java -cp target/classes promotedapps.PromotedAppsServer [port] [json file]
 * or start it from a test with PromotedAppsServer.start(0, file).
 */
package promotedapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class PromotedAppsServer {

	public static final int DEFAULT_PORT = 8765;
	public static final String DEFAULT_JSON = "stubs/promoted-apps.json";

	private static final int ICON_SIZE = 96;

	/**
	 * Reads the JSON file, binds to localhost on the port (0 picks a free one) and starts
	 * answering. "${base}" in the file becomes this server's http://localhost:PORT.
	 */
	public static HttpServer start(int port, File json) throws IOException {
		System.setProperty("java.awt.headless", "true");
		String template = new String(Files.readAllBytes(json.toPath()), "UTF-8");

		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		String base = "http://localhost:" + server.getAddress().getPort();
		final byte[] body = template.replace("${base}", base).getBytes("UTF-8");

		server.createContext("/home_static", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				System.out.println("home_static: "
						+ URLDecoder.decode(form, "UTF-8"));
				send(exchange, 200, "application/json; charset=utf-8", body);
			}
		});
		server.createContext("/market_app", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "application/json; charset=utf-8", body);
			}
		});
		server.createContext("/icons/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath()
						.substring("/icons/".length());
				if (!name.matches("[0-9]+\\.png")) {
					send(exchange, 404, "text/plain", "No such icon".getBytes("UTF-8"));
					return;
				}
				int number = Integer.parseInt(name.substring(0, name.length() - 4));
				send(exchange, 200, "image/png", paintIcon(number));
			}
		});
		server.start();
		return server;
	}

	/**
	 * Optional arguments: port (default 8765) and JSON file (default stubs/promoted-apps.json).
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File json = new File(args.length > 1 ? args[1] : DEFAULT_JSON);
		HttpServer server = start(port, json);
		String base = "http://localhost:" + server.getAddress().getPort();
		System.out.println("Promoted-apps stand-in serving " + json);
		System.out.println("  POST " + base + "/home_static");
		System.out.println("  GET  " + base + "/market_app");
		System.out.println("  GET  " + base + "/icons/N.png");
	}

	/**
	 * A square PNG filled with one colour; the hue steps by the golden ratio so each number
	 * gets a clearly different colour.
	 */
	private static byte[] paintIcon(int number) throws IOException {
		float hue = (number * 0.618034f) % 1f;
		int rgb = Color.HSBtoRGB(hue, 0.75f, 0.9f);
		BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE,
				BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < ICON_SIZE; y++) {
			for (int x = 0; x < ICON_SIZE; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ImageIO.write(image, "png", output);
		return output.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type,
			byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}
}
