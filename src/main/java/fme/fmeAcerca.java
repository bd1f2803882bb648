/*
 * Builds and immediately shows a fixed-size, modal, always-on-top information dialog centred on
 * the screen. The constructor runs jbInit, which places three image labels and one HTML text label
 * on a white panel by absolute bounds and ends with setVisible(true). Because the dialog is modal,
 * constructing it blocks the caller until the user closes it. Any exception while building is only
 * printed.
 */
package fme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class fmeAcerca extends JDialog
{
  private JPanel jPanel_Acerca;
  
  private JLabel jLabel_MADRP;
  private JLabel jLabel_Funcao;
  private JLabel jLabel_Proder = null;
  private JLabel jLabel_Europa = null;
  
  public fmeAcerca()
  {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void jbInit()
    throws Exception
  {
    // A null layout means every component added below must get explicit bounds through setBounds,
    // or it will not be laid out visibly.
    getContentPane().setLayout(null);
    
    this.jPanel_Acerca = new JPanel();
    this.jPanel_Acerca.setBackground(Color.white);
    this.jPanel_Acerca.setBounds(new Rectangle(2, 4, 328, 332));
    
    this.jPanel_Acerca.setLayout(null);
    this.jPanel_Acerca.setBorder(null);
    
    // The size must be set before setLocation, because the centring arithmetic reads getSize();
    // for this 340x360 dialog on a 1280x1024 screen the corner lands at (640-170, 512-180) = (470,
    // 332).
    setSize(new Dimension(340, 360));
    setAlwaysOnTop(true);
    setModal(true);
    setResizable(false);
    setTitle("Acerca do Formulário");
    setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 
      getSize().width / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 
      getSize().height / 2);
    
    this.jLabel_MADRP = new JLabel();
    this.jLabel_MADRP.setBounds(new Rectangle(181, 284, 137, 40));
    // Images are resolved relative to fmeFrame's package, so the files must sit beside that class
    // on the classpath.
    this.jLabel_MADRP.setIcon(new ImageIcon(fmeFrame.class.getResource("MAMAOT.gif")));
    
    this.jLabel_MADRP.setHorizontalAlignment(SwingConstants.CENTER);
    
    String msg = "";
    msg = msg + "<html>";
    msg = msg + "<div align='center' >";
    msg = msg + "<strong><font size=3>Formulário Electrónico de Candidatura ao</font>";
    msg = msg + "<br><br><font size=5>PRODER (Ação " + CBData.medida + ")</font></strong>";
    msg = msg + "<br><br>";
    msg = msg + "Versão " + fmeMain.vs;
    msg = msg + "<br>";
    msg = msg + "Java V.M.: " + System.getProperty("java.vm.version");
    msg = msg + "<br>";
    // The closing year is the first four characters of the third space-separated token of
    // fmeMain.vs, so vs must keep at least three tokens with a third of at least four characters.
    msg = msg + "PRODER © 2007-" + fmeMain.vs.split(" ")[2].substring(0, 4);
    msg = msg + "</div>";
    msg = msg + "</html>";
    this.jLabel_Funcao = new JLabel();
    this.jLabel_Funcao.setBounds(new Rectangle(8, 120, 312, 156));
    this.jLabel_Funcao.setHorizontalAlignment(SwingConstants.CENTER);
    this.jLabel_Funcao.setFont(fmeFrame.letra);
    this.jLabel_Funcao.setText(msg);
    
    this.jLabel_Europa = new JLabel();
    this.jLabel_Europa.setBounds(new Rectangle(8, 284, 145, 40));
    this.jLabel_Europa.setIcon(new ImageIcon(fmeFrame.class.getResource("logo_UE.JPG")));
    
    this.jLabel_Europa.setHorizontalAlignment(SwingConstants.CENTER);
    
    this.jLabel_Proder = new JLabel();
    this.jLabel_Proder.setBounds(new Rectangle(10, 8, 309, 99));
    
    this.jLabel_Proder.setIcon(new ImageIcon(fmeFrame.class
      .getResource("logo_PRODER.png")));
    
    this.jLabel_Proder.setHorizontalAlignment(SwingConstants.CENTER);
    
    this.jPanel_Acerca.add(this.jLabel_MADRP, null);
    this.jPanel_Acerca.add(this.jLabel_Funcao, null);
    this.jPanel_Acerca.add(this.jLabel_Proder, null);
    this.jPanel_Acerca.add(this.jLabel_Europa, null);
    
    getContentPane().add(this.jPanel_Acerca, null);
    
    // Shown last so every label is already on the panel; this call only returns once the modal
    // dialog is closed.
    setVisible(true);
  }
}
