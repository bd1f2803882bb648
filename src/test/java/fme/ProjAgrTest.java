/*
 * Exercises the agricultural-project page. Its dates and its cruzeiro year enable the agricultural
 * financial tables and set their year ranges. The tests also check that table values are totalled,
 * that FinancAgr must match the investment total, and that page validation lists the required
 * fields. datas fills the start date with today, the end date with twelve months ahead and the
 * cruzeiro year with ANO + 2, using ProjIndTest.hoje.
 */
package fme;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class ProjAgrTest extends FmeTest
{
    /**
     * Looked up anew for each test instance that JUnit creates.
     */
    Frame_ProjAgr pag = (Frame_ProjAgr)fmeFrame.Paginas.getPage("ProjAgr");

    void datas()
    {
        type(pag.getJTextField_Inicio(), ProjIndTest.hoje(0));
        type(pag.getJTextField_Fim(), ProjIndTest.hoje(12));
        type(pag.getJTextField_AnoCruzeiro(), Integer.toString(ANO + 2));
    }

    @Test
    public void datesOpenTheAgriculturalTablesWithTheProjectYears()
    {
        assertFalse(CBData.Animais.handler.j.isEnabled());
        // A start date one month in the past is refused: the stored value stays empty and one
        // dialog is shown.
        type(pag.getJTextField_Inicio(), ProjIndTest.hoje(-1));
        assertEquals("", CBData.ProjAgr.getByName("data_inicio").v);
        assertEquals(1, dialogs.size());
        datas();
        type(pag.getJTextField_AnoFimProj(), Integer.toString(ANO + 9));
        assertEquals(Integer.toString(ANO + 2), CBData.InfProd.getByName("ano_cruz").v);
        assertEquals(Integer.toString(ANO + 9), CBData.InfProd.getByName("fim_vida_util").v);
        for (CBTabela_Financ t : CBData.agricolas())
        {
            assertTrue(t.tag, t.handler.j.isEnabled());
            assertEquals(t.tag, ANO, t.ano_inicio);
            // RentJovem runs to ANO + 4, and every other agricultural table ends at ANO + 2, the
            // typed cruzeiro year.
            assertEquals(t.tag, t == CBData.RentJovem ? ANO + 4 : ANO + 2, t.ano_fim);
        }
    }

    @Test
    public void valuesAreTotalledAndFinancingMustMatchTheInvestment()
    {
        datas();
        cell(CBData.Animais, "val_1", 0, "10");
        cell(CBData.Animais, "val_2", 0, "5");
        assertEquals("15", CBData.Animais.getColValue("total", 0));
        // Row 4 also shows the 10 typed in row 0, although nothing was typed into row 4.
        assertEquals("10", CBData.Animais.getColValue("val_1", 4));
        type(pag.getJTextField_InvTotal(), "1000");
        CBTabela_Financ f = CBData.FinancAgr;
        cell(f, "val_1", 0, "1000");
        // The investment row of FinancAgr takes the typed InvTotal, and 1000 financed against 1000
        // invested gives no message.
        assertEquals("1000", f.getColValue("total", f.investimento));
        assertTrue(msgs(f.validar(null, "")).isEmpty());
        // Raising InvTotal to 1200 updates the investment row at once, so the 1000 financed no
        // longer matches.
        type(pag.getJTextField_InvTotal(), "1200");
        assertTrue(msgs(((Pagina_Base)fmeFrame.Paginas.getPage("FinancAgr")).validar_pg()).contains("O Financiamento Total deve ser igual ao Investimento Total."));
        assertEquals("1200", f.getColValue("total", f.investimento));
        // Lowering the financing to 900 leaves exactly that one mismatch message.
        cell(f, "val_1", 0, "900");
        assertEquals("[O Financiamento Total deve ser igual ao Investimento Total.]", msgs(f.validar(null, "")).toString());
    }

    @Test
    public void validatingThePageReportsItsRequiredFields()
    {
        List<String> m = msgs(pag.validar_pg());
        assertTrue(m.contains("Designação - obrigatório"));
        assertTrue(m.contains("Ano Cruzeiro - obrigatório"));
        assertTrue(m.contains("Corte de Oliveiras - obrigatório"));
        datas();
        // An end year of ANO + 1, which is before the cruzeiro year ANO + 2, is reported.
        type(pag.getJTextField_AnoFimProj(), Integer.toString(ANO + 1));
        assertTrue(msgs(pag.validar_pg()).contains("Ano de Termo não pode ser anterior ao Ano Cruzeiro"));
    }
}
