/*
 * Stands in for the offer server the SDK (com.belmetix.mobile.sdk.BelmetixSDK) talks to: a plain
 * HTTP server on this machine. GET /ad serves one ad at a time, taking turns; GET /offers?count=N
 * a list of up to N offers; GET /logo.png the logo; GET /privacy a plain policy page.
 * POST /impression, /confirm and /register are kept in memory, one body per request.
 * The ads and offers come from offers.json beside this file, one object per line under its "ads"
 * or "offers" line; they are served as written.
 * Start from the project root: java -cp target/classes com.belmetix.server.OfferServer 8642
 */
package com.belmetix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfferServer implements HttpHandler {

	private static final String DIR = "stubs/com/belmetix/server/";
	
	public final List<String> impressions = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> confirmations = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
	
	private final List<String> ads = new ArrayList<String>();
	private final List<String> offers = new ArrayList<String>();
	private final byte[] logo;
	private final HttpServer server;
	private int nextAd = 0;
	
	private OfferServer(int port) throws IOException {
		List<String> section = null;
		for (String line: Files.readAllLines(Paths.get(DIR + "offers.json"), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("\"ads\"")) {
				section = ads;
			} else if (line.startsWith("\"offers\"")) {
				section = offers;
			} else if (section != null && line.startsWith("{")) {
				section.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
			}
		}
		logo = Files.readAllBytes(Paths.get(DIR + "logo.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}
	
	public static OfferServer start(int port) throws IOException {
		return new OfferServer(port);
	}
	
	public void stop() {
		server.stop(0);
	}
	
	private static String param(String query, String name) {
		if (query != null) {
			for (String pair: query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}
	
	private String offerList(int count) {
		StringBuilder sb = new StringBuilder("[");
		int added = 0;
		for (String offer: offers) {
			if (added < count) {
				sb.append(added++ == 0 ? "" : ",").append(offer);
			}
		}
		return sb.append("]").toString();
	}
	
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String type = "application/json";
		int status = 200;
		byte[] body;
		if (exchange.getRequestMethod().equals("POST")) {
			List<String> record = path.equals("/impression") ? impressions
				: path.equals("/confirm") ? confirmations
				: path.equals("/register") ? registrations : null;
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				received.write(buffer, 0, n);
			}
			if (record != null) {
				record.add(received.toString("UTF-8"));
			} else {
				status = 404;
			}
			body = "{}".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/ad")) {
			synchronized (this) {
				body = ads.get(nextAd).getBytes(StandardCharsets.UTF_8);
				nextAd = (nextAd + 1) % ads.size();
			}
		} else if (path.equals("/offers")) {
			String count = param(query, "count");
			String list = offerList(count == null ? offers.size() : Integer.parseInt(count));
			body = list.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/logo.png")) {
			type = "image/png";
			body = logo;
		} else if (path.equals("/privacy")) {
			type = "text/html";
			body = "<html><body><h1>Privacy policy</h1><p>Your details go only to the offers you confirm.</p></body></html>"
				.getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			type = "text/plain";
			body = "Not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
	
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		start(port);
		System.out.println("Offer server on http://127.0.0.1:" + port + "/");
	}
}
