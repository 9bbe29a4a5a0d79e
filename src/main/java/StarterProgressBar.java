/*
 * Shows a small window with a status label, a progress bar and a Start button, and drives the
 * installation from that button. A press disables the button, then calls AlgJavaStarter.teha for
 * step -1 and for each of the updN update-list lines, and finally calls modifyPropertiesAndStart.
 * After each step the label shows the static midaTeeme, which teha sets to the file just handled,
 * and the bar moves on by one. All of this runs on the event thread inside actionPerformed, so
 * paintImmediately redraws the label and bar between steps.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

 public  class StarterProgressBar extends JFrame implements ActionListener {

  private  JProgressBar progress;
  private  JButton button;
  private  JLabel label1;
  private  JPanel topPanel;
  private int updN;
  /**
   * Set by AlgJavaStarter.teha before each fetch and read here after it returns; being static, it
   * is shared by every instance.
   */
  public static String midaTeeme = "Amadeus_AlgJava loomine/v\u00e4rskendamine ";

  public StarterProgressBar(int updN) {
   this.updN=updN;
  // Create the frame.
   setLocation(300, 400);

          setSize(610, 90);
          setBackground( Color.gray );

	topPanel = new JPanel();
	topPanel.setLayout( new GridLayout(3,1) );
	getContentPane().add( topPanel );

	label1 = new JLabel("Waiting to start loading/updating Amadeus_AlgJava ..." );
	label1.setPreferredSize( new Dimension( 380, 24 ) );
	topPanel.add( label1 );

	progress = new JProgressBar();
	progress.setPreferredSize( new Dimension( 300, 20 ) );
	progress.setMinimum( 0 );
	// During a run the bar goes from 0 after step -1 up to updN after the last list line.
	progress.setMaximum( updN+1);  //-1,0,1 ...
	progress.setValue( 0 );
        progress.setBounds(20, 35, 220, 20);                                  
        progress.setLocation(new Point(20, 40)); 
	topPanel.add( progress );

        button = new JButton("Start");                                         
        topPanel.add(button);                                                                                                           
        button.addActionListener(this);                                                                                                   
  } //StarterProgressBar


	 public void actionPerformed(ActionEvent e) {
   if (e.getSource() == button) {                                         
            // Disabling the button keeps a second press from starting the whole sequence again.
            button.setEnabled(false);                                                                                
            // Starting at -1 handles the application jar before any list line.
            for (int i=-1; i < updN; i++) {
                   AlgJavaStarter.teha(i);
                   label1.setText( midaTeeme);
                   Rectangle rect = label1.getBounds();
                    // The bounds are moved to the component's own coordinates, as paintImmediately
                    // expects a rectangle relative to the component.
                    rect.x = 0 ; rect.y = 0;
                    label1.paintImmediately( rect );

                    progress.setValue(i+1);
                     rect = progress.getBounds();
                    rect.x = 0 ; rect.y = 0;
                   progress.paintImmediately( rect );
            }// for
              label1.setText("Modifying properties ...");
                    Rectangle rect = label1.getBounds();
                    rect.x = 0 ; rect.y = 0;
                    label1.paintImmediately( rect );

                    progress.setValue(updN);
                     rect = progress.getBounds();
                    rect.x = 0 ; rect.y = 0;
                   progress.paintImmediately( rect );
        // This call closes this window before it launches the application.
        AlgJavaStarter.modifyPropertiesAndStart();
   }             
	 }


} // StarterProgressBar
