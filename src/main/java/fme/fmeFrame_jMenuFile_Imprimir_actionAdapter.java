/*
 * Menu listener for full printing that first sets fmeFrame.Draft_image and then hands the event to
 * fmeFrame's print handler. If CBData.exportado is not "0", the current project XML is rebuilt,
 * saved to the isolated-application temp file and compared with the stored fmeFrame.XML_Proj. When
 * exportado is "0", the print is always flagged as a draft.
 */
package fme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.JOptionPane;

class fmeFrame_jMenuFile_Imprimir_actionAdapter implements ActionListener
{
  fmeFrame adaptee;
  
  fmeFrame_jMenuFile_Imprimir_actionAdapter(fmeFrame adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (!CBData.exportado.equals("0"))
    {
      String nome = fmeMain.unica;
      FileOutputStream stream = null;
      String XML_Novo = null;
      try
      {
        XML_Novo = fmeFrame.xml_proj();
        // Writing relies on fmeMain.TempFolder having been created by fmeMain.create_TempFolder;
        // the bytes use fmeMain.xmlenc.
        stream = new FileOutputStream(fmeMain.tempFile(nome + fmeMain.sufix));
        stream.write(XML_Novo.getBytes(Charset.forName(fmeMain.xmlenc)));
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
      finally
      {
        try { if (stream != null) stream.close(); } catch (IOException e1) {}
      }
      String[] XML_Novo_v = XML_Novo.split("</Header>");
      String[] XML_Proj_v = fmeFrame.XML_Proj.split("</Header>");
      // Comparing only the trimmed text after the first </Header> makes header-only differences
      // count as unchanged; a string without that tag leaves no element 1 to compare.
      if (XML_Novo_v[1].trim().equals(XML_Proj_v[1].trim()))
      {
        JOptionPane.showMessageDialog(null, 
          "Impressão da candidatura submetida.", 
          "Impressão", JOptionPane.WARNING_MESSAGE);
        fmeFrame.Draft_image = false;
      }
      else
      {
        JOptionPane.showMessageDialog(null, 
          "<html>Impressão DRAFT.<br/>Foram efetuadas alterações à candidatura submetida.</html>", 
          "Impressão", JOptionPane.WARNING_MESSAGE);
        fmeFrame.Draft_image = true;
      }
    }
    else
    {
      JOptionPane.showMessageDialog(null, 
        "Impressão DRAFT.", 
        "Impressão", JOptionPane.WARNING_MESSAGE);
      fmeFrame.Draft_image = true;
    }
    // Reached on every branch, so the printer always runs with the draft flag decided above.
    this.adaptee.jMenuFile_Imprimir_actionPerformed(e);
  }
}
