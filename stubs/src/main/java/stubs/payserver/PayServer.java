/*
 * Stand-in for the game's pay server, which is not here. It takes the form that the in-app billing
 * extension POSTs for each purchase (uid, db_idx, product_id, signature, payload, token,
 * package_name) and answers the line "ok" when uid, product_id, token, signature and package_name
 * are present and that token was not provided before, else "fail". It listens on 127.0.0.1 only.
 * Run: java -cp stubs/target/classes stubs.payserver.PayServer <port>
 */
package stubs.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayServer {
    private static final String[] REQUIRED = {"uid", "product_id", "token", "signature", "package_name"};

    private final HttpServer server;
    private final Set<String> providedTokens = new HashSet<String>();

    /** Port 0 takes a free port; getPort tells which. */
    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String line = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine();
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : line == null ? new String[0] : line.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        boolean ok = "POST".equals(exchange.getRequestMethod());
        for (String name : REQUIRED) {
            ok = ok && form.get(name) != null && !form.get(name).isEmpty();
        }
        synchronized (providedTokens) {
            ok = ok && providedTokens.add(form.get("token"));
        }
        String result = ok ? "ok" : "fail";
        System.out.println("pay " + form.get("uid") + " " + form.get("product_id") + " " + form.get("token") + ": " + result);
        byte[] body = (result + "\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        PayServer server = new PayServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("pay server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
