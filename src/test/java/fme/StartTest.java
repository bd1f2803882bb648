/*
 * Checks the state right after start-up: the frame is visible, all 14 named pages exist, every
 * registo and table handler has started, medida is 1.1.3, and select_page(4) makes ProjInd the
 * current page.
 */
package fme;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends FmeTest
{
    @Test
    public void startsWithEveryPageAndRegisto()
    {
        assertTrue(fmeMain.frame.isVisible());
        assertEquals(14, fmeFrame.Paginas.size());
        for (String p : "Promotor Empresa Balanco DemoRes ProjInd QInv FinancInd ProjAgr Animais ProdAgr VendasAgr RentAgr RentJovem FinancAgr".split(" "))
            assertNotNull(p, fmeFrame.Paginas.getPage(p));
        for (XMLDataHandler h : CBData.xml_parser.handlers)
            assertTrue(h.tag, h instanceof CBRegisto ? ((CBRegisto)h).started : ((CBTabela)h).started);
        assertEquals("1.1.3", CBData.medida);
        fmeMain.frame.select_page(4);
        assertSame(fmeFrame.Paginas.getPage("ProjInd"), fmeFrame.Paginas.current());
    }
}
