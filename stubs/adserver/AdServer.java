/*
 * Stand-in for the ad server, which is an outside ad service and is not rebuilt here. It serves
 * only what the SDK calls, on 127.0.0.1:
 *   POST /ts/image    the ads in ads.json beside this file, their URLs pointing at this server
 *   POST /data/count  keeps and prints each count report, answers {"code":100}
 *   GET  /files/NAME  the ad images and the demo APK in files/, with HTTP Range support
 * Any other path answers 404. Run alone: java stubs/adserver/AdServer.java [PORT]
 * (from the project root); tests start it in-process with AdServer.start(0).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final Path dir;
	private final HttpServer server;
	private final List<String> counts = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();

	private AdServer(Path dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts on the given port (0: any free one), serving the data in stubs/adserver. */
	public static AdServer start(int port) throws IOException {
		return new AdServer(Path.of("stubs", "adserver"), port);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The bodies of the count reports received so far, in order. */
	public List<String> counts() {
		return counts;
	}

	/** How many requests reached this path. */
	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		hits.merge(path, 1, Integer::sum);
		byte[] request = exchange.getRequestBody().readAllBytes();
		try {
			if (path.equals("/ts/image")) {
				String ads = Files.readString(dir.resolve("ads.json")).replace("{base}", baseUrl());
				send(exchange, 200, "{\"code\":100,\"remark\":\"ok\",\"time\":" + System.currentTimeMillis()
						+ ",\"body\":{\"ads\":" + ads + "}}");
			} else if (path.equals("/data/count")) {
				String body = new String(request, StandardCharsets.UTF_8);
				counts.add(body);
				System.out.println("[ad server] count: " + body);
				send(exchange, 200, "{\"code\":100}");
			} else if (path.startsWith("/files/") && Files.isRegularFile(file(path))) {
				sendFile(exchange, Files.readAllBytes(file(path)));
			} else {
				send(exchange, 404, "{\"code\":404}");
			}
		} finally {
			exchange.close();
		}
	}

	private Path file(String path) {
		return dir.resolve("files").resolve(Path.of(path).getFileName());
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		write(exchange, status, json.getBytes(StandardCharsets.UTF_8), 0, -1);
	}

	private static void sendFile(HttpExchange exchange, byte[] data) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m == null || !m.matches()) {
			write(exchange, 200, data, 0, data.length - 1);
			return;
		}
		int start = Integer.parseInt(m.group(1));
		int end = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		write(exchange, 206, data, start, end);
	}

	/** Writes data[start..end], or all of data when end is -1. */
	private static void write(HttpExchange exchange, int status, byte[] data, int start, int end) throws IOException {
		int length = end < 0 ? data.length : end - start + 1;
		exchange.sendResponseHeaders(status, length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data, end < 0 ? 0 : start, length);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[ad server] listening at " + server.baseUrl());
	}
}
