import java.awt.Container;
import java.awt.EventQueue;
import javax.swing.JButton;

/** Test helper: runs the starter as `java -jar AlgJavaStarter.jar` does, then presses Start in its window. */
public class PressStart {
  public static void main(String[] args) throws Exception {
    AlgJavaStarter.main(args);
    if (AlgJavaStarter.mainFrame == null) return;
    System.out.println("window showing: " + AlgJavaStarter.mainFrame.isShowing());
    Container panel = (Container) AlgJavaStarter.mainFrame.getContentPane().getComponent(0);
    EventQueue.invokeAndWait(((JButton) panel.getComponent(2))::doClick);
  }
}
