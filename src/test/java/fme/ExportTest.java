/*
 * Runs the export path against local server processes started from stubs/ServidorPRODER.java. One
 * server reads a data file holding ano=2000 and serves the year-mismatch case, the other reads
 * stubs/servidor.txt. Tests point the fme.servidor property at one or the other and always put it
 * back on the main server.
 */
package fme;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExportTest extends FmeTest
{
    static Process servidor, servidor2000;
    static String url, url2000;

    // o servidor de stubs/, num porto livre desta máquina
    static Process servidor(String dados) throws Exception
    {
        // Binding port 0 lets the system choose a free port, which is read and released so the
        // child process can bind it.
        ServerSocket s = new ServerSocket(0);
        int porto = s.getLocalPort();
        s.close();
        // The java binary of the running JVM launches the stub source file with the port and data
        // file as arguments; its output is appended to target/servidor.log.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ServidorPRODER.java", "" + porto, dados)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/servidor.log"))).start();
        // Polls up to 300 times, 100 ms apart, about 30 seconds, until a connection succeeds;
        // after the last try it carries on without failing.
        for (int i = 0; i < 300; i++)
            try { new Socket("localhost", porto).close(); break; }
            catch (Exception e) { Thread.sleep(100); }
        System.setProperty("fme.servidor", "http://localhost:" + porto);
        return p;
    }

    @BeforeClass
    public static void servidores() throws Exception
    {
        File f = File.createTempFile("servidor", ".txt");
        f.deleteOnExit();
        FileOutputStream o = new FileOutputStream(f);
        o.write("ano=2000\n".getBytes());
        o.close();
        // Each call overwrites fme.servidor, so each address is read right after its server
        // starts; the main server is started last and stays the default.
        servidor2000 = servidor(f.getPath());
        url2000 = System.getProperty("fme.servidor");
        servidor = servidor("stubs/servidor.txt");
        url = System.getProperty("fme.servidor");
    }

    @AfterClass
    public static void parar()
    {
        servidor.destroy();
        servidor2000.destroy();
        // Leaves the property on the main server for test classes run later.
        System.setProperty("fme.servidor", url);
    }

    // uma candidatura sem erros de validação
    static void preencherTudo(String nif)
    {
        // Fills every page touched by validation so that validar_tudo reports nothing; nif is
        // typed into the promoter page first.
        Frame_Promotor pro = (Frame_Promotor)fmeFrame.Paginas.getPage("Promotor");
        type(pro.getJTextField_NIF(), nif);
        type(pro.getJTextField_Nome(), "Lagar do Vale, Lda");
        pro.getJCheckBox_Aut().doClick();
        ((Frame_Empresa)fmeFrame.Paginas.getPage("Empresa")).getJCheckBox_BI_Nao().doClick();
        Frame_ProjInd ind = (Frame_ProjInd)fmeFrame.Paginas.getPage("ProjInd");
        type(ind.getJTextField_Designacao(), "Nova linha de azeite");
        ind.getJComboBox_Tipologia().setSelectedIndex(1);
        ind.getJComboBox_Natureza().setSelectedIndex(1);
        type(ind.getJTextField_Inicio(), ProjIndTest.hoje(0));
        type(ind.getJTextField_Fim(), ProjIndTest.hoje(12));
        type(ind.getJTextField_AnoCruz(), Integer.toString(ANO + 2));
        type(ind.getJTextField_FimUtil(), Integer.toString(ANO + 10));
        ind.getJCheckBox_Coop_Nao().doClick();
        cell(CBData.CAE, "cae_d", 0, "10130");
        cell(CBData.CAE, "perc", 0, "100");
        cell(CBData.LocalInd, "descricao", 0, "Fábrica");
        cell(CBData.LocalInd, "concelho_d", 0, "Lisboa");
        cell(CBData.LocalInd, "freguesia_d", 0, "Beato");
        String[][] inv = { { "unidades", "1" }, { "descricao", "Prensa" }, { "unicap_d", "t/ano" }, { "quantidade", "100" },
            { "calendario", ProjIndTest.hoje(1).substring(0, 7) }, { "montante", "1000" }, { "elegivel", "1000" },
            { "classe_d", "Máquinas e equipamentos de produção" }, { "n_estab", "1" } };
        // Each pair is a column tag and the value typed into row 0 of the investment table.
        for (String[] c : inv) cell(CBData.QInv, c[0], 0, c[1]);
        cell(CBData.FinancInd, "val_1", 0, "1000");
        Frame_ProjAgr agr = (Frame_ProjAgr)fmeFrame.Paginas.getPage("ProjAgr");
        type(agr.getJTextField_Designacao(), "Olival");
        type(agr.getJTextField_Inicio(), ProjIndTest.hoje(0));
        type(agr.getJTextField_Fim(), ProjIndTest.hoje(12));
        type(agr.getJTextField_AnoCruzeiro(), Integer.toString(ANO + 2));
        type(agr.getJTextField_AnoFimProj(), Integer.toString(ANO + 10));
        agr.getJCheckBox_CortOli_Nao().doClick();
        agr.getJCheckBox_CortSob_Nao().doClick();
    }

    @Test
    public void exportChecksTheServerThenSavesTheSubmittedApplication() throws Exception
    {
        // An empty form fails validation: one dialog opens and exportado stays "0".
        fmeMain.frame.jMenuFile_Exportar_actionPerformed(null);
        assertEquals("0", CBData.exportado);
        assertEquals(1, dialogs.size());
        preencherTudo("509876543");
        assertEquals("[]", msgs(fmeFrame.validar_tudo()).toString());
        // An existing file as LastFile makes guardar(false) save without a file dialog.
        fmeMain.LastFile = FileTest.temp("");
        fmeMain.frame.jMenuFile_Exportar_actionPerformed(null);
        assertEquals("Candidatura exportada.", dialogs.get(1));
        assertTrue(new String(Files.readAllBytes(fmeMain.LastFile.toPath()), "ISO-8859-1").contains("<exportado>1</exportado>"));
        assertEquals(fmeFrame.xml_proj(), fmeFrame.XML_Proj);
        // A second check still returns true, but the server now reports a submitted candidature
        // for this aviso and NIF in a third dialog.
        assertTrue(fmeMain.validaCand());
        assertTrue(dialogs.get(2).startsWith("<html>Já existe uma candidatura submetida para este aviso e para este NIF."));
    }

    @Test
    public void wrongSystemYearCorrectsTheAnoDeCandidatura()
    {
        type(((Frame_Promotor)fmeFrame.Paginas.getPage("Promotor")).getJTextField_NIF(), "509876543");
        // The year-2000 server makes validaCand fail and write 2000 into ano_cand; finally
        // restores the main server even when the assertion fails.
        System.setProperty("fme.servidor", url2000);
        try { assertFalse(fmeMain.validaCand()); }
        finally { System.setProperty("fme.servidor", url); }
        assertEquals("2000", CBData.DadosGerais.getByName("ano_cand").v);
        assertEquals("<html>Ano de Candidatura incorrecto na página 2, verifique as definições da data do seu sistema.</html>", dialogs.get(0));
    }

    @Test
    public void aviso6AnswersAToF()
    {
        Frame_Promotor pro = (Frame_Promotor)fmeFrame.Paginas.getPage("Promotor");
        type(pro.getJTextField_NIF(), "500000000");
        pro.getJCheckBox_SimAviso().doClick();
        String[][] casos = { { "99999", "Não foi encontrado registo" }, { "10002", "não corresponde a uma candidatura do aviso 6º" },
            { "10003", "não teve uma decisão desfavorável" }, { "10004", "não corresponde ao NIF" },
            { "10005", "não corresponde à mesma componente" }, { "10006", "Já existe uma candidatura submetida para a mesma componente" } };
        // The dialogs are cleared before each project number, so index 0 is always that case's
        // message; 10001 is the only number accepted.
        for (String[] c : casos)
        {
            dialogs.clear();
            type(pro.getJTextField_NPROJ(), c[0]);
            assertFalse(c[0], fmeMain.validaCand());
            assertTrue(c[0], dialogs.get(0).contains(c[1]));
        }
        type(pro.getJTextField_NPROJ(), "10001");
        assertTrue(fmeMain.validaCand());
    }
}
