/*
 * delete removes a tree depth-first, children before their directory, and throws IOException at
 * the first entry that cannot be removed. copy mirrors a tree, creating directories and replacing
 * files that already exist.
 */
package fme;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
  static void delete(File f) throws IOException
  {
    File[] files = f.listFiles();
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        delete(files[i]);
      }
    }
    // A path that no longer exists is not an error, so deleting something already gone succeeds.
    if (f.exists() && !f.delete()) {
      throw new IOException("Cannot delete " + f.getAbsolutePath());
    }
  }
  
  static void copy(File from, File to) throws IOException
  {
    if (from.isDirectory())
    {
      to.mkdirs();
      String[] files = from.list();
      for (int i = 0; i < files.length; i++) {
        copy(new File(from, files[i]), new File(to, files[i]));
      }
    }
    else {
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
