package fme;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FormUpdater
{
  final static String zipName = "form.zip";
  final static String dataDir = "./data";
  
  void replaceJar() throws Exception
  {
    File zip = new File(zipName);
    String endereco = fmeMain.servidor() + "/" + zipName;
    System.out.println("Downloading " + endereco);
    download(new URL(endereco), zip);
    
    File data = new File(dataDir);
    if (data.exists()) {
      FileUtil.delete(data);
    }
    if (!data.mkdirs()) {
      throw new IOException("Cannot create " + data.getAbsolutePath());
    }
    unzip(zip, data);
    
    List<File> jars = new ArrayList<File>();
    find_jars(data, jars);
    if (jars.size() != 1) {
      throw new IOException(zipName + " holds " + jars.size() + " jar files, expected 1");
    }
    File novo = jars.get(0);
    
    File run = new File(URLDecoder.decode(
      getClass().getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8"));
    File target = run.getName().contains("_run") ? 
      new File(run.getPath().replace("_run.jar", ".jar")) : run;
    System.out.println("Copying " + novo.getPath() + " to " + target.getPath());
    
    // copied beside the target, then moved over it, so a running jar is never half written
    File tmp = new File(target.getPath() + ".tmp");
    FileUtil.copy(novo, tmp);
    try
    {
      Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      FileUtil.copy(tmp, target);
      tmp.delete();
    }
    
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    String servidor = System.getProperty("fme.servidor");
    if (servidor != null) {
      cmd.add("-Dfme.servidor=" + servidor);
    }
    cmd.add("-jar");
    cmd.add(target.getAbsolutePath());
    cmd.add("-cleanup");
    cmd.add("-showmsg");
    System.out.println("Starting " + cmd);
    new ProcessBuilder(cmd).inheritIO().start();
    System.exit(0);
  }
  
  static void download(URL url, File to) throws IOException
  {
    InputStream in = new BufferedInputStream(url.openStream());
    try
    {
      write(in, to);
    }
    finally
    {
      in.close();
    }
  }
  
  static void unzip(File zip, File folder) throws IOException
  {
    String base = folder.getCanonicalPath() + File.separator;
    ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip.toPath())));
    try
    {
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
      {
        File f = new File(folder, e.getName());
        if (!f.getCanonicalPath().startsWith(base)) {
          throw new IOException("Bad entry in " + zip.getName() + ": " + e.getName());
        }
        if (e.isDirectory())
        {
          f.mkdirs();
        }
        else
        {
          f.getParentFile().mkdirs();
          write(in, f);
        }
        in.closeEntry();
      }
    }
    finally
    {
      in.close();
    }
  }
  
  static void write(InputStream in, File to) throws IOException
  {
    OutputStream out = new FileOutputStream(to);
    try
    {
      byte[] buf = new byte[8192];
      for (int n = in.read(buf); n != -1; n = in.read(buf)) {
        out.write(buf, 0, n);
      }
    }
    finally
    {
      out.close();
    }
  }
  
  static void find_jars(File folder, List<File> jars)
  {
    File[] files = folder.listFiles();
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        find_jars(files[i], jars);
      } else if (files[i].getName().toLowerCase().endsWith(".jar")) {
        jars.add(files[i]);
      }
    }
  }
}
