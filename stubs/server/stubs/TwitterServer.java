/*
 * Stand-in for Twitter's API, which can't be had here; twitter4j is pointed at it by twitter4j.properties.
 * It does the PIN sign-in (request token, an authorize page that shows the PIN, access token for the right
 * PIN) and keeps the tweets that signed-in users post. OAuth signatures are not checked.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

public class TwitterServer
{
	private static final String SCREEN_NAME = "JetsFan";
	private static final Map<String, String> pins = Collections.synchronizedMap(new HashMap<String, String>());
	private static final List<String> accessTokens = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> tweets = Collections.synchronizedList(new ArrayList<String>());

	public static List<String> tweets()
	{
		synchronized(tweets)
		{
			return new ArrayList<String>(tweets);
		}
	}

	static void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if(auth != null)
		{
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
			while(m.find())
				params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}

		if(path.endsWith("/oauth/request_token"))
		{
			String token = UUID.randomUUID().toString();
			pins.put(token, String.valueOf(1000000 + (token.hashCode() & 0xfffff)));
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
		}
		else if(path.endsWith("/oauth/authorize") && pins.containsKey(params.get("oauth_token")))
			reply(exchange, 200, "<html><body>Your PIN: <code>" + pins.get(params.get("oauth_token")) + "</code></body></html>");
		else if(path.endsWith("/oauth/access_token") && params.get("oauth_verifier") != null
				&& params.get("oauth_verifier").equals(pins.remove(params.get("oauth_token"))))
		{
			String token = "1-" + UUID.randomUUID();
			accessTokens.add(token);
			// Every successful exchange returns user id 1 and the same screen name, unlike
			// Twitter, which returns the account that approved the request.
			reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=1&screen_name=" + SCREEN_NAME);
		}
		else if(path.endsWith("/statuses/update.json") && accessTokens.contains(params.get("oauth_token")))
		{
			// Any status is kept, a repeat of an earlier one included, unlike Twitter, which
			// rejects a duplicate status.
			tweets.add(params.get("status"));
			String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
			// The tweet id is the running count of kept tweets (1, 2, 3 and so on), unlike the
			// large ids Twitter issues.
			reply(exchange, 200, "{\"id\":" + tweets.size() + ",\"created_at\":\"" + created + "\",\"text\":\"" + params.get("status").replace("\\", "\\\\").replace("\"", "\\\"")
					+ "\",\"user\":{\"id\":1,\"screen_name\":\"" + SCREEN_NAME + "\",\"created_at\":\"" + created + "\"}}");
		}
		else
			reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
	}

	private static Map<String, String> params(String query) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();
		if(query != null)
			for(String pair : query.split("&"))
				if(pair.contains("="))
					params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
