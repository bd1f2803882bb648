/*
 * Checks printing by swapping CHPrint.job for Papel, a PrinterJob that draws each page into a
 * white BufferedImage instead of sending it to a printer. Papel.print asks the installed Printable
 * for pages 0, 1, 2 and so on until it answers anything other than PAGE_EXISTS, keeping one image
 * per page and counting calls in trabalhos. tinta counts the non-white pixels in a band of rows,
 * which the tests use to find headers, footers and the draft mark. imprimirPagina runs the menu
 * action for one page and puts CHPrint.job back to null in a finally block, even when the action
 * throws.
 */
package fme;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Tests that set the static CHPrint.job reset it in finally blocks, so a failing test does not
 * leave Papel installed for the next one.
 */
public class PrintTest extends FmeTest
{
    // impressora sem papel: cada folha é uma imagem
    static class Papel extends PrinterJob
    {
        Printable p;
        /**
         * One image for each page the Printable reported as existing, gathered across every print
         * call on this job.
         */
        List<BufferedImage> folhas = new Vector<BufferedImage>();
        /**
         * Number of print calls; the print-all test expects one call per page.
         */
        int trabalhos = 0;

        public void setPrintable(Printable p) { this.p = p; }
        /**
         * The PageFormat argument is ignored, because print passes a new default PageFormat for
         * every page.
         */
        public void setPrintable(Printable p, PageFormat f) { this.p = p; }
        /**
         * Pageable content is dropped, so only a Printable set through setPrintable reaches print.
         */
        public void setPageable(Pageable d) {}
        /**
         * Always accepts, so code that shows a print dialog goes on without user input.
         */
        public boolean printDialog() { return true; }
        public PageFormat pageDialog(PageFormat f) { return f; }
        public PageFormat defaultPage(PageFormat f) { return f; }
        public PageFormat validatePage(PageFormat f) { return f; }
        public void setCopies(int n) {}
        public int getCopies() { return 1; }
        public String getUserName() { return ""; }
        public void setJobName(String s) {}
        public String getJobName() { return ""; }
        public void cancel() {}
        public boolean isCancelled() { return false; }

        public void print() throws PrinterException
        {
            trabalhos++;
            // The loop has no upper bound and ends when the Printable reports an index it does not
            // have; a two-page Printable is asked for 0, 1 and 2, and the image drawn for 2 is
            // discarded.
            for (int i = 0; ; i++)
            {
                BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                // The sheet is filled white first, so tinta counts only what the Printable draws.
                g.setColor(Color.white);
                g.fillRect(0, 0, 612, 792);
                if (p.print(g, new PageFormat(), i) != Printable.PAGE_EXISTS) return;
                folhas.add(img);
            }
        }
    }

    /**
     * Counts pixels in rows y0 (inclusive) to y1 (exclusive) whose RGB is not pure white; the
     * 0xffffff mask ignores alpha. A result of 0 means the band is blank.
     */
    static int tinta(BufferedImage img, int y0, int y1)
    {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < img.getWidth(); x++) if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) n++;
        return n;
    }

    /**
     * Prints the current page through the Imprimir Página menu adapter and returns its one sheet.
     * Before returning, it removes the first recorded dialog and checks that it equals msg, and it
     * fails if the page gave other than exactly one sheet.
     */
    BufferedImage imprimirPagina(String msg)
    {
        Papel papel = new Papel();
        CHPrint.job = papel;
        try { new fmeFrame_jMenuFile_ImprimirPagina_actionAdapter(fmeMain.frame).actionPerformed(null); }
        finally { CHPrint.job = null; }
        assertEquals(msg, dialogs.remove(0));
        assertEquals(1, papel.folhas.size());
        return papel.folhas.get(0);
    }

    @Test
    public void printedPageHasHeaderFootersAndDraftUntilSubmitted()
    {
        type(((Frame_Promotor)fmeFrame.Paginas.getPage("Promotor")).getJTextField_Nome(), "Lagar do Vale, Lda");
        fmeMain.frame.select_page(0);
        BufferedImage draft = imprimirPagina("Impressão DRAFT.");
        assertTrue(fmeFrame.Draft_image);
        // Bands near the top and the bottom of the sheet must hold ink: the header and the footer.
        assertTrue(tinta(draft, 72, 90) > 0);
        assertTrue(tinta(draft, 700, 720) > 0);
        // Marking the data as exported and rebuilding XML_Proj from the current fields makes the
        // candidatura count as submitted, so the next print is not a draft.
        CBData.exportado = "1";
        fmeFrame.XML_Proj = fmeFrame.xml_proj();
        BufferedImage sub = imprimirPagina("Impressão da candidatura submetida.");
        assertFalse(fmeFrame.Draft_image);
        // The submitted sheet has less ink in its middle band than the draft sheet, which is how
        // the test sees that the draft image is gone.
        assertTrue(tinta(draft, 300, 500) > tinta(sub, 300, 500));
        // Changing a field after submission makes the data differ from XML_Proj, so printing turns
        // into a draft again and shows the altered-submission message.
        type(((Frame_Promotor)fmeFrame.Paginas.getPage("Promotor")).getJTextField_Nome(), "Outro nome");
        imprimirPagina("<html>Impressão DRAFT.<br/>Foram efetuadas alterações à candidatura submetida.</html>");
        assertTrue(fmeFrame.Draft_image);
    }

    @Test
    public void wideTableIsPrintedWholeThenTheSizesComeBack()
    {
        final Frame_QInv pag = (Frame_QInv)fmeFrame.Paginas.getPage("QInv");
        fmeMain.frame.select_page(5);
        final int largura = pag.getJScrollPane_QInv().getWidth();
        // A one-element array lets the anonymous Papel store a value the test can read afterwards,
        // since captured locals must be final.
        final boolean[] barra = new boolean[1];
        CHPrint.job = new Papel() {
            public void print() throws PrinterException {
                barra[0] = pag.getJScrollPane_QInv().getHorizontalScrollBar().isVisible();
                // While printing, the viewport must be at least as wide as the table, so no column
                // is cut off.
                assertTrue(pag.getJScrollPane_QInv().getViewport().getWidth() >= pag.getJTable_QInv().getWidth());
                super.print();
            }
        };
        try { pag.print_page(); }
        finally { CHPrint.job = null; }
        assertFalse(barra[0]);
        // After print_page returns, the pane's width and its horizontal scroll bar are as they
        // were before printing.
        assertEquals(largura, pag.getJScrollPane_QInv().getWidth());
        assertTrue(pag.getJScrollPane_QInv().getHorizontalScrollBar().isVisible());
    }

    @Test
    public void printingAllPrintsEveryPageInOrder()
    {
        Papel papel = new Papel();
        fmeMain.frame.select_page(0);
        // imprimir takes the job as an argument rather than through CHPrint.job, and it must leave
        // CHPrint.job null when it is done.
        fmeMain.frame.imprimir(papel);
        // QInv's column header view must still be attached after every page has been printed.
        assertNotNull(((Frame_QInv)fmeFrame.Paginas.getPage("QInv")).getJScrollPane_QInv().getColumnHeader().getView());
        // The test expects 14 print calls, one per page; a page may produce more than one sheet,
        // hence the >= check.
        assertEquals(14, papel.trabalhos);
        assertTrue(papel.folhas.size() >= 14);
        assertNull(CHPrint.job);
    }
}
