package com.renlavex.sapio.commons.httpclient;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.util.ServerException;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class VeloxOkHttpTest {

  @Test
  void returnsTheBodyOn2xxAndThrowsOn4xx() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/samples", exchange -> {
      String name = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      boolean known = name.contains("S-1");
      byte[] body = (known ? "{\"status\":\"Received\"}" : "no such sample").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(known ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/samples";
      OkHttpClient client = new OkHttpClient();
      VeloxOkHttp http = new VeloxOkHttp() { };

      Pair<Response, String> ok = http.processRequestAsString(client,
          new Request.Builder().url(url).post(RequestBody.create("{\"id\":\"S-1\"}", VeloxOkHttp.JSON)).build());
      assertEquals(200, ok.getLeft().code());
      assertEquals("{\"status\":\"Received\"}", ok.getRight());

      Request missing = new Request.Builder().url(url).post(RequestBody.create("{\"id\":\"S-9\"}", VeloxOkHttp.JSON)).build();
      ServerException e = assertThrows(ServerException.class, () -> http.processRequestAsString(client, missing));
      assertTrue(e.getMessage().contains("Status code: 404"), e.getMessage());
      assertTrue(e.getMessage().contains("Body: no such sample"), e.getMessage());
      // With the status ignored, the 404 body comes back.
      assertEquals("no such sample", http.processRequestAsString(client, missing, true).getRight());
    } finally {
      server.stop(0);
    }
  }

  @Test
  void aTransportFailureIsAServerException() throws Exception {
    int port;
    try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = closed.getLocalPort();
    }
    Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/samples").build();
    ServerException e = assertThrows(ServerException.class, () -> new VeloxOkHttp() { }.processRequestAsString(new OkHttpClient(), request, true));
    assertTrue(e.getMessage().startsWith("REST transport error"), e.getMessage());
    assertTrue(e.getCause() instanceof IOException);
  }
}
