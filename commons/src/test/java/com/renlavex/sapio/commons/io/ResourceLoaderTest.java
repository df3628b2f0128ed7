package com.renlavex.sapio.commons.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceLoaderTest {

  @TempDir
  Path tmp;

  @Test
  void readsResourcesFromADirectoryAndFromAJar() throws Exception {
    Path dir = Files.createDirectories(tmp.resolve("classes/icons"));
    Files.writeString(dir.resolve("a.txt"), "from dir");
    Path jar = tmp.resolve("plugin.jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
      out.putNextEntry(new ZipEntry("icons/b.txt"));
      out.write("from jar".getBytes(StandardCharsets.UTF_8));
      out.closeEntry();
    }
    String classes = tmp.resolve("classes").toString();

    assertEquals("from dir", new String(ResourceLoader.getResourceBytes(classes, "icons/a.txt"), StandardCharsets.UTF_8));
    assertEquals("from jar", new String(ResourceLoader.getResourceBytes(jar.toString(), "icons/b.txt"), StandardCharsets.UTF_8));
    try (InputStream in = ResourceLoader.getResourceStream(jar.toString(), "icons/b.txt")) {
      assertEquals("from jar", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    assertEquals(List.of("a.txt"), ResourceLoader.getListOfResourceNames(classes, "icons"));
    // The class's own code source: this test's classes directory.
    assertArrayEquals(Files.readAllBytes(Path.of(ResourceLoader.getJarPath(ResourceLoaderTest.class), "com/renlavex/sapio/commons/io/ResourceLoaderTest.class")),
        ResourceLoader.getResourceBytes(ResourceLoaderTest.class, "com/renlavex/sapio/commons/io/ResourceLoaderTest.class"));
    // A missing jar entry gives null.
    assertNull(ResourceLoader.getResourceBytes(jar.toString(), "icons/missing.txt"));
  }
}
