// Stand-in for AlgJavaStarter's two web hosts, downloads.example and mirror.example, which can't be
// had here: an HTTP server on 127.0.0.1 that serves the files of a folder by the URL's path, whatever
// the host, and answers 404 for anything else. The starter reaches it through Java's proxy settings,
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so requests come with the whole URL.
// Usage: java -cp target/stubs UpdateSite <port, 0 for any free one> <folder>
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateSite {
  public static void main(String[] args) throws IOException {
    Path root = Paths.get(args[1]).toAbsolutePath();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange -> {
      Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
      boolean found = Files.isRegularFile(file);
      byte[] body = found ? Files.readAllBytes(file) : "404 Not Found".getBytes();
      exchange.sendResponseHeaders(found ? 200 : 404, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.out.println("UpdateSite: serving " + root + " on 127.0.0.1:" + server.getAddress().getPort());
  }
}
