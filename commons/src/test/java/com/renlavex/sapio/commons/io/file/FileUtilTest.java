package com.renlavex.sapio.commons.io.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

  @TempDir
  Path tmp;

  static Map<String, String> unzip(byte[] zip) throws Exception {
    Map<String, String> entries = new HashMap<>();
    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    return entries;
  }

  @Test
  void detectsWritesReadsChecksAndZips() throws Exception {
    String text = "Probe Müller: Größe 5 µl, Lösung für die Färbung; Prüfung bestanden. Übergabe an Jörg zur Kühlung.";
    byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
    assertEquals("UTF-8", FileUtil.determineEncoding(utf8));

    assertNull(FileUtil.writeToFilePath("report.txt", "reports", true, utf8, tmp.toString()));
    String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
    File written = tmp.resolve("reports_" + day).resolve("report.txt").toFile();
    assertArrayEquals(utf8, FileUtil.getFileBytes(written));
    assertEquals(text, new String(FileUtil.getFileBytes(written), StandardCharsets.UTF_8));
    assertEquals(List.of(tmp.resolve("reports_" + day).toFile()), FileUtil.loadFromDirectory(tmp.toString()));

    assertTrue(FileUtil.checkFileForKeyWords(utf8, "UTF-8", List.of("Größe", "bestanden"), List.of("verworfen")));
    assertFalse(FileUtil.checkFileForKeyWords(utf8, "UTF-8", List.of("Größe", "Volumen"), null));
    assertFalse(FileUtil.checkFileForKeyWords(utf8, "UTF-8", null, List.of("Kühlung")));

    Map<String, byte[]> files = new LinkedHashMap<>();
    files.put("a.txt", "alpha".getBytes(StandardCharsets.UTF_8));
    files.put("b/c.txt", utf8);
    assertEquals(Map.of("a.txt", "alpha", "b/c.txt", text), unzip(FileUtil.generateZipFile(files)));

    // A directory: its files by path, an empty sub-folder as a folder entry.
    Path dir = Files.createDirectories(tmp.resolve("run"));
    Files.writeString(dir.resolve("x.csv"), "1,2");
    Files.createDirectories(dir.resolve("empty"));
    assertEquals(Map.of(dir + "/x.csv", "1,2", dir + "/empty/", ""), unzip(FileUtil.generateZipFile(List.of(dir.toFile()))));
    // A file given by itself goes in under its path.
    assertEquals(Map.of(dir + "/x.csv", "1,2"), unzip(FileUtil.generateZipFile(List.of(dir.resolve("x.csv").toFile()))));
  }
}
