/*
 * Covers saving, clearing and opening: the written XML layout, Novo resetting every page, a
 * save-and-open round trip giving the same XML, the export snapshot kept on open, and refusal of
 * files that are not applications.
 */
package fme;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class FileTest extends FmeTest
{
    Frame_Promotor pag = (Frame_Promotor)fmeFrame.Paginas.getPage("Promotor");
    Frame_Empresa emp = (Frame_Empresa)fmeFrame.Paginas.getPage("Empresa");
    Frame_ProjInd ind = (Frame_ProjInd)fmeFrame.Paginas.getPage("ProjInd");

    /**
     * Puts values on several pages and tables so the save and open checks have data to compare;
     * the candidature it builds is not complete.
     */
    void preencher()
    {
        type(pag.getJTextField_NIF(), "500000000");
        type(pag.getJTextField_Nome(), "Lagar do Vale, Lda");
        pag.getJCheckBox_Aut().doClick();
        emp.getJCheckBox_BI_Sim().doClick();
        type(emp.getJTextField_AnoBal(), Integer.toString(ANO - 1));
        cell(CBData.Balanco2010, "val_p1", 0, "1000");
        cell(CBData.CAE, "cae_d", 0, "10130");
        cell(CBData.LocalInd, "descricao", 0, "Fábrica");
        cell(CBData.LocalInd, "concelho_d", 0, "Lisboa");
        cell(CBData.LocalInd, "freguesia_d", 0, "Beato");
        type(ind.getJTextField_Inicio(), ProjIndTest.hoje(0));
        type(ind.getJTextField_AnoCruz(), Integer.toString(ANO + 2));
        cell(CBData.QInv, "descricao", 0, "Prensa");
        cell(CBData.QInv, "n_estab", 0, "1");
        cell(CBData.QInv, "montante", 0, "1000");
        cell(CBData.FinancInd, "val_1", 0, "250");
    }

    /**
     * Writes xml in ISO-8859-1 to a temporary file removed when the JVM exits; an empty string
     * gives an empty file used as a save target.
     */
    static File temp(String xml) throws Exception
    {
        File f = File.createTempFile("cand", ".xml");
        f.deleteOnExit();
        FileOutputStream o = new FileOutputStream(f);
        o.write(xml.getBytes("ISO-8859-1"));
        o.close();
        return f;
    }

    @Test
    public void saveWritesTheHeaderThenEveryRegistoAndTabela() throws Exception
    {
        preencher();
        File f = temp("");
        assertTrue(CBData.save(f));
        String xml = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
        assertTrue(xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>\n<AgroInd>\n<Header>\n<vs>8.17 de 2014-06-12</vs>"));
        assertTrue(xml.contains("<exportado>0</exportado>"));
        assertTrue(xml.contains("<Promotor>\n<nif>500000000</nif>\n<nome>Lagar do Vale, Lda</nome>"));
        assertTrue(xml.contains("<Estabs>\n<Reg>\n<n_estab>1</n_estab>\n<descricao>Fábrica</descricao>"));
        assertTrue(xml.trim().endsWith("</AgroInd>"));
    }

    @Test
    public void novoClearsEveryPage()
    {
        preencher();
        type(pag.getjTextField_AnoCand(), "2011");
        // The confirmation dialog is answered YES by the closer thread in FmeTest.
        fmeMain.frame.jMenuFile_Novo_actionPerformed(null);
        assertEquals("", pag.getJTextField_NIF().getText());
        // Clearing puts the current year back in the candidature year field, not an empty value.
        assertEquals(Integer.toString(ANO), pag.getjTextField_AnoCand().getText());
        assertFalse(emp.getJCheckBox_BI_Sim().isSelected());
        assertTrue(CBData.QInv.isEmpty());
        assertEquals("", CBData.Balanco2010.getColValue("val_p1", 0));
        // Fixed label columns are refilled after clearing, while typed values are emptied.
        assertEquals("Activos fixos tangíveis", CBData.Balanco2010.getColValue("conta_d", 0));
        assertFalse(CBData.FinancInd.handler.j.isEnabled());
    }

    @Test
    public void openBringsEveryValueBack() throws Exception
    {
        preencher();
        String saved = CBData.xml_parser.xmlSave("//AgroInd");
        File f = temp("");
        CBData.save(f);
        CBData.clear();
        assertTrue(fmeMain.frame.abrir(f));
        // n_ordem elements are removed from both texts before comparing, so their numbers may
        // differ between the save and the reload.
        String ord = "<n_ordem>[0-9]*</n_ordem>";
        assertEquals(saved.replaceAll(ord, ""), CBData.xml_parser.xmlSave("//AgroInd").replaceAll(ord, ""));
        assertEquals("Lagar do Vale, Lda", pag.getJTextField_Nome().getText());
        assertTrue(emp.getJCheckBox_BI_Sim().isSelected());
        assertEquals("1", CBData.QInv.getColValue("n_estab", 0));
        // Values the user never typed, such as the QInv concelho and the LocalInd freguesia code,
        // come back filled after opening.
        assertEquals("Lisboa", CBData.QInv.getColValue("concelho_d", 0));
        assertEquals("110607", CBData.LocalInd.getColValue("freguesia", 0));
        assertTrue(CBData.FinancInd.handler.j.isEnabled());
        // Stays null because this file was saved with exportado "0".
        assertNull(fmeFrame.XML_Proj);
    }

    @Test
    public void exportedFileKeepsItsXmlForPrinting() throws Exception
    {
        preencher();
        CBData.exportado = "1";
        File f = temp("");
        CBData.save(f);
        CBData.clear();
        assertTrue(fmeMain.frame.abrir(f));
        assertEquals("1", CBData.exportado);
        assertEquals(fmeFrame.xml_proj(), fmeFrame.XML_Proj);
    }

    @Test
    public void aFileThatIsNotAnApplicationIsRefused() throws Exception
    {
        type(pag.getJTextField_Nome(), "Lagar do Vale, Lda");
        // A root other than AgroInd and an unclosed document are both refused, each with one
        // dialog, and the typed data stays in place.
        assertFalse(fmeMain.frame.abrir(temp("<?xml version='1.0'?>\n<Outra><Promotor><nome>X</nome></Promotor></Outra>")));
        assertFalse(fmeMain.frame.abrir(temp("<AgroInd><Promotor><nome>X</nome></Promotor>")));
        assertEquals(2, dialogs.size());
        assertEquals("Lagar do Vale, Lda", CBData.Promotor.getByName("nome").v);
    }
}
