/*
 * Stand-in for the team's content server, which can't be had here. It serves each GET path under
 * base_url from one feed file: src/main/res/raw/<name>.xml where the app names a raw file for that feed,
 * else stubs/feeds/<path>.xml (the query string is not part of the name). It takes the app's POSTs
 * (feedback, pick rating, contest, report, analytics ...), keeps them in the order they came, and answers
 * with the feed of that path where there is one, else with an empty feed. Under /twitter/ it holds the
 * Twitter stand-in (TwitterServer).
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContentServer
{
	private static final String EMPTY_FEED = "<Response><YinzNode Carrier=\"U\" InHomeMarket=\"\" InVenue=\"false\"/></Response>";

	public static class Post
	{
		public final String path;
		public final String query;
		public final String body;

		Post(String path, String query, String body)
		{
			this.path = path;
			this.query = query;
			this.body = body;
		}
	}

	private static HttpServer server;
	private static final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());

	/** Starts the stand-in on the port of base_url, once per process. */
	public static synchronized void start(String baseUrl) throws IOException
	{
		if(server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
		server.createContext("/", ContentServer::handle);
		server.createContext("/twitter/", TwitterServer::handle);
		server.start();
	}

	public static List<Post> posts()
	{
		synchronized(posts)
		{
			return new ArrayList<Post>(posts);
		}
	}

	static File feedFor(String name)
	{
		File raw = new File("src/main/res/raw/" + name.toLowerCase() + ".xml");
		return raw.isFile() ? raw : new File("stubs/feeds/" + name + ".xml");
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		String name = exchange.getRequestURI().getPath().substring(1);
		File feed = feedFor(name);
		byte[] reply;
		int status = 200;
		if("POST".equals(exchange.getRequestMethod()))
		{
			posts.add(new Post(name, exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			reply = feed.isFile() ? Files.readAllBytes(feed.toPath()) : EMPTY_FEED.getBytes("UTF-8");
		}
		else if(feed.isFile())
			reply = Files.readAllBytes(feed.toPath());
		else
		{
			status = 404;
			reply = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}
}
