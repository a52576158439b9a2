/*
 * Stand-in for the game's recorder server (/HQRecorder/paypolicy, /HQRecorder/payrecorder),
 * which is not part of this project. It listens on 127.0.0.1 at the http.proxyPort that every
 * run and test sets, so the app's requests for the server's names arrive here.
 * The pay policy is 0 unless set otherwise; each pay record is kept, printed and acknowledged.
 */
package stubs.recorder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecorderServer {
  private final HttpServer server;
  public volatile int policy = 0;
  public final List<String> policyRequests = new CopyOnWriteArrayList<String>();
  public final List<String> payRecords = new CopyOnWriteArrayList<String>();

  public RecorderServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
    server.createContext("/HQRecorder/paypolicy", exchange -> {
      policyRequests.add(body(exchange));
      answer(exchange, "{\"errorCode\":0,\"policy\":" + policy + "}");
    });
    server.createContext("/HQRecorder/payrecorder", exchange -> {
      payRecords.add(body(exchange));
      answer(exchange, "{\"errorCode\":0}");
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private static String body(HttpExchange exchange) throws IOException {
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    System.out.println("recorder stand-in: " + exchange.getRequestURI() + " " + body);
    return body;
  }

  private static void answer(HttpExchange exchange, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
