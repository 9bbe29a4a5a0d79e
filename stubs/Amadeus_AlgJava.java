// Stand-in for Amadeus_AlgJava, the learning environment that AlgJavaStarter starts, which can't be
// had here. Its main reads the Amadeus.properties packed into its own jar, prints it, and ends with
// exit code 1 when it is not there. The build makes it into stubs/Amadeus_AlgJava/Orig/Amadeus_AlgJava.jar.
import java.io.InputStream;

public class Amadeus_AlgJava {
  public static void main(String[] args) throws Exception {
    InputStream in = Amadeus_AlgJava.class.getResourceAsStream("/Amadeus.properties");
    if (in == null) {
      System.out.println("Amadeus_AlgJava: no Amadeus.properties in its jar.");
      System.exit(1);
    }
    System.out.println("Amadeus_AlgJava (stand-in) started with:");
    System.out.write(in.readAllBytes());
    System.out.flush();
  }
}
