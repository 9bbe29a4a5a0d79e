/*
 * Bootstraps a local installation by reading an update list from a remote text file into updRida,
 * where each line has the form timestamp|file name|subfolder. If the local starter jar is older
 * than its listed timestamp, main warns and launches the installed application directly. Otherwise
 * main writes a default properties file and the working folders when they are missing, then shows
 * a StarterProgressBar. When its Start button is pressed, teha runs once with -1 and then once per
 * list line, copying each remote file only when it is missing or older than its listed timestamp.
 * Finally modifyPropertiesAndStart puts the properties file into the application jar and runs it,
 * while currentOsName, updRida, updN and pluginPRO carry state from main into these later calls.
 */
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AlgJavaStarter {
//----------------------------------------------------------------------------------------------------------
     static boolean SIL = false;
  /**
   * Set in main when the listed timestamp of the starter jar is later, in whole seconds, than the
   * local file's modification time.
   */
  static boolean isOutOfDateAlgJavaStarter ;
  /**
   * Holds the non-empty lines of the update list, filled in main; it starts at 100 slots and
   * doubles when full, and only the first updN entries are valid.
   */
  static String updRida[] = new String[100];
  static int updN    ;
//---------------------------------------------------------------------------------------------------------
   static String currentOsName ;
   /**
    * Cleared by a Z argument, after which modifyPropertiesAndStart uses zip instead of jar uf to
    * put the properties file into the application jar.
    */
   static boolean jar_u_implemented = true;
   /**
    * Set by a PRO argument; it enables the extra pro folders, the pro entries of the list and the
    * unzip step in teha.
    */
   static boolean pluginPRO = false;
   static String  currentDir = System.getProperty("user.dir");
   static String  er =  System.getProperty("file.separator") ;  // e."\"
   static StarterProgressBar mainFrame;
   static String title = "AlgJavaStarter vers. 230616 in action";

   /**
    * Arguments are compared in upper case, so z and pro work as well; any other argument is
    * ignored.
    */
   public static void main(String[] args) {
      System.out.println("--- "+title+". ---");
      for (int i=0;i<args.length;i++) {
       if(args[i].toUpperCase().equals("Z")) jar_u_implemented = false;
       if(args[i].toUpperCase().equals("PRO")) pluginPRO = true;
      }
      System.out.println("AlgJavaStarter:user.dir="+System.getProperty("user.dir"));

      //Windows 2000 , Vista and NT.
      // ... for simplicity see only Windows XP and Linux version
      currentOsName = System.getProperty("os.name");
     writeLog("CURRENT OS NAME: "+currentOsName);
       // Any Windows name becomes WindowsXP and any Mac name becomes Linux, because later branches
       // only recognise WindowsXP, Linux and SunOS; another system keeps its own name, and main
       // returns without a properties file when it has to create one.
       if(currentOsName.contains("Windows")) {
           currentOsName="WindowsXP"; // modifyPropertiesAndStart goes in Windows style!
       } else if(currentOsName.startsWith("Mac")) currentOsName="Linux"; // modifyPropertiesAndStart goes in Linux style!
      
      if(currentOsName.equals("Windows Vista")) currentOsName="WindowsXP";
      else if(currentOsName.equals("Windows XP")) currentOsName="WindowsXP";
      else if(currentOsName.equals("Windows 2003")) currentOsName="WindowsXP";
      else if(currentOsName.startsWith("Mac"))  currentOsName="Linux";
      // modifyPropertiesAndStart() goes in Linux style!
      
    String kustAlgJavaStarterjar="http://downloads.example/Amadeus_AlgJava/AlgJavaStarter.jar";
    // Local path of the starter jar whose modification time is compared with its entry in the
    // update list.
    String kuhuAlgJavaStarterjar=currentDir+er+"AlgJavaStarter.jar";
    String failUpdateInfo="http://downloads.example/Amadeus_AlgJava/updateInfo.txt";
     updN=0;

    // Without a reachable update list nothing can be fetched, so the application is launched as it
    // stands.
    if (!onOlemasURLfail(failUpdateInfo)) {
      writeLog("File "+failUpdateInfo+" not found! Trying: ");
      modifyPropertiesAndStart(); return;
    }
    else {
      writeLog("READING . . . . ");
      try {
        URL keskURL = new URL(failUpdateInfo);
        BufferedReader a = new BufferedReader(new InputStreamReader(keskURL.openStream()));
	String xx;
	// If reading fails part way, the catch blocks set this back to zero, so a partial list is
	// never used.
	updN=0;
        while (((xx = a.readLine()) != null)) {
	  // Doubles the array when it is full, e.g. the 101st line turns 100 slots into 200.
	  if (updN==updRida.length) updRida=Arrays.copyOf(updRida, 2*updN);
	  // Empty lines are skipped, so updN counts only non-empty lines.
	  if (xx.length() > 0)   updRida[updN++]=xx;
        }
       a.close();
      } catch (MalformedURLException e) {//MalformedURLException is a subclass of IOException
        System.out.println("kopeeridaURLst "+failUpdateInfo+" is an invalid URL: " + e);updN=0;
      } catch (IOException e) {
        System.out.println("kopeeridaURLst: IOException: " + e);updN=0;
      }

      if (updN==0) writeLog("Update info missing. ");
      else writeLog("OK: File "+failUpdateInfo+" read. ");
    }

     //##########################################

     // Check AlgJavaStarter
     String xx=null;
        isOutOfDateAlgJavaStarter=false;
     //search for | AlgJavaStarter.jar |   entry
     for (int i=0; i<updN; ++i) {
       // The bars on both sides make this match the whole file-name field, not a longer name that
       // contains it.
       if (updRida[i].indexOf("|AlgJavaStarter.jar|")!=-1) {
         xx=updRida[i];
         break;
       }
     }

     // The check runs only when the list names the starter jar and a local copy exists; a missing
     // local copy leaves the flag false.
     if (xx!=null && onOlemasFail(kuhuAlgJavaStarterjar)) {
       String xxfld[]=xx.split("[|]"); // "[|]"   = "\\|"
       // The first field is read as a millisecond timestamp, in the same unit as
       // File.lastModified.
       long up=Long.parseLong(xxfld[0]);
       long lj=(new File(kuhuAlgJavaStarterjar)).lastModified();
       // Both times are cut to whole seconds before comparing, e.g. 5999 and 5000 both give 5 and
       // count as current.
       isOutOfDateAlgJavaStarter=((up/1000)>(lj/1000) ) ;  // sec
       // An outdated starter is only reported: after Enter the installed application is launched,
       // and nothing is fetched or updated.
       if (isOutOfDateAlgJavaStarter) {
          writeLog( "WARNING. Local copy of AlgJavaStarter out of date!\n"+
                "\t\t"+"YOU SHOULD DOWNLOAD IT ANEW!");
          System.out.println("Press Enter to continue ... ");
          BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
          // The typed line is discarded; the read only waits for Enter.
          try {xx = in.readLine();  } catch (IOException e) {}
          writeLog("However, trying: ");
          modifyPropertiesAndStart();
          return;
        }
     }

    String kuhuAmadeusProperties = currentDir+er+"Amadeus.properties";
      // An existing properties file is kept as it is, so a rerun does not overwrite its settings.
      if (!onOlemasFail(kuhuAmadeusProperties)) {
       try {
        PrintWriter out = new PrintWriter(new FileWriter(kuhuAmadeusProperties));
         if (currentOsName.equals("WindowsXP")) {
            // Backslashes are doubled because a Java properties file treats a single backslash as
            // an escape.
            out.println("AmadeusDirectory= "+topeltLangkriipsud(currentDir));
         }else
         if (currentOsName.equals("Linux") || currentOsName.equals("SunOS")) {
            out.println("AmadeusDirectory= "+currentDir);
         }
         else {
          writeLog("FAILED: Os "+currentOsName+" not supported. ");
          writeLog("FAILED: File "+kuhuAmadeusProperties+" not created. ");
          // The empty file just created is closed and removed, so a later run tries again to
          // create it.
          out.close(); kustutadaFail(kuhuAmadeusProperties);
          return;
         }
          out.println("locale=         EST");
         if (currentOsName.equals("WindowsXP")) {
          out.println("defaultFont=     Times New Roman, 1, 14");
         }else
         if (currentOsName.equals("Linux") || currentOsName.equals("SunOS")) {
          out.println("defaultFont=     TimesRoman, 1, 14");
         }
          out.println("myMacros=        AltGrMacro AlgJavaMacro Kirillitsa");
          out.println("startProject=    AlgJavaWorks");
         if (currentOsName.equals("WindowsXP")) {
          // A backslash is appended before doubling, so the separator in front of Portfolio is
          // escaped as well.
          out.println("defaultOpenDirectory=   "+topeltLangkriipsud(currentDir+"\\")+"Portfolio");
         }else out.println("defaultOpenDirectory=   "+currentDir+er+"Portfolio");

          out.flush();
          out.close();
          writeLog("OK: File "+kuhuAmadeusProperties+" created. ");
       } catch (IOException e) {
          writeLog("FAILED: File "+kuhuAmadeusProperties+" not created. ");
          return;
       }
      } else writeLog("OK: File "+kuhuAmadeusProperties+" exists. Preserved.");

     //##########################################
     // Teemapuud : demo, gif, macros, models, portfolio, temp, workspace
     tehaKuiPole(currentDir+er+"demo"+er);
     // Each working folder is created only when missing; mkdirs also creates missing parents, as
     // the nested pro paths need.
     tehaKuiPole(currentDir+er+"gif"+er);
     tehaKuiPole(currentDir+er+"macros"+er);
     tehaKuiPole(currentDir+er+"models"+er);
     tehaKuiPole(currentDir+er+"Portfolio"+er);
     tehaKuiPole(currentDir+er+"temp"+er);
     tehaKuiPole(currentDir+er+"workspace"+er);

     // The PRO option also needs the folders into which teha unpacks the pro archives.
     if(pluginPRO) {
         tehaKuiPole(currentDir + er + "pro" + er + "RUS" + er);
         tehaKuiPole(currentDir + er + "gif" + er + "pro" + er);
     }

     // Kuvame progress bari
     mainFrame = new StarterProgressBar(updN);
     // The bar covers the updN list lines plus step -1, which fetches the application jar; nothing
     // is fetched until Start is pressed, and main returns once the window is shown.
     mainFrame.setTitle(title);
     mainFrame.setVisible(true);
     //pack() here resizes the frame to have normal Swing components at their preferred sizes;
     mainFrame.pack();

 } // main
 //-----------------------------------------------------------------------------------
 private static String topeltLangkriipsud(String xxx) {
  //"C:\Java\Amadeus_AlgJava"    -->  "C:\\Java\\Amadeus_AlgJava"
  StringTokenizer sta = new StringTokenizer(xxx,"\\",true);
  String out="";
  while (sta.hasMoreTokens()) {
     xxx=sta.nextToken();
     out+= xxx;
     if(out.endsWith("\\")) out+="\\";
  }
  return out;
 }

 //-----------------------------------------------------------------------------------
 private static void writeLog(String xxx) {
    // Every progress message goes to standard output with this prefix.
    System.out.println("AlgJavaStarter: "+xxx);
 }

 //-----------------------------------------------------------------------------------
  static void tehaKuiPole(String f) {
    if(!onOlemasKaust(f)) {
       (new File(f)).mkdirs();
        writeLog("OK: Folder "+f+" created.");
    }
    else { writeLog("OK: Folder "+f+" exists.");
    }

  }

  //--------------------------------------------------------
  //                 TUUA
  //--------------------------------------------------------
 // selected by currentOsName (WindowsXP, Linux)
  // (used for AlgJavaMacros.xml and AlgJavaWorks.xml )
 static void tuuaKuiPole(String kustFailiniimekaust,
        String kuhuFailiniimekaust,String failiniimi,boolean baidid)
 {
   String orig=failiniimi;
   // Any name that contains a dash is read as an OS prefix plus a file name, so a file is fetched
   // only when the text before its first dash equals currentOsName.
   int dashi=failiniimi.indexOf("-");  // WindowsXP-AlgJavaWorks.xml
   if(dashi!=-1) {
     failiniimi = failiniimi.substring(0,dashi);
     if(!failiniimi.equals(currentOsName)) return;
     failiniimi=orig.substring(dashi+1);
   }
   // The remote name keeps the OS prefix, while the local name drops it.
   String kust= kustFailiniimekaust+orig;
   String kuhu= kuhuFailiniimekaust+failiniimi;
   if(SIL) {
     System.out.println("AlaJavaStarter:tuuaKuiPole:kust = "+kust);
     System.out.println("AlaJavaStarter:tuuaKuiPole:kuhu = "+kuhu);         
   }
  
   // An existing local file is never replaced here, whatever its age, so local changes to these
   // files survive updates.
   if (onOlemasFail(kuhu)) writeLog("OK: File "+kuhu+" exists.");
   else {
     if (onOlemasURLfail(kust)) {
       writeLog("COPYING . . . . ");
       // baidid selects a byte copy, and otherwise the file is copied line by line; on failure the
       // partly written target is deleted so the next run fetches it again.
       if(baidid ? kopeeridaURLstBaidid(kust, kuhu) : kopeeridaURLst(kust, kuhu))
         writeLog("OK: File "+kuhu+" copied. ");
       else { kustutadaFail(kuhu); writeLog("ERROR: File "+kuhu+" not copied. "); }
     }
   else writeLog("ERROR: File "+kust+" not available. ");
  }
 }

 //--------------------------------------------------------
 //                 TUUA
 //--------------------------------------------------------
 // selected by currentOsName (used in updateInfo.txt)
 static void tuuaKuiPoleVõiVananenud(String kustFailiniimekaust,
                 String kuhuFailiniimekaust,String failiniimi,boolean baidid)
 {
   String orig=failiniimi;
   // Uses the same OS-prefix rule as tuuaKuiPole.
   int  dashi = failiniimi.indexOf("-");  // WindowsXP-Amadeus_Algava_Mest1.java
   if(dashi!=-1) {
     failiniimi = failiniimi.substring(0,dashi);
     if(!failiniimi.equals(currentOsName)) return;
     failiniimi=orig.substring(dashi+1);
   }
   String kust= kustFailiniimekaust+orig;
   String kuhu= kuhuFailiniimekaust+failiniimi;

   if (onOlemasFail(kuhu)) {
     writeLog("OK: File "+kuhu+" exists.");
     // The source is probed before any comparison, so an unreachable source leaves the local copy
     // untouched.
     if (onOlemasURLfail(kust)) {
       int vananenud=0;
       String xx=null;
       for (int i=0; i<updN; ++i) {
         // The list line is looked up by the original name, with its prefix.
         if (updRida[i].indexOf("|"+orig+"|")!=-1) {
           xx=updRida[i];
           break;
         }
       }
       // A file that is not named in the list is never treated as out of date.
       if (xx!=null) {
         String xxfld[]=xx.split("[|]");
         long up=Long.parseLong(xxfld[0]);
         long lj=(new File(kuhu)).lastModified();
         vananenud=((up/1000)>(lj/1000) ) ? 1:0 ;      // sec
       }
       if (vananenud==1) {
           writeLog("COPYING . . . . ");
         if(baidid ? kopeeridaURLstBaidid(kust, kuhu) : kopeeridaURLst(kust, kuhu))
           writeLog("OK: File "+kuhu+" updated. ");
         else { // dated as out of date, so that it is fetched anew
           (new File(kuhu)).setLastModified(0); writeLog("ERROR: File "+kuhu+" not updated. ");
         }
       }
     } else {
        writeLog("ERROR: File "+kust+" not available. File "+kuhu+" not updated.");
     }
   } else {  // file not exist
     if (onOlemasURLfail(kust)) {
       writeLog("COPYING . . . . ");
       if(baidid ? kopeeridaURLstBaidid(kust, kuhu) : kopeeridaURLst(kust, kuhu))
         writeLog("OK: File "+kuhu+" copied. ");
       else { kustutadaFail(kuhu); writeLog("ERROR: File "+kuhu+" not copied. "); }
     }
     else writeLog("ERROR: File "+kust+" not available. ");
  }
 }

 //--------------------------------------------------------
 //                 tuuaAmadeus_AlgJavaKuiPoleVõiVananenud
 //--------------------------------------------------------
 static void tuuaAmadeus_AlgJavaKuiPoleVõiVananenud(String kustFailiniimekaust,
                 String kuhuFailiniimekaust,
                 String failiniimi,
                 boolean baidid )
 {
  // Unlike the other fetches, the age of the application jar is judged by a timestamp stored in
  // ajatempel.txt beside it, not by the jar's modification time.
  String kust = kustFailiniimekaust+failiniimi;
  String kuhu = kuhuFailiniimekaust+failiniimi;
  String ajatempel = kuhuFailiniimekaust+"ajatempel.txt";


 String xx=null;
 // Stays zero when the list does not name the file, and that zero is what gets written to the
 // stamp file after a copy.
 long  up=0;
 //search for aegtempel
     for (int i=0; i<updN; ++i) {
       if (updRida[i].indexOf("|"+failiniimi+"|")!=-1) {
         xx=updRida[i];
         break;
       }
     }
     if(xx!=null) {
        String xxfld[]=xx.split("[|]");
        up=Long.parseLong( xxfld[0] );
     }

  // A value of -1 marks a stamp file that is empty or does not hold a number.
  long aegtempel=-1;
  boolean tegema=false;
  // False when the stamp file could not be opened.
  boolean onla=true;
  try {
      BufferedReader b = new BufferedReader(new FileReader(ajatempel));
      if( (xx = b.readLine()) != null) {
       try {
         aegtempel = Long.parseLong(xx);
       }catch (NumberFormatException e) {}
      }
      b.close();
  } catch (IOException e) {
    onla=false;
    writeLog("File "+ajatempel+" not available. ");
  }
                                                    //aegtempel == -1
  if(onla==false)  tegema=true;
  else if(aegtempel == -1)  {
       writeLog("Time stamp in "+ajatempel+" corrupted. ");
       tegema=true;
  } else if (! onOlemasFail(kuhu)) {
      writeLog("OK: File "+kuhu+" not found. ");
      tegema=true;
  }
  else  {
      writeLog("OK: File "+kuhu+" exists. ");
      // A copy is made when the listed and stored times differ in whole seconds, in either
      // direction, e.g. stored 5000 and listed 5999 both give 5, so no copy is made.
      if( (up/1000) != (aegtempel/1000) ) tegema=true;
  }
                                        //tegema
  if( tegema ) {
    if (onOlemasURLfail(kust)) {
      writeLog("COPYING . . . . ");
      // After a failed copy the stamp is removed, so the next run takes the missing-stamp path and
      // copies again.
      if(!(baidid ? kopeeridaURLstBaidid(kust, kuhu) : kopeeridaURLst(kust, kuhu))) {
        kustutadaFail(ajatempel); // no time stamp: fetched anew next time
        writeLog("ERROR: File "+kuhu+" not updated. ");
        return;
      }
       writeLog("OK: File "+kuhu+" updated. ");
       // The new stamp is written only after a successful copy; if that write fails no stamp is
       // left, which forces a copy on the next run.
       if (onla) kustutadaFail(ajatempel);
       try {
           PrintWriter a = new PrintWriter(new FileWriter(ajatempel),true);
           a.println(""+up); a.close();
       } catch (IOException e) {  }
    }
    else writeLog("ERROR: File "+kust+" not available. File "+kuhu+" not updated.");
  }
 }

 //------------------------------------------------------------------------------------------------------
 // alternatiiv, kui jar -u pole implementeeritud, et yldse j2rjest peaks v2rskendus rakenduse käivitama
 static String modifyPropertiesAndStart(){
  writeLog(" modifyPropertiesAndStart.");

  // The command updates the application jar with Amadeus.properties and then runs it with java
  // -jar; it is passed as one string to CommandLine.toArray and exec.
  String cc="jar uf Amadeus_AlgJava.jar Amadeus.properties && java -jar Amadeus_AlgJava.jar"; //Windows
   if(!jar_u_implemented) cc="zip Amadeus_AlgJava.jar Amadeus.properties && java -jar Amadeus_AlgJava.jar";

  // The progress window, if there is one, is closed before the launch.
  if(mainFrame!=null) mainFrame.dispose();
  CommandLine cl = new CommandLine();
  String s = cl.exec(CommandLine.toArray(cc));
  // Success is recognised only when the returned text ends in ExitValue: 0, and then null is
  // returned; otherwise the text is logged and returned.
  if(s.trim().endsWith("ExitValue: 0")) return null;// otherwise
  writeLog("ERROR: cannot start.");
  // A message containing existing jar file is reported as another running copy that holds the jar.
  if(s.indexOf("existing jar file")>-1) writeLog("Reason: an earlier copy of Amadeus_AlgJava is currently running.");
  else writeLog("Process info: \n"+s);

  return s;
 } //modifyPropertiesAndStart

 
 //----------------------------------------------------------------------------------------------------------
 public static void teha(int i) {
  // Index -1 fetches the application jar itself, before any list line is handled.
  if(i==-1) {
    StarterProgressBar.midaTeeme=   currentDir+er+"Amadeus_Algjava.jar";
    tuuaAmadeus_AlgJavaKuiPoleVõiVananenud("http://mirror.example/Amadeus_AlgJava/Orig/",
           currentDir + er,
           "Amadeus_AlgJava.jar",
           true );
    return;
  }

  //  see tuned paigaldatavad
  if(updRida[i].indexOf("|AlgJavaStarter.jar|")!=-1) {//schdulled to install anew last
   return;
  }
  else
  if(updRida[i].indexOf("|Amadeus_AlgJava.jar|")!=-1) {//schdulled to install anew last
   return;
  }
  else
  if(!pluginPRO && updRida[i].indexOf("|"+currentOsName+"-AlgJavaPro.html|")!=-1
      || !pluginPRO && updRida[i].indexOf("|pro.zip|")!=-1) {
    ;
  } else
  if(!pluginPRO && updRida[i].indexOf("|gifpro.zip")!=-1) {
    ;
  } else
  {// otherwise install
       String xxfld[]=updRida[i].split("[|]");
       String kust = "http://mirror.example/Amadeus_AlgJava/Orig/";
       // Binary files are recognised by extension, and on Linux every file is copied as bytes.
       boolean baidid = xxfld[1].endsWith("jar") || xxfld[1].endsWith("gif") || xxfld[1].endsWith("class") || xxfld[1].endsWith("zip");
       if(currentOsName.equals("Linux")) baidid=true;
       // Field 1 is the file name and field 2 the subfolder under currentDir; midaTeeme is the
       // text the progress label shows after this step.
       StarterProgressBar.midaTeeme = currentDir + er + xxfld[2] + er+xxfld[1];
       // The project and macro XML files for this OS are fetched only when missing, so updates
       // never replace them; every other file is replaced when it is outdated.
       if(!xxfld[1].equals(currentOsName+"-AlgJavaWorks.xml")
        && ! xxfld[1].equals(currentOsName+"-AlgJavaMacros.xml")) {// WindowsXP-AlgJavaWorks.xml
        // simple cases
        tuuaKuiPoleVõiVananenud(kust, currentDir + er + xxfld[2] + er , xxfld[1],baidid  );
       } else                                                      // WindowsXP-AlgJavaWorks.xml
        tuuaKuiPole(kust,currentDir + er + xxfld[2] + er, xxfld[1],baidid);

      // With PRO, both archives are unpacked again after each installed list line; unzip reports a
      // missing archive to standard error and returns.
      if(pluginPRO) {
          unzip(currentDir + er + "pro" + er + "pro.zip", currentDir + er + "pro");
          unzip(currentDir + er + "gif" + er + "gifpro.zip", currentDir + er + "gif" + er + "pro");
      }

  }
 }

 //---------------------------------------------------------------------------------------------------------
     static boolean onOlemasKaust(String f) {
      // True only for an existing directory, not for a file of that name.
      return new File(f).isDirectory();
    }

    static boolean onOlemasFail(String f) {
      return new File(f).isFile();
    }

   /**
    * Reachability is tested by opening and at once closing a stream, so each copy contacts the
    * server twice.
    */
   public static boolean onOlemasURLfail(String f) {
      try {
       URL u = new URL(f);
       u.openStream().close();
     } catch ( MalformedURLException e) {
       System.out.println("AmFile:onOlemasURLfile: "+f+" is an invalid URL: " + e);
       return false;
     } catch ( IOException e) {
       return false;
     }
     return true;
  }

  /**
   * Copies text line by line, dropping empty lines and ending each line with the platform line
   * separator, so the result can differ from the source.
   */
  public static boolean kopeeridaURLst(String kust, String kuhu) {
  try {
     String xx;
     URL keskURL = new URL(kust);
     try (BufferedReader a = new BufferedReader(new InputStreamReader(keskURL.openStream()));
          PrintWriter b = new PrintWriter(new FileWriter(kuhu),true)) {
     while (((xx = a.readLine()) != null)) {
        if (xx.length() > 0) {
          if(SIL) {
            System.out.println("AlaJavaStarter:tuuaKuiPole:kust = "+kust);
            System.out.println("AlaJavaStarter:tuuaKuiPole:kuhu = "+kuhu);
          }
          
            
          if(SIL) if(kust.contains("AlgJavaWorks.html")) {
            System.out.println("AlaJavaStarter:rida:kopeeridaURLst:line:"+xx);
            try {Thread.sleep(1000);}  catch (InterruptedException ignore) {}
          }  
          b.println (xx);
        }
     }
     }
  } catch (MalformedURLException e) {//MalformedURLException is a subclass of IOException
     System.out.println("kopeeridaURLst: "+kust+" is an invalid URL: " + e);
     return false;
  } catch (IOException e) {
     System.out.println("kopeeridaURLst: IOException: " + e);
     return false;
  }
  return true;
 }

 public static boolean kopeeridaURLstBaidid(String kust, String kuhu) {

   try {
     URL keskURL = new URL(kust);
     try (InputStream in = keskURL.openStream();
          OutputStream out = new FileOutputStream(kuhu)) {
     // Copies in chunks of up to 1024 bytes; try-with-resources closes both streams even when a
     // read or write fails.
     byte[] buf = new byte[1024];
     int ch;
     while ((ch = in.read(buf)) > 0) {
        out.write(buf, 0, ch);
     }
      while ((ch = in.read()) != -1) {
        out.write(ch);
     }
     }
   } catch (MalformedURLException e) {//MalformedURLException is a subclass of IOException
     System.out.println("AmFile:kopeeridaURLstBaidid: "+kust+" is an invalid URL: " + e);
     return false;
  } catch (IOException e) {
     System.out.println("AmFile:kopeeridaURLst: IOException: " + e);
     return false;
  }
  return true;
 }

  /**
   * Returns 0 when the file is deleted, 1 when deletion fails and 2 when the file does not exist;
   * the callers ignore the value.
   */
  static int kustutadaFail(String f) {
  File f2 = new File(f);
   if(!f2.exists())  return(2); // does not exist
   if(!f2.delete())  return(1); // could not delete.
   return(0);                   // deleted
  }

    private static void unzip(String zipf, String dirf){// zipf e.g. pro.zip, dirf == target folder
      System.out.println("zipf:"+zipf+"x");

      int BUFFER = 2048;
      try {
        BufferedOutputStream dest = null;
        ZipFile zipFile = new ZipFile(zipf);
        Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
        String destinationFolder=dirf;
        // The target folder is given forward slashes and a trailing slash, so each entry name can
        // be appended to it directly.
        destinationFolder=destinationFolder.replace('\\', '/');
        if(destinationFolder.charAt(destinationFolder.length()-1) != '/') destinationFolder+="/";
        //Process all entries in the zip file
        String destination=null;
        while (zipFileEntries.hasMoreElements()) {
            ZipEntry entry = zipFileEntries.nextElement();
            // A single entry outside the target folder stops extraction of all later entries,
            // while earlier ones stay written.
            if (!new File(destinationFolder + entry.getName()).toPath().normalize().startsWith(new File(dirf).toPath().normalize()))
                throw new IOException("Entry "+entry.getName()+" is outside "+dirf); // written only inside the target folder
            //Create the directory if the zip entry is a directory
            if (entry.isDirectory() ) {
                 destination=destinationFolder + entry.getName();
                 File directory= new File(destination);
                 System.out.print("Creating directory "+directory+"..");
                 directory.mkdir();
                 System.out.println("Done!");
            } else {
                  destination=destinationFolder + entry.getName();
                  System.out.print("Writing "+destination+"..");
                  InputStream is = zipFile.getInputStream(entry);
                  int currentByte;
                  // establish buffer for writing file
                  byte data[] = new byte[BUFFER];
                  // write the current file to a new location
                  FileOutputStream fos = new FileOutputStream(destination);
                  dest = new BufferedOutputStream(fos, BUFFER);
                  while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, currentByte);
                  }
                  //Close the file and stream
                  dest.flush();
                  dest.close();
                  is.close();
                  System.out.println("Done!");
            }
        }
        zipFile.close();
      } catch (Exception e) {
          System.err.println(e);
      }
    }
} // AlgJavaStarter
