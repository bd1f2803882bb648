/*
 * Checks the balance sheet and income statement pages: which year columns each table shows for a
 * given candidature year and accounts start date, the row totals, the values passed on to the
 * Empresa page and AutoFin, and the validation messages.
 */
package fme;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class BalancoTest extends FmeTest
{
    Frame_Promotor pag = (Frame_Promotor)fmeFrame.Paginas.getPage("Promotor");
    Frame_Empresa emp = (Frame_Empresa)fmeFrame.Paginas.getPage("Empresa");

    /**
     * Reads the year from characters 26 to 29 of a visible column name, or "-" for a hidden
     * column; a visible column whose name holds 2009 there gives "2009".
     */
    static String ano(CBTabela t, int c)
    {
        return t.cols[c].visible ? t.cols[c].col_name.substring(26, 30) : "-";
    }

    @Test
    public void yearColumnsSplitAt2010()
    {
        assertFalse(CBData.Balanco.shouldBeVisible());
        // With the default candidature year the older Balanco is hidden and Balanco2010 shows
        // ANO-3, ANO-2 and ANO-1 in columns 2 to 4.
        assertEquals((ANO - 3) + "" + (ANO - 2) + (ANO - 1), ano(CBData.Balanco2010, 2) + ano(CBData.Balanco2010, 3) + ano(CBData.Balanco2010, 4));
        type(pag.getjTextField_AnoCand(), "2011");
        // With candidature year 2011 the older table keeps 2008 and 2009 and hides column 4, while
        // the 2010 table shows only 2010, its third column.
        assertEquals("20082009-", ano(CBData.Balanco, 2) + ano(CBData.Balanco, 3) + ano(CBData.Balanco, 4));
        assertEquals("--2010", ano(CBData.Balanco2010, 2) + ano(CBData.Balanco2010, 3) + ano(CBData.Balanco2010, 4));
        assertEquals("20082009-", ano(CBData.DemoRes, 2) + ano(CBData.DemoRes, 3) + ano(CBData.DemoRes, 4));
        assertTrue(CBData.DemoRes2010.shouldBeVisible());
        type(pag.getJTextField_DataIniCont(), "2009-03-01");
        // An accounts start date in 2009 also hides the 2008 column, leaving "-2009-".
        assertEquals("-2009-", ano(CBData.Balanco, 2) + ano(CBData.Balanco, 3) + ano(CBData.Balanco, 4));
    }

    @Test
    public void totalsAreCalculatedAndTheLastYearGoesToEmpresa()
    {
        type(emp.getJTextField_AnoBal(), Integer.toString(ANO - 1));
        CBTabela b = CBData.Balanco2010;
        // Rows 0 and 14 add up in row 16: 1000 + 500.5 = 1500.5.
        cell(b, "val_p1", 0, "1000");
        cell(b, "val_p1", 14, "500.5");
        assertEquals("1500.5", b.getColValue("val_p1", 16));
        assertEquals("1500.5", emp.getJTextField_Activo().getText()); // logo após a edição, não uma edição depois
        // Rows 17, 28 and 33 give row 38 = 600 + 100 + 50 = 750, while row 16 keeps 1500.5.
        cell(b, "val_p1", 17, "600");
        cell(b, "val_p1", 28, "100");
        cell(b, "val_p1", 33, "50");
        assertEquals("1500.5", b.getColValue("val_p1", 16));
        assertEquals("750", b.getColValue("val_p1", 38));
        assertEquals("1500.5", CBData.AutoFin.getByName("_liq").v);
        assertEquals("600", emp.getJTextField_CapProp().getText());
        // AutoFin holds this value in double form ("150.0"), unlike the table totals.
        assertEquals("150.0", CBData.AutoFin.getByName("suprim").v);
        List<String> m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("Balanco")).validar_pg());
        // Assets 1500.5 against equity plus liabilities 750 gives the mismatch message for ANO-1.
        assertTrue(m.contains((ANO - 1) + " - O Activo é diferente da soma do Cap.Próprio com o Passivo"));
        type(pag.getJTextField_DataIniCont(), "2010-01-01");
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("Balanco")).validar_pg());
        // Starting accounts in 2010 makes ANO-2 mandatory, while ANO-1 already holds values and
        // gets no such message.
        assertTrue(m.contains("Balanço obrigatório para o ano " + (ANO - 2)));
        assertFalse(m.contains("Balanço obrigatório para o ano " + (ANO - 1)));
        emp.getJCheckBox_BI_Sim().doClick();
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("Balanco")).validar_pg());
        assertTrue(m.contains("Balanço obrigatório para o ano Intercalar"));
        cell(b, "val_i", 0, "1000");
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("Balanco")).validar_pg());
        assertTrue(m.contains("Intercalar - O Activo é diferente da soma do Cap.Próprio com o Passivo"));
        emp.getJCheckBox_BI_Nao().doClick(); // a coluna escondida não é validada
        assertFalse(msgs(((Pagina_Base)fmeFrame.Paginas.getPage("Balanco")).validar_pg()).contains("Intercalar - O Activo é diferente da soma do Cap.Próprio com o Passivo"));
    }

    @Test
    public void demoResNetResultMustMatchTheBalanco()
    {
        type(pag.getjTextField_AnoCand(), "2011");
        type(pag.getJTextField_DataIniCont(), "2005-01-01");
        cell(CBData.DemoRes, "val_p2", 0, "100");
        cell(CBData.DemoRes, "val_p2", 6, "40");
        // Row 21 is row 0 minus row 6: 100 - 40 = 60.
        assertEquals("60", CBData.DemoRes.getColValue("val_p2", 21));
        List<String> m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("DemoRes")).validar_pg());
        // With accounts from 2005 the empty 2008 statement is mandatory, and 2009 has a net result
        // of 60 with no matching value in the Balanco yet.
        assertTrue(m.contains("Demonstração de Resultados obrigatória para o ano 2008"));
        assertTrue(m.contains("O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o ano 2009"));
        // Putting 60 in Balanco row 16 for 2009 clears the mismatch.
        cell(CBData.Balanco, "val_p2", 16, "60");
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("DemoRes")).validar_pg());
        assertFalse(m.contains("O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o ano 2009"));
        // e na de 2010 e seguintes, para cada ano e para o Intercalar
        type(pag.getjTextField_AnoCand(), Integer.toString(ANO));
        type(pag.getJTextField_DataIniCont(), "2010-01-01");
        emp.getJCheckBox_BI_Sim().doClick();
        cell(CBData.DemoRes2010, "val_p1", 0, "100");
        cell(CBData.DemoRes2010, "val_i", 0, "30");
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("DemoRes")).validar_pg());
        assertTrue(m.contains("O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o ano " + (ANO - 1)));
        assertTrue(m.contains("O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o ano Intercalar"));
        // Row 23 of Balanco2010 holds the net result compared with the DemoRes2010 value of 100.
        cell(CBData.Balanco2010, "val_p1", 23, "100");
        m = msgs(((Pagina_Base)fmeFrame.Paginas.getPage("DemoRes")).validar_pg());
        assertFalse(m.contains("O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o ano " + (ANO - 1)));
    }
}
