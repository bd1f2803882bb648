package fme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil
{
  static void delete(File f) throws IOException
  {
    if (f.isDirectory())
    {
      File[] files = f.listFiles();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          delete(files[i]);
        }
      }
    }
    if (f.exists() && !f.delete()) {
      throw new IOException("Cannot delete " + f.getAbsolutePath());
    }
  }
  
  static void copy(File from, File to) throws IOException
  {
    if (from.isDirectory())
    {
      if (!to.isDirectory() && !to.mkdirs()) {
        throw new IOException("Cannot create folder " + to.getAbsolutePath());
      }
      String[] files = from.list();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          copy(new File(from, files[i]), new File(to, files[i]));
        }
      }
      return;
    }
    File parent = to.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory()) {
      parent.mkdirs();
    }
    InputStream in = new FileInputStream(from);
    try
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
    finally
    {
      in.close();
    }
  }
}
