package com.renlavex.sapio.commons.io.video;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class S3VideoUtilsTest {

  @Test
  void listsVideosAndGetsLinksFromTheMediaHost() throws Exception {
    List<String> queries = new ArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/external/videos/", exchange -> {
      String uuid = exchange.getRequestHeaders().getFirst("Auth-UUID");
      String hash = exchange.getRequestHeaders().getFirst("Auth-Hash");
      queries.add(URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), StandardCharsets.UTF_8));
      String path = exchange.getRequestURI().getPath();
      String json = !sha256Hex(uuid.toLowerCase() + new StringBuilder(uuid.toUpperCase()).reverse().toString().replace('-', '+')).equals(hash)
          ? "{\"error\":\"bad auth\"}"
          : path.endsWith("list.json") ? "[{\"id\":\"v1\",\"title\":\"Plate 7 imaging\"}]"
          : "{\"v1\":\"https://media/v1.mp4\"}";
      byte[] body = json.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    String mediaHost = S3VideoUtils.uriBase;
    S3VideoUtils.uriBase = "http://127.0.0.1:" + server.getAddress().getPort();
    try {
      assertEquals(List.of(Map.of("id", "v1", "title", "Plate 7 imaging")), S3VideoUtils.listVideos());
      assertEquals(Map.of("v1", "https://media/v1.mp4"), S3VideoUtils.getVideoLinks(List.of("v1", "v1"), "lab", "lims"));
      assertEquals("null", queries.get(0));
      List<String> params = List.of(queries.get(1).split("&"));
      assertEquals(3, params.size());
      assertTrue(params.containsAll(List.of("AccountName=lab", "AppName=lims", "id[]=v1")), params.toString());
    } finally {
      S3VideoUtils.uriBase = mediaHost;
      server.stop(0);
    }
  }

  static String sha256Hex(String text) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        sb.append(String.format("%02x", b));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
