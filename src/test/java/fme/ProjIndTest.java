/*
 * Exercises the industrial-project page and its tables. It covers the tipologia combo and its
 * saved XML, and the date and cruzeiro-year checks that enable FinancInd. It also covers the CAE
 * table's lookup and validation, and establishments that fill concelho, distrito and freguesia
 * codes. The last parts are investments summed into the project and tied to establishment numbers,
 * and FinancInd totals checked against the investment. hoje is shared with ProjAgrTest, and datas
 * sets the dates and the cruzeiro year that open the financing table.
 */
package fme;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.text.Document;

import org.junit.Test;

public class ProjIndTest extends FmeTest
{
    Frame_ProjInd pag = (Frame_ProjInd)fmeFrame.Paginas.getPage("ProjInd");

    /**
     * Gives today's date moved by meses months, formatted as yyyy-MM-dd; hoje(12) is the same day
     * next year. Calendar clamps the day when the target month is shorter, so January 31 plus one
     * month gives the last day of February.
     */
    static String hoje(int meses)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, meses);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    void datas()
    {
        type(pag.getJTextField_Inicio(), hoje(0));
        type(pag.getJTextField_Fim(), hoje(12));
        type(pag.getJTextField_AnoCruz(), Integer.toString(ANO + 2));
    }

    @Test
    public void comboDatesAndCruzeiroFollowTheirRules()
    {
        // Index 2 stores the code "2" and writes its description into tipologia_d in the saved
        // XML.
        pag.getJComboBox_Tipologia().setSelectedIndex(2);
        assertEquals("2", CBData.ProjInd.getByName("tipologia").v);
        assertTrue(CBData.xml_parser.xmlSave("//AgroInd").contains("<tipologia_d>Pequena empresa</tipologia_d>"));
        type(pag.getJTextField_Inicio(), hoje(-1));
        assertEquals("", CBData.ProjInd.getByName("data_inicio").v);
        // The refusal message names today's date as the earliest date allowed.
        assertEquals("A Data inserida não pode ser anterior a " + hoje(0), dialogs.get(0));
        // A cruzeiro year before ANO is cleared from the field, and FinancInd stays disabled until
        // datas fills in the dates and the cruzeiro year.
        type(pag.getJTextField_AnoCruz(), Integer.toString(ANO - 1));
        assertEquals("", pag.getJTextField_AnoCruz().getText());
        assertFalse(CBData.FinancInd.handler.j.isEnabled());
        datas();
        // The cruzeiro year and the end of useful life typed on this page are copied into the
        // Rentab registo.
        type(pag.getJTextField_FimUtil(), Integer.toString(ANO + 10));
        assertEquals(Integer.toString(ANO + 2), CBData.Rentab.getByName("ano_cruz").v);
        assertEquals(Integer.toString(ANO + 10), CBData.Rentab.getByName("fim_vida_util").v);
        assertTrue(CBData.FinancInd.handler.j.isEnabled());
        // An end date 30 months ahead is refused, and the data_fim stored earlier is emptied.
        type(pag.getJTextField_Fim(), hoje(30));
        assertEquals("", CBData.ProjInd.getByName("data_fim").v);
    }

    @Test
    public void caeTableReportsRepeatsSumAndOrder() throws Exception
    {
        // Two rows with the same CAE at 40% and 50% give three messages: the repeat, a sum of 90
        // that falls short of 100, and, third, an order complaint because 40 comes before 50.
        cell(CBData.CAE, "cae_d", 0, "10130");
        cell(CBData.CAE, "perc", 0, "40");
        cell(CBData.CAE, "cae_d", 1, "10130");
        cell(CBData.CAE, "perc", 1, "50");
        // Choosing a description fills the cae code column of the same row.
        assertEquals("10130", CBData.CAE.getColValue("cae", 0));
        assertEquals("Fabricação de produtos à base de carne", CBData.CAE.getColValue("cae_d", 0));
        List<String> m = msgs(CBData.CAE.validar(null, "CAE"));
        assertTrue(m.contains("Não podem existir CAE's repetidas"));
        assertTrue(m.contains("Deve indicar as CAE's correspondentes a 100% da atividade"));
        assertTrue(m.get(2).startsWith("Deve indicar as CAE's por ordem decrescente de %"));
        // Rendering toHtml in an HTML JEditorPane and reading back its plain text checks that the
        // order message survives the HTML conversion.
        Document d = new JEditorPane("text/html", CBData.CAE.validar(null, "CAE").toHtml()).getDocument();
        assertTrue(d.getText(0, d.getLength()).contains(m.get(2)));
        // Distinct CAEs at 60% and then 40% add up to 100 in decreasing order, so nothing is
        // reported.
        cell(CBData.CAE, "cae_d", 1, "10110");
        cell(CBData.CAE, "perc", 0, "60");
        cell(CBData.CAE, "perc", 1, "40");
        assertTrue(msgs(CBData.CAE.validar(null, "CAE")).isEmpty());
    }

    @Test
    public void estabelecimentosFillDistritoAndFilterFreguesias()
    {
        CBTabela_LocalInd t = CBData.LocalInd;
        cell(t, "descricao", 0, "Fábrica");
        cell(t, "concelho_d", 0, "Lisboa");
        // The first row is numbered 1 without any typing.
        assertEquals("1", t.getColValue("n_estab", 0));
        assertEquals("1106", t.getColValue("concelho", 0));
        assertEquals("Lisboa", t.getColValue("distrito_d", 0));
        SteppedComboBox cb = new SteppedComboBox(100);
        // The freguesia filter for row 0 keeps only names whose column 2 in CTabelas.Freguesias
        // equals the row's concelho; the check starts at item 1.
        t._filter_populate_freguesias(cb, 0);
        for (int i = 1; i < cb.getItemCount(); i++)
            assertEquals("1106", CTabelas.Freguesias.lookup(1, (String)cb.getItemAt(i), 2));
        cell(t, "freguesia_d", 0, "Beato");
        assertEquals("110607", t.getColValue("freguesia", 0));
        assertTrue(msgs(t.validar(null, "Estabelecimentos")).isEmpty());
        cell(t, "descricao", 1, "Armazém");
        // A row with only a description reports its three missing fields, and rows are numbered
        // from 1, so the second row shows as Linha 2.
        assertEquals(msgs(t.validar(null, "")).toString(), "[Linha 2: Concelho - obrigatório, Linha 2: Freguesia - obrigatório, Linha 2: Distrito - obrigatório]");
        // Changing the concelho clears the freguesia code and sets the distrito again.
        cell(t, "concelho_d", 0, "Porto");
        assertEquals("", t.getColValue("freguesia", 0));
        assertEquals("Porto", t.getColValue("distrito_d", 0));
    }

    @Test
    public void investmentsGoToTheProjectAndFollowTheEstabNumbers()
    {
        cell(CBData.LocalInd, "descricao", 0, "Fábrica");
        cell(CBData.LocalInd, "concelho_d", 0, "Lisboa");
        cell(CBData.LocalInd, "descricao", 1, "Armazém");
        cell(CBData.LocalInd, "concelho_d", 1, "Porto");
        CBTabela_QInv q = CBData.QInv;
        cell(q, "descricao", 0, "Prensa");
        cell(q, "montante", 0, "1000");
        cell(q, "elegivel", 0, "1200");
        // Investment row 0 points at establishment 2 (Porto), and row 1 points at establishment 1.
        cell(q, "n_estab", 0, "2");
        cell(q, "classe_d", 0, "Máquinas e equipamentos de produção");
        cell(q, "descricao", 1, "Estudo");
        cell(q, "montante", 1, "500.5");
        cell(q, "n_estab", 1, "1");
        assertEquals("Porto", q.getColValue("concelho_d", 0));
        assertEquals("30", q.getColValue("classe", 0));
        // The montantes 1000 and 500.5 add up to an investimento of 1500.5, and the elegível field
        // shows 1200, the only elegível typed.
        assertEquals("1500.5", CBData.ProjInd.getByName("investimento").v);
        assertEquals("1200", pag.getJTextField_InvEleg().getText());
        // An elegível of 1200 above a montante of 1000 is reported for Linha 1.
        assertTrue(msgs(q.validar(null, "")).contains("Linha 1: o Elegível não pode ser superior ao Investimento"));
        // Deleting establishment 1 renumbers Porto to 1. Row 0 follows it to n_estab 1, and row 1,
        // which pointed at the deleted establishment, is emptied.
        CBData.LocalInd.handler.j.setRowSelectionInterval(0, 0);
        CBData.LocalInd.on_del_row();
        assertEquals("1", q.getColValue("n_estab", 0));
        assertEquals("Porto", q.getColValue("concelho_d", 0));
        assertEquals("", q.getColValue("n_estab", 1));
        JComboBox cb = CBData.QInv.cboEstabs;
        assertNotNull(cb);
    }

    @Test
    public void financingYearsTotalsAndInvestment()
    {
        datas();
        CBTabela_Financ f = CBData.FinancInd;
        // After datas, FinancInd spans ANO to the cruzeiro year ANO + 2.
        assertEquals(ANO, f.ano_inicio);
        assertEquals(ANO + 2, f.ano_fim);
        cell(CBData.QInv, "descricao", 0, "Prensa");
        cell(CBData.QInv, "calendario", 0, (ANO + 1) + "-03");
        cell(CBData.QInv, "montante", 0, "1000");
        // The 1000 of the investment dated (ANO+1)-03 shows up in val_1 of the investment row.
        assertEquals("1000", f.getColValue("val_1", f.investimento));
        cell(f, "val_1", 0, "600");
        // 600 in row 0 and 400 in row 5 total 1000, and row 0's perc is 600 / 1000 = 60.
        cell(f, "val_1", 5, "400");
        assertEquals("1000", f.getColValue("total", f.financiamento));
        assertEquals("60", f.getColValue("perc", 0));
        assertTrue(msgs(f.validar(null, "")).isEmpty());
        // Putting 300 instead of 400 gives 900 financed against 1000 invested, which leaves the
        // one mismatch message.
        cell(f, "val_1", 5, "300");
        assertEquals("[O Financiamento Total deve ser igual ao Investimento Total.]", msgs(f.validar(null, "")).toString());
    }
}
