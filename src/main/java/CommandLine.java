import java.io.File;
import java.io.IOException;

public class CommandLine {
//----------------------------------------------------------------------------------------------------------
 // the command line as a process gets it: through the system's shell, so that && works
 static String[] toArray(String cc) {
   if(System.getProperty("os.name").contains("Windows")) return new String[] {"cmd", "/c", cc};
   return new String[] {"sh", "-c", cc};
 }

 //-----------------------------------------------------------------------------------
 // runs cmd in the program's folder and waits for it;
 // returns what it printed, then "ExitValue: <exit code>", or the error when it cannot start
 String exec(String[] cmd) {
   try {
     ProcessBuilder pb = new ProcessBuilder(cmd);
     pb.directory(new File(AlgJavaStarter.currentDir));
     pb.redirectErrorStream(true);
     Process p = pb.start();
     String s = new String(p.getInputStream().readAllBytes());
     return s + "ExitValue: " + p.waitFor();
   } catch (IOException | InterruptedException e) {
     return e.toString();
   }
 }
} // CommandLine
