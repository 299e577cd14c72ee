// Stand-in for the sound server (the S3 bucket "Arabia-IT_Sound"), which can't be had here: it
// serves the files of a folder over HTTP on this machine as S3 objects, path-style
// ("/<bucket>/<key>"), with the MD5 ETag that the S3 client checks, and S3's NoSuchKey error for
// an object it doesn't hold. Start it with: java -cp target/classes s3server.SoundServer target/s3 PORT
package s3server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SoundServer {

	private final HttpServer server;

	public SoundServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Every request is answered as a whole-object GET. The method, any Range header
				// and any signature are all ignored, whereas S3 serves ranges with 206 and checks
				// signatures on private buckets.
				File object = new File(root, URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8"));
				byte[] body;
				if (object.isFile()) {
					body = Files.readAllBytes(object.toPath());
					exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
					exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
					exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
				} else {
					// A missing bucket folder also gets NoSuchKey here, where S3 answers
					// NoSuchBucket.
					body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
							+ "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "application/xml");
					exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, body.length);
				}
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private static String md5(byte[] body) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(body))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address to give the app in its "quran.s3.endpoint" setting. */
	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SoundServer soundServer = new SoundServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " at " + soundServer.endpoint());
	}
}
