/*
 * Validates the whole application and single pages. An empty form gives one error group per page,
 * with required-field messages and HTML sections in page order. A file opened with an empty
 * ano_cand is reported rather than rejected, and page 8 reports that there is nothing to show.
 */
package fme;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class ValidarTest extends FmeTest
{
    @Test
    public void emptyApplicationIsReportedPageByPage()
    {
        CHValid_Grp g = fmeFrame.validar_tudo();
        assertEquals(14, g.grps.size());
        assertTrue(g.hasErrors());
        List<String> m = msgs(g);
        assertTrue(m.contains("NIF - obrigatório"));
        assertTrue(m.contains("Designação - obrigatório"));
        assertTrue(m.contains("Lista vazia"));
        fmeMain.frame.jMenuValid_Tudo_actionPerformed(null);
        assertEquals(1, dialogs.size());
        String html = g.toHtml();
        assertTrue(html.contains("<b>1 - Caracterização do Promotor</b>"));
        // Promotor's NIF error must come before the heading of section 2.
        assertTrue(html.indexOf("Erro: NIF - obrigatório") < html.indexOf("<b>2 - "));
    }

    @Test
    public void anApplicationWithoutAnoCandIsReportedNotAborted() throws Exception
    {
        assertTrue(fmeMain.frame.abrir(FileTest.temp("<AgroInd><DadosGerais><ano_cand></ano_cand></DadosGerais></AgroInd>")));
        assertTrue(msgs(fmeFrame.validar_tudo()).contains("Ano de Candidatura - obrigatório"));
    }

    @Test
    public void pageWithNothingToReportSaysSo()
    {
        fmeMain.frame.select_page(8);
        fmeMain.frame.jMenuValid_Pagina_actionPerformed(null);
        assertEquals("[Não foram encontrados erros nem avisos.]", dialogs.toString());
    }
}
