/*
 * Exercises the Promotor and Empresa pages. It covers the candidature year and the year ranges it
 * sets in the financial tables, the Aviso6 checkbox with its project number, and the promotor
 * fields with their XML. It also covers the balanço intercalar options and the messages that each
 * page's validar_pg returns.
 */
package fme;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class PromotorTest extends FmeTest
{
    Frame_Promotor pag = (Frame_Promotor)fmeFrame.Paginas.getPage("Promotor");
    Frame_Empresa emp = (Frame_Empresa)fmeFrame.Paginas.getPage("Empresa");

    @Test
    public void anoCandStartsThisYearAndMovesTheYearTables()
    {
        assertEquals(Integer.toString(ANO), pag.getjTextField_AnoCand().getText());
        assertEquals(ANO, CBData.RentJovem.ano_inicio);
        // Typing 2011 moves the start year of the year tables to 2011, and RentJovem then spans
        // 2011 to 2015.
        type(pag.getjTextField_AnoCand(), "2011");
        assertEquals(2011, CBData.RentJovem.ano_inicio);
        assertEquals(2015, CBData.RentJovem.ano_fim);
        assertEquals(2011, CBData.FinancInd.ano_inicio);
        assertEquals(2011, CBData.FinancAgr.ano_inicio);
        // An empty year is refused: the field goes back to 2011, and one dialog shows the
        // invalid-year message with the empty input.
        type(pag.getjTextField_AnoCand(), "");
        assertEquals("2011", pag.getjTextField_AnoCand().getText());
        assertEquals("[Ano inválido (aaaa): ]", dialogs.toString());
        // Validating everything adds exactly one more dialog.
        fmeMain.frame.jMenuValid_Tudo_actionPerformed(null);
        assertEquals(2, dialogs.size());
    }

    @Test
    public void aviso6UnlocksTheNumberAndKeepsItsLastFiveDigits()
    {
        // Ticking the Aviso6 box makes NPROJ editable, and 1234567 is stored as its last five
        // digits, 34567.
        pag.getJCheckBox_SimAviso().doClick();
        assertTrue(pag.jTextField_NPROJ.isEditable());
        type(pag.getJTextField_NPROJ(), "1234567");
        assertEquals("34567", CBData.Aviso6.getByName("nproj").v);
        // Input with non-digits is refused with one dialog, and the field keeps 34567.
        type(pag.getJTextField_NPROJ(), "12a");
        assertEquals("34567", pag.getJTextField_NPROJ().getText());
        assertEquals(1, dialogs.size());
        // Unticking the box locks the field again and empties nproj.
        pag.getJCheckBox_SimAviso().doClick();
        assertFalse(pag.jTextField_NPROJ.isEditable());
        assertEquals("", CBData.Aviso6.getByName("nproj").v);
    }

    @Test
    public void promotorFieldsAreKeptAndRead()
    {
        type(pag.getJTextField_NIF(), "500000000");
        type(pag.getJTextField_Nome(), "Lagar do Vale, Lda");
        // 2015-02-30 is not a real date, so data_ini_cont stays empty.
        type(pag.getJTextField_DataIniCont(), "2015-02-30");
        assertEquals("", CBData.Promotor.getByName("data_ini_cont").v);
        type(pag.getJTextField_DataIniCont(), "2015-02-01");
        assertEquals("500000000", CBData.Promotor.getByName("nif").v);
        assertEquals("Lagar do Vale, Lda", CBData.Promotor.getByName("nome").v);
        assertTrue(CBData.xml_parser.xmlSave("//AgroInd").contains("<data_ini_cont>2015-02-01</data_ini_cont>"));
    }

    @Test
    public void intercalarOptionFollowsTheBoxesAndTheBalanco()
    {
        // BI_Sim stores 1 in bal_intercalar, unlocks DataBI and shows Balanco2010's val_i column;
        // BI_Nao undoes all three.
        emp.getJCheckBox_BI_Sim().doClick();
        assertEquals("1", CBData.AutoFin.getByName("bal_intercalar").v);
        assertTrue(emp.getJTextField_DataBI().isEditable());
        assertTrue(CBData.Balanco2010.cols[CBData.Balanco2010.getColIndex("val_i")].visible);
        emp.getJCheckBox_BI_Nao().doClick();
        assertEquals("0", CBData.AutoFin.getByName("bal_intercalar").v);
        assertFalse(emp.getJTextField_DataBI().isEditable());
        assertFalse(CBData.Balanco2010.cols[CBData.Balanco2010.getColIndex("val_i")].visible);
        // The year of the last accounts is written to ano1 of Balanco2010_R.
        type(emp.getJTextField_AnoBal(), "2020");
        assertEquals("2020", CBData.Balanco2010_R.getByName("ano1").v);
    }

    @Test
    public void validatingThePagesReportsWhatTheRegistosCheck()
    {
        List<String> m = msgs(pag.validar_pg());
        assertTrue(m.contains("Autorização de utilização de dados - obrigatório"));
        assertTrue(m.contains("NIF - obrigatório"));
        pag.getJCheckBox_SimAviso().doClick();
        assertTrue(msgs(pag.validar_pg()).contains("Nº de Candidatura - obrigatório"));

        // An intercalar date of 2015-01-31, which is before the 2015-06-01 start of accounts, and
        // last accounts in 2012 each add a message.
        type(pag.getJTextField_DataIniCont(), "2015-06-01");
        emp.getJCheckBox_BI_Sim().doClick();
        type(emp.getJTextField_DataBI(), "2015-01-31");
        type(emp.getJTextField_AnoBal(), "2012");
        m = msgs(emp.validar_pg());
        assertTrue(m.contains("Ano do Balanço Intercalar deve ser o mesmo ou o anterior ao de Candidatura (" + ANO + ")"));
        assertTrue(m.contains("Data do Balanço Intercalar não deve ser anterior ao início da contabilidade (2015-06-01)"));
        assertTrue(m.contains("Ano das Últimas Contas tem que estar contido entre 2015 e " + (ANO - 1)));
    }
}
