/*
 * Runs the starter as its own JVM through PressStart, in a fresh temporary install folder, and
 * points its HTTP traffic at a local server through the proxy settings. The local server is either
 * an UpdateSite process or an in-test HttpServer. One shared UpdateSite is started before all
 * tests and destroyed after them; sites started by a test join the same list. Each test lays out
 * files with age, calls run, which feeds one Enter and waits for the exit, and then checks the log
 * text and the resulting files.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Runs the starter as its own process in a fresh install folder, against the stand-in update site. */
class AlgJavaStarterTest {
  static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
  static final Path ORIG = Paths.get("stubs/Amadeus_AlgJava/Orig");
  static final String NO_SITE = "1"; // a proxy port where nothing answers
  static final List<Process> sites = new ArrayList<>();
  static String site;
  @TempDir Path base;
  Path dir;

  @BeforeAll static void startSite() throws Exception { site = startSite("stubs"); }
  @AfterAll static void stopSites() { sites.forEach(Process::destroy); }

  static String startSite(String root) throws Exception {
    Process p = new ProcessBuilder(JAVA, "-cp", "target/stubs", "UpdateSite", "0", root).start();
    sites.add(p);
    // readLine blocks until UpdateSite prints, and it prints only after server.start(), so the
    // site is listening before any test uses it.
    String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    return line.substring(line.lastIndexOf(':') + 1);
  }

  @BeforeEach void installFolder() throws Exception {
    // toRealPath resolves links in the temp path, so the string form of dir can match paths the
    // starter writes, such as AmadeusDirectory.
    dir = Files.createDirectory(base.resolve("install")).toRealPath();
  }

  String run(String proxyPort, String... args) throws Exception {
    // test-classes is on the classpath so that PressStart is found, and the proxy settings send
    // every http URL to the chosen local port.
    List<String> cmd = new ArrayList<>(List.of(JAVA, "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxyPort,
        "-cp", Paths.get("target/classes").toAbsolutePath() + File.pathSeparator + Paths.get("target/test-classes").toAbsolutePath(),
        "PressStart"));
    cmd.addAll(List.of(args));
    File log = base.resolve("out.txt").toFile();
    // Output goes to a file rather than a pipe, so nothing has to drain it while waitFor blocks;
    // the file is read only after the process ends.
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log).start();
    p.getOutputStream().write('\n'); // the Enter that the out-of-date warning waits for
    // Closing stdin gives any later read an end of stream instead of a wait.
    p.getOutputStream().close();
    assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the starter did not end");
    return Files.readString(log.toPath());
  }

  /**
   * The write comes first because writing resets the modification time; the time is set afterward.
   */
  void age(String file, String content, long millis) throws Exception {
    Files.writeString(dir.resolve(file), content);
    Files.setLastModifiedTime(dir.resolve(file), FileTime.fromMillis(millis));
  }

  void assertStarted(String out) throws Exception {
    assertFalse(out.contains("ERROR"), out);
    // try-with-resources closes the jar so the temp folder can be deleted after the test.
    try (ZipFile jar = new ZipFile(dir.resolve("Amadeus_AlgJava.jar").toFile())) {
      assertNotNull(jar.getEntry("Amadeus.properties"), out);
    }
  }

  /**
   * The empty string and "Z" are each passed as the starter's only argument, and both must lead to
   * a start.
   */
  @ParameterizedTest
  @ValueSource(strings = {"", "Z"})
  void withoutSitePacksThePropertiesIntoAmadeusJarAndStartsIt(String zip) throws Exception {
    Files.copy(ORIG.resolve("Amadeus_AlgJava.jar"), dir.resolve("Amadeus_AlgJava.jar"));
    Files.writeString(dir.resolve("Amadeus.properties"), "locale=EST\n");
    assertStarted(run(NO_SITE, zip));
  }

  @Test
  void withoutAmadeusJarReportsThatItCannotStart() throws Exception {
    Files.writeString(dir.resolve("Amadeus.properties"), "locale=EST\n");
    String out = run(NO_SITE);
    // Checks that the output ends with the exit line that CommandLine.exec appends.
    assertTrue(out.contains("ERROR: cannot start.") && out.contains("Amadeus_AlgJava.jar (No such file")
        && out.trim().endsWith("ExitValue: 1"), out);
  }

  @Test
  void installsIntoAnEmptyFolderThenFetchesOnlyWhatIsOutOfDate() throws Exception {
    age("AlgJavaStarter.jar", "", System.currentTimeMillis()); // newer than its line
    String out = run(site);
    assertTrue(out.contains("window showing: true"), out);
    assertTrue(Files.readString(dir.resolve("Amadeus.properties")).startsWith(
        "AmadeusDirectory= " + dir + "\nlocale=         EST\ndefaultFont=     TimesRoman, 1, 14\n"));
    for (String folder : new String[] {"demo", "gif", "macros", "models", "Portfolio", "temp", "workspace"})
      assertTrue(Files.isDirectory(dir.resolve(folder)), folder);
    // Without the PRO argument, the pro folder and gifpro.zip are never fetched.
    assertFalse(Files.exists(dir.resolve("pro")) || Files.exists(dir.resolve("gif/gifpro.zip")));
    assertEquals("1780000000000", Files.readString(dir.resolve("ajatempel.txt")).trim());
    assertEquals(Files.readString(ORIG.resolve("readme.txt")), Files.readString(dir.resolve("demo/readme.txt")));
    assertArrayEquals(Files.readAllBytes(ORIG.resolve("logo.gif")), Files.readAllBytes(dir.resolve("gif/logo.gif")));
    assertEquals(List.of(dir.resolve("workspace/AlgJavaWorks.xml")), Files.list(dir.resolve("workspace")).toList());
    assertEquals(Files.readString(ORIG.resolve("Linux-AlgJavaWorks.xml")),
        Files.readString(dir.resolve("workspace/AlgJavaWorks.xml")));
    assertStarted(out);

    // readme is made older than its list entry, so it must be fetched again. logo is newer and
    // must be kept. The workspace file and the properties keep their own content even at time 0.
    age("demo/readme.txt", "old", 0);
    age("gif/logo.gif", "mine", System.currentTimeMillis());
    age("workspace/AlgJavaWorks.xml", "mine", 0);
    age("Amadeus.properties", "locale=EST\n", 0);
    out = run(site);
    // split gives one part more than there are inner matches: "x COPYING y" gives 2 parts, so
    // exactly one file was copied.
    assertEquals(2, out.split("COPYING").length, out);
    assertEquals(Files.readString(ORIG.resolve("readme.txt")), Files.readString(dir.resolve("demo/readme.txt")));
    assertEquals("mine", Files.readString(dir.resolve("gif/logo.gif")));
    assertEquals("mine", Files.readString(dir.resolve("workspace/AlgJavaWorks.xml")));
    assertEquals("locale=EST\n", Files.readString(dir.resolve("Amadeus.properties")));
    assertStarted(out);
  }

  @Test
  void withProFetchesAndUnpacksTheProFiles() throws Exception {
    String out = run(site, "PRO");
    assertEquals(Files.readString(ORIG.resolve("Linux-AlgJavaPro.html")), Files.readString(dir.resolve("pro/AlgJavaPro.html")));
    assertEquals("PRO sample\n", Files.readString(dir.resolve("pro/RUS/pro.txt")));
    assertArrayEquals(Files.readAllBytes(ORIG.resolve("logo.gif")), Files.readAllBytes(dir.resolve("gif/pro/pro.gif")));
    assertStarted(out);
  }

  @Test
  void outOfDateStarterIsWarnedOfAndGoesStraightToTheStart() throws Exception {
    age("AlgJavaStarter.jar", "", 0);
    String out = run(site);
    assertTrue(out.contains("WARNING. Local copy of AlgJavaStarter out of date!") && out.contains("However, trying:"), out);
    // After the warning, no install step runs, so neither the properties nor the demo folder
    // appear.
    assertFalse(Files.exists(dir.resolve("Amadeus.properties")) || Files.exists(dir.resolve("demo")), out);
  }

  @Test
  void listedFileThatTheSiteLacksIsReportedNotAvailable() throws Exception {
    Files.createDirectories(base.resolve("site/Amadeus_AlgJava"));
    // A '|'-separated list line that names a file the site folder lacks, so its request gets a
    // 404.
    Files.writeString(base.resolve("site/Amadeus_AlgJava/updateInfo.txt"), "1780000000000|nothere.txt|demo|\n");
    String out = run(startSite(base.resolve("site").toString()));
    assertTrue(out.contains("ERROR: File http://mirror.example/Amadeus_AlgJava/Orig/nothere.txt not available."), out);
    assertFalse(Files.exists(dir.resolve("demo/nothere.txt")));
  }

  @Test
  void downloadCutOffMidwayIsNotTakenAsCurrent() throws Exception {
    HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    cut.createContext("/", exchange -> {
      boolean list = exchange.getRequestURI().getPath().endsWith("updateInfo.txt");
      // A length of 0 makes HttpServer send the body chunked, so the client can only tell the body
      // is complete by its closing chunk.
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write((list ? "1780000000000|Amadeus_AlgJava.jar|.|\n1780000000000|readme.txt|demo|\n"
          + "1780000000000|Linux-AlgJavaWorks.xml|workspace|\n" : "part").getBytes());
      exchange.getResponseBody().flush();
      if (!list) throw new IOException("connection lost"); // the body ends before its last chunk
      exchange.close();
    });
    cut.start();
    try {
      String out = run("" + cut.getAddress().getPort());
      assertTrue(out.contains("Premature EOF"), out);
      // Neither the timestamp file nor any partly received file may be left behind.
      assertFalse(Files.exists(dir.resolve("ajatempel.txt")) || Files.exists(dir.resolve("demo/readme.txt"))
          || Files.exists(dir.resolve("workspace/AlgJavaWorks.xml")), out);
    } finally {
      // The server is stopped in finally, so it is stopped even when an assertion fails.
      cut.stop(0);
    }
  }
}
