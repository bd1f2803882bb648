/*
 * Starts the application and holds the static state shared by the rest of the program: the main
 * frame, the configuration names, the current entry name and the temporary working folder. The
 * constructor optionally cleans leftovers and replaces the jar, builds the frame, constructs
 * CTabelas and CBData, then sizes, centres and shows the window and creates the temp folder last.
 * tempFile, delete(String) and copy(String, String) resolve names inside that folder, so they need
 * create_TempFolder to have run. validaCand asks a remote service whether a submission is allowed
 * and maps its one-word answers to dialogs and a boolean.
 */
package fme;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class fmeMain
{
  static String[] Config = null;
  
  static fmeFrame frame = null;
  

  static Vector totais = null;
  
  static String entrada = null;
  
  static int n_grupo = -1;
  
  /**
   * Encoding used when XML is turned into bytes for the temp files.
   */
  final static String xmlenc = "ISO-8859-1";
  final static String xmltag = "<?xml version='1.0' encoding='ISO-8859-1'?>\n";
  /**
   * The lengths of prefix and unica also fix how many digits nova_entrada generates.
   */
  final static String prefix = "candidatura_";
  final static String sufix = ".xml";
  final static String lista = "lista_de_candidaturas";
  final static String unica = "candidatura_isolada";
  /**
   * Null until create_TempFolder succeeds, and set back to null by delete_TempFolder.
   */
  static File TempFolder = null;
  static File LastFile = null;
  static File GeoDir = FileSystemView.getFileSystemView().getHomeDirectory();
  static String agrupamento = null;
  static String componente = null;
  final static String vs = "8.17 de 2014-06-12";
  final static boolean testes = false;
  /**
   * The service base address can be overridden with the system property fme.servidor; otherwise
   * the built-in default is used.
   */
  static String servidor() { return System.getProperty("fme.servidor", "https://candidaturas.example"); }
  
  public fmeMain(boolean update, boolean clean, boolean showmsg)
  {

    if (clean)
    {
      try
      {
        // Derives the path of a sibling jar by replacing ".jar" with "_run.jar" in the decoded
        // location of the running code, then deletes that jar if present.
        File run = new File(URLDecoder.decode(
          getClass().getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8").replace(".jar", 
          "_run.jar"));
        if (run.exists()) {
          run.delete();
        }
        File form = new File("form.zip");
        if (form.exists()) {
          form.delete();
        }
        File data = new File("./data");
        String[] files = data.list();
        // Each file of ./data is deleted first, because File.delete only removes an empty
        // directory.
        for (int i = 0; i != files.length; i++) {
          new File("./data/" + files[i]).delete();
        }
        data.delete();
      }
      catch (Exception exc)
      {
        exc.printStackTrace();
      }
    }
    if (update) {
      try
      {
        System.out.println("Updating...");
        FormUpdater updater = new FormUpdater();
        // A failed update is reported to the user, but start-up continues with the current
        // version.
        updater.replaceJar();
      }
      catch (Exception ex)
      {
        JOptionPane.showMessageDialog(null, "Não foi possível atualizar o formulário para a versão " + vs + ". Por favor dirija-se ao site www.candidaturas.example e descarregue a nova versão do formulário.");
        ex.printStackTrace();
      }
    }
    Config = new String[] { "cfg-agroind.xml", "fme-agroind.xml"
      };
    // The frame is built before CTabelas and CBData are constructed, and the later steps call into
    // all three.
    frame = new fmeFrame(Config);
    new CTabelas();
    new CBData();
    if (showmsg) {
      JOptionPane.showMessageDialog(null, 
        "O formulário foi atualizado para a versão " + vs, 
        "Sucesso", JOptionPane.INFORMATION_MESSAGE);
      try
      {
        // Spaces in the version are encoded as %20 so the version can be placed inside the URL
        // path.
        System.out.println("Calling " + servidor() + "//validacoes/formDownloadIncrement/" + 
          CBData.aviso_up + "/" + 
          vs.replace(" ", "%20"));
        URL url = 
          new URL(

          servidor() + "//validacoes/formDownloadIncrement/" + 
          CBData.aviso_up + "/" + 
          vs.replace(" ", "%20"));
        

        BufferedInputStream in = new BufferedInputStream(url.openStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[512];
        try
        {
          // Copies the response in 512-byte chunks until read returns -1 at end of stream; the
          // reply is only logged.
          for (int i = in.read(data, 0, 512); i != -1; i = in.read(data, 0, 512)) {
            baos.write(data, 0, i);
          }
        }
        finally
        {
          in.close();
        }
        StringBuffer response = new StringBuffer(new String(baos.toByteArray()));
        baos.close();
        System.out.println("Response: " + response);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    // These two CBData values are read before CBData.clear() is called.
    agrupamento = CBData.agrupamento;
    componente = CBData.componente;
    CBData.clear();
    // Reconfiguration passes only the first configuration name, Config[0].
    if (CBData.reconfig) {
      frame.reconfig(new String[] { Config[0] });
    }
    // When no grouping value is set, the configuration is mounted from the parameters.
    if (CBData.agrupamento == null) {
      CBData.Params.mount_config();
    }
    frame.select_page(0);
    frame.validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Each dimension is clamped to the screen separately; the frame is then centred, so a clamped
    // side starts at 0.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setSize(frameSize);
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
    // Runs after the frame is visible, and also resets entrada: null if a group is started, unica
    // otherwise.
    create_TempFolder();
  }
  
  /**
   * Returns false when the check fails or the server rejects the submission, and true when
   * submission may proceed. Which service is called depends on the checkbox on the notice page:
   * the checked path sends NIF, notice, project number and component; the other path sends NIF,
   * notice and the local time formatted as yyyy.MM.dd-HH:mm:ss.
   */
  public static boolean validaCand()
  {
    try
    {
      URL url = null;
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
      Date currTime = new Date();
      String dataCurr = formatter.format(currTime);
      if (CBData.Aviso6.PAG.getJCheckBox_SimAviso().isSelected())
      {
        System.out.println("Calling " + servidor() + "/validacoes/validaSubmissaoCandidatura111/" + 
          CBData.Promotor.getByName("nif").v + "/" + 
          CBData.aviso + "/" + 
          CBData.Aviso6.getByName("nproj").v + "/" + 
          CBData.componente);
        url = 
          new URL(

          servidor() + "/validacoes/validaSubmissaoCandidatura111/" + 
          CBData.Promotor.getByName("nif").v + "/" + 
          CBData.aviso + "/" + 
          CBData.Aviso6.getByName("nproj").v + "/" + CBData.componente);
      }
      else
      {

        System.out.println("Calling " + servidor() + "/validacoes/validaSubmissaoCandidatura/" + 
          CBData.Promotor.getByName("nif").v + "/" + 
          CBData.aviso + "/" + dataCurr);
        url = 
        


          new URL(servidor() + "/validacoes/validaSubmissaoCandidatura/" + 
          CBData.Promotor.getByName("nif").v + "/" + CBData.aviso + "/" + dataCurr);
      }
      BufferedInputStream in = new BufferedInputStream(url.openStream());
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] data = new byte[512];
      try
      {
        for (int i = in.read(data, 0, 512); i != -1; i = in.read(data, 0, 512)) {
          baos.write(data, 0, i);
        }
      }
      finally
      {
        in.close();
      }
      StringBuffer response = new StringBuffer(new String(baos.toByteArray()));
      baos.close();
      System.out.println("Response: " + response);
      // A reply of "0" warns that a submission already exists for this notice and NIF, yet still
      // returns true, so the caller continues.
      if (response.toString().equalsIgnoreCase("0"))
      {

        JOptionPane.showMessageDialog(null, 
          "<html>Já existe uma candidatura submetida para este aviso e para este NIF.<br> Se pretender efectuar uma substituição da candidatura existente deve proceder primeiro à desistência da mesma e posteriormente submeter a nova.<br> Caso contrário as candidaturas poderão ser consideradas duplicadas e serão anuladas.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return true;
      }
      // A reply containing "ano" is read as "text:year"; the part after the first colon replaces
      // ano_cand when it differs, and false is returned. For example, a reply ending in ":2013"
      // with ano_cand "2012" sets ano_cand to "2013".
      if (response.toString().contains("ano"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>Ano de Candidatura incorrecto na página 2, verifique as definições da data do seu sistema.</html>", 
          

          "Ano de Candidatura incorrecto", JOptionPane.WARNING_MESSAGE);
        String ano = response.toString().split(":")[1];
        if (!CBData.DadosGerais.getByName("ano_cand").v.equalsIgnoreCase(ano)) {
          CBData.DadosGerais.getByName("ano_cand").setStringValue(ano);
        }
        return false;
      }
      // Replies A to F each show a specific rejection reason about the referenced application and
      // return false.
      if (response.toString().equalsIgnoreCase("A"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>Não foi encontrado registo de candidatura com o Nº indicado.<br> Por favor indique um Nº de candidatura com decisão desfavorável do aviso 6º da medida 111.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (response.toString().equalsIgnoreCase("B"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>O Nº de candidatura indicado não corresponde a uma candidatura do aviso 6º da medida 111.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (response.toString().equalsIgnoreCase("C"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>O Nº de candidatura indicado não teve uma decisão desfavorável no aviso anterior.<br> Deve indicar o Nº de uma candidatura que tenha tido decisão desfavorável.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (response.toString().equalsIgnoreCase("D"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>O Nº de candidatura indicado não corresponde ao NIF apresentado no formulário.<br> Deverá indicar um Nº de candidatura que tenha sido apresentada pelo mesmo beneficiário no aviso 6º da medida 111.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (response.toString().equalsIgnoreCase("E"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>Já existe uma candidatura submetida para a mesma componente em que foi indicado o mesmo Nº de candidatura com decisão desfavorável do aviso 6º da medida 111.<br> Se pretender substituir a candidatura já submetida deverá proceder à desistência da candidatura submetida e em seguida submeter a candidatura de substituição.</html>", 
          

          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (response.toString().equalsIgnoreCase("F"))
      {
        JOptionPane.showMessageDialog(null, 
          "<html>O Nº de candidatura indicado não corresponde à mesma componente da candidatura atual.<br> Deverá indicar um Nº de candidatura da mesma componente do aviso 6º da medida 111.</html>", 
          "Submissão de mais do que uma candidatura", JOptionPane.WARNING_MESSAGE);
        return false;
      }
      // Any other reply, including an empty one, is taken as approval.
      return true;
    }
    catch (Exception ex)
    {
      // The exception message is matched case-insensitively against three fixed strings. The last
      // two show the same server-unreachable text, and the generic error with the raw message is
      // shown only when none of them matches.
      String routeconnect = "No route to host: connect";
      String linkconnect = "http://172.16.1.116/balcao/";
      String link2connect = "candidaturas.example";
      if (ex.getMessage().toLowerCase().contains(routeconnect.toLowerCase())) {
        JOptionPane.showMessageDialog(null, 
          "<html><center>Não foi possível enviar a candidatura.</center> Por favor, verifique a sua ligação de Internet.</html>");
      }
      if (ex.getMessage().toLowerCase().contains(linkconnect.toLowerCase())) {
        JOptionPane.showMessageDialog(null, 
          "<html>Não foi possível contactar o servidor para submissão da sua candidatura. <br> Volte a tentar, se o problema persistir contacte o suporte do PRODER.</html>");
      }
      if (ex.getMessage().toLowerCase().contains(link2connect.toLowerCase())) {
        JOptionPane.showMessageDialog(null, 
          "<html>Não foi possível contactar o servidor para submissão da sua candidatura. <br> Volte a tentar, se o problema persistir contacte o suporte do PRODER.</html>");
      }
      if ((!ex.getMessage().toLowerCase().contains(routeconnect.toLowerCase())) && 
        (!ex.getMessage().toLowerCase().contains(linkconnect.toLowerCase())) && 
        (!ex.getMessage().toLowerCase().contains(link2connect.toLowerCase()))) {
        JOptionPane.showMessageDialog(null, 
          "Erro na ligação: " + ex.getMessage());
      }
      ex.printStackTrace();
    }
    return false;
  }
  
  public static void main(String[] args)
  {
    // Only args[0] can select -cleanup or -update, so the two are never both enabled from the
    // command line; -showmsg must be args[1]. For example, "-update -showmsg" gives update=true,
    // clean=false, showmsg=true.
    boolean cleanup = false;
    if ((args.length > 0) && (args[0].equals("-cleanup"))) {
      cleanup = true;
    }
    boolean showmsg = false;
    if ((args.length > 1) && (args[1].equals("-showmsg"))) {
      showmsg = true;
    }
    if ((args.length > 0) && (args[0].equals("-update"))) {
      new fmeMain(true, cleanup, showmsg);
    } else {
      new fmeMain(false, cleanup, showmsg);
    }
  }
  
  public static void configure(String cfgfilename)
  {
    frame.mount_new_config(cfgfilename);
  }
  
  /**
   * With no group started, every entry uses the single fixed name unica. Otherwise it returns
   * prefix plus a number with as many digits as unica is longer than prefix: 19-12 = 7 digits, so
   * z = 10,000,000.
   */
  public static String nova_entrada()
  {
    if (!CBData.Grupo.started) {
      return unica;
    }
    String v = null;
    int nd = unica.length() - prefix.length();
    long z = (long)Math.pow(10.0D, nd);
    long t = new Date().getTime();
    do
    {
      // Each pass adds a constant and wraps modulo z. The loop repeats while the number has fewer
      // than nd digits or the name is already used in the group. For example, t = 5 gives
      // 987654326 % 10^7 = 7654326, so the name is candidatura_7654326.
      t = (t + 987654321L) % z;
      v = prefix + t;
    } while ((t < z / 10L) || 
      (CBData.Grupo.exists("entrada", v)));
    return v;
  }
  
  /**
   * Errors from FileUtil are printed and swallowed, and a missing file is ignored; copy below
   * behaves the same way.
   */
  public static void delete(File file)
  {
    try
    {
      if (file.exists()) {
        FileUtil.delete(file);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void copy(File from, File to)
  {
    try
    {
      if (from.exists()) {
        FileUtil.copy(from, to);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Every name is resolved inside TempFolder, so this needs create_TempFolder to have succeeded
   * first.
   */
  public static File tempFile(String path)
  {
    return new File(TempFolder.getAbsolutePath() + File.separator + path);
  }
  
  public static void delete(String path)
  {
    delete(tempFile(path));
  }
  
  public static void copy(String source, String target)
  {
    copy(tempFile(source), tempFile(target));
  }
  
  public static void delete_TempFolder()
  {
    if (TempFolder != null) {
      delete(TempFolder);
    }
    TempFolder = null;
  }
  
  public static void create_TempFolder()
  {
    try
    {
      delete_TempFolder();
      // createTempFile reserves a unique name; deleting that file and making a directory under the
      // same name turns it into a private working folder. Either step failing raises IOException,
      // and TempFolder then stays null.
      File tf = File.createTempFile("fme", "");
      if (!tf.delete()) {
        throw new IOException();
      }
      if (!tf.mkdir()) {
        throw new IOException();
      }
      TempFolder = tf;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs even when folder creation fails, so entrada is always reset to match whether a group
      // is started.
      entrada = CBData.Grupo.started ? null : unica;
    }
  }
}
