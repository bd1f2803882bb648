/*
 * Runs the -update path of a packaged form in a separate JVM against a local server process. jar
 * packs target/classes into a runnable jar with fme.fmeMain as its main class. The test puts that
 * jar in a temporary folder as fme_run.jar beside an old fme.jar and serves it zipped as
 * servido.zip. It then checks that the run deletes fme_run.jar, replaces fme.jar with the new
 * bytes, and leaves no form.zip and no data folder behind.
 */
package fme;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class UpdateTest
{
    // o formulário compilado, num jar
    static byte[] jar() throws Exception
    {
        File f = File.createTempFile("fme", ".jar");
        f.deleteOnExit();
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "fme.fmeMain");
        JarOutputStream o = new JarOutputStream(new FileOutputStream(f), m);
        Path root = Paths.get("target/classes");
        // Entry names are paths relative to target/classes, so packages keep their folder layout
        // inside the jar.
        for (Object x : Files.walk(root).filter(Files::isRegularFile).toArray())
        {
            o.putNextEntry(new JarEntry(root.relativize((Path)x).toString()));
            o.write(Files.readAllBytes((Path)x));
        }
        o.close();
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void updateReplacesTheJarAndTheNewFormCleansUp() throws Exception
    {
        File dir = Files.createTempDirectory("fmeupd").toFile();
        byte[] novo = jar();
        Files.write(new File(dir, "fme_run.jar").toPath(), novo);
        Files.write(new File(dir, "fme.jar").toPath(), "velho".getBytes());
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "servido.zip")));
        z.putNextEntry(new ZipEntry("fme.jar"));
        z.write(novo);
        z.close();
        // dados.txt tells the server which file to serve as the form; the server resolves that
        // name next to dados.txt.
        Files.write(new File(dir, "dados.txt").toPath(), "form=servido.zip\n".getBytes());
        // Kept so the finally block can restore the value if it was set before the server started.
        String url = System.getProperty("fme.servidor");
        Process srv = ExportTest.servidor(new File(dir, "dados.txt").getPath());
        try
        {
            new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfme.servidor=" + System.getProperty("fme.servidor"),
                "-jar", "fme_run.jar", "-update").directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/servidor.log").getAbsoluteFile())).start().waitFor();
            // Waits up to 300 × 100 ms = 30 s for fme_run.jar to disappear.
            for (int i = 0; i < 300 && new File(dir, "fme_run.jar").exists(); i++) Thread.sleep(100);
            assertFalse(new File(dir, "fme_run.jar").exists());
            assertArrayEquals(novo, Files.readAllBytes(new File(dir, "fme.jar").toPath()));
            assertFalse(new File(dir, "form.zip").exists());
            assertFalse(new File(dir, "data").exists());
        }
        finally
        {
            // Kills any process whose command line contains the temporary folder, so a form still
            // running from it does not outlive the test.
            new ProcessBuilder("pkill", "-f", dir.getPath()).start().waitFor();
            srv.destroy();
            if (url != null) System.setProperty("fme.servidor", url);
        }
    }
}
