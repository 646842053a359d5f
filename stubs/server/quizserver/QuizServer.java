// Stand-in for the quiz server, which can't be had here: serves HTTPS on 127.0.0.1:443 and
// answers POST /capitalcity/city with the five questions of the level named by "lid", read from
// cities.txt beside this file. The key pair is the JVM's trust store, made at build time.
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QuizServer {

    private static final String CITIES = "stubs/server/quizserver/cities.txt";
    private static final Pattern LID = Pattern.compile("\"lid\"\\s*:\\s*\"?(\\d+)");
    private static HttpsServer server;

    /** Starts the server once; later calls leave it running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/capitalcity/city", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Matcher lid = LID.matcher(body);
                if (!"POST".equals(exchange.getRequestMethod()) || !lid.find()) {
                    reply(exchange, 400, "{\"error\":\"lid missing\"}");
                    return;
                }
                reply(exchange, 200, cityList(lid.group(1)));
            }
        });
        server.start();
    }

    static String cityList(String lid) throws IOException {
        StringBuilder json = new StringBuilder("{\"city_list\":[");
        for (String line : Files.readAllLines(Paths.get(CITIES), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 3 && fields[0].equals(lid)) {
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"cp\":\"").append(fields[1]).append("\",\"cn\":\"").append(fields[2]).append("\"}");
            }
        }
        return json.append("]}").toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
