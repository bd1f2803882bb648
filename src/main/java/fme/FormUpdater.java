/*
 * Replaces the running form with a new one from the server. It downloads form.zip into the working
 * directory and unpacks it under ./data. It then copies the unpacked .jar over the jar named like
 * the running one without "_run", starts that jar in a new JVM with -cleanup and -showmsg, and
 * exits.
 */
package fme;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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
  void replaceJar() throws Exception
  {
    File zip = new File("form.zip");
    System.out.println("Downloading " + fmeMain.servidor() + "/form.zip");
    InputStream in = new URL(fmeMain.servidor() + "/form.zip").openStream();
    try {
      Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } finally {
      in.close();
    }
    
    // o formulário novo, desembrulhado em ./data
    File data = new File("./data");
    File novo = null;
    ZipInputStream z = new ZipInputStream(new FileInputStream(zip));
    try {
      for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry())
      {
        File f = new File(data, e.getName());
        // Parent directories are created for every entry; directory entries need nothing more.
        f.getParentFile().mkdirs();
        if (e.isDirectory()) {
          continue;
        }
        Files.copy(z, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // If the archive holds several .jar files, the last one read is the one installed.
        if (f.getName().endsWith(".jar")) {
          novo = f;
        }
      }
    } finally {
      z.close();
    }
    
    // o jar em uso é X_run.jar; o do formulário, X.jar
    File run = new File(URLDecoder.decode(
      getClass().getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8"));
    // Example: a running /app/form_run.jar gives the target /app/form.jar.
    File target = new File(run.getPath().replace("_run.jar", ".jar"));
    System.out.println("Copying " + novo.getPath() + " to " + target.getPath());
    FileUtil.copy(novo, target);
    
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    // Passes the fme.servidor property on, so the new process uses the same server.
    if (System.getProperty("fme.servidor") != null) {
      cmd.add("-Dfme.servidor=" + System.getProperty("fme.servidor"));
    }
    cmd.add("-jar");
    cmd.add(target.getAbsolutePath());
    cmd.add("-cleanup");
    cmd.add("-showmsg");
    System.out.println("Starting " + cmd);
    // The child shares this console through inheritIO, and this process exits right after starting
    // it without waiting.
    new ProcessBuilder(cmd).inheritIO().start();
    System.exit(0);
  }
}
