/*
 * Prints one DefaultFrame page: the content is scaled to a chosen width and cut into vertical
 * slices over as many sheets as needed, with a header, a three-part footer and an optional DRAFT
 * watermark. Callers run start, set the width, margins and texts, then call print_page. print_page
 * widens scrolled tables so hidden columns show and runs the printer job, which calls print once
 * per sheet through the page's Printable. Afterwards it restores every changed bound from the
 * antes map.
 */
package fme;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class CHPrint
{
    /**
     * When non-null, this job's printer is used without a dialog; otherwise each print gets a new
     * job and a print dialog.
     */
    static PrinterJob job = null;

    DefaultFrame page;
    /**
     * dx_expand is extra width given to the ancestors of widened tables; the margins are in page
     * pixels and are scaled with the content.
     */
    int dx_expand = 0, margem_x = 0, margem_y = 0;
    String header = "", footer_medida = "", footer_pag = "", footer_promotor = "";
    /**
     * The content width mapped onto the imageable width; 0 means use the content pane's current
     * width.
     */
    private int width = 0;
    private final Map<Component, Rectangle> antes = new HashMap<Component, Rectangle>();

    /**
     * Points reserved for the header line at the top and the footer line at the bottom of the
     * imageable area.
     */
    private static final int HDR = 24, FTR = 18;

    CHPrint(DefaultFrame page)
    {
        this.page = page;
    }

    void start()
    {
        // Sizing to the preferred size before the layout pass makes width match what will be
        // printed.
        page.setSize(page.getPreferredSize());
        page.getContentPane().setSize(page.getPreferredSize());
        layout(page);
        width = page.getWidth();
    }

    private static void layout(Component c)
    {
        // Lays out every descendant before validating, so nested null-layout panels have sized
        // children.
        c.doLayout();
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                layout(k);
        c.validate();
    }

    void scaleToWidth(int w)
    {
        // A larger width prints smaller, because more component pixels are squeezed into the paper
        // width.
        width = w;
    }

    void print_page()
    {
        try {
            PrinterJob pj = job;
            if (pj == null) {
                pj = PrinterJob.getPrinterJob();
                pj.setPrintable((Printable) page);
                // Cancelling returns before anything is widened; the finally block still runs,
                // with antes empty.
                if (!pj.printDialog()) return;
            } else
                pj.setPrintable((Printable) page);
            // Widening happens before the print call, so every sheet sees the expanded layout.
            expand(page.getContentPane());
            layout(page);
            pj.print();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Erro na impressão: " + e.getMessage(), "Impressão", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Original bounds are restored and laid out again whether printing succeeds, fails or
            // is cancelled.
            for (Map.Entry<Component, Rectangle> b : antes.entrySet()) b.getKey().setBounds(b.getValue());
            antes.clear();
            layout(page);
        }
    }

    // a página dx_expand mais larga enquanto se imprime, e cada tabela larga inteira, com cabeçalho e sem barra de deslocamento
    private void expand(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JScrollPane && ((JScrollPane) k).getViewport().getView() instanceof JTable)
            {
                JScrollPane sp = (JScrollPane) k;
                JTable t = (JTable) sp.getViewport().getView();
                // fora do ecrã a tabela não tem o cabeçalho na sua JScrollPane
                if (sp.getColumnHeader() == null || sp.getColumnHeader().getView() == null) sp.setColumnHeaderView(t.getTableHeader());
                // dx is the width of the table hidden beyond the viewport. Example: a 1100-wide
                // table in an 826-wide viewport gives 274; the scroll pane grows by 274, and each
                // ancestor up to the page's parent grows by max(274, dx_expand).
                int dx = t.getWidth() - sp.getViewport().getWidth();
                if (dx > 0)
                    for (Component a = sp; a != null && a != page.getParent(); a = a.getParent())
                        widen(a, a == sp ? dx : Math.max(dx, dx_expand));
            }
            else if (k instanceof Container) expand((Container) k);
        }
    }

    private void widen(Component a, int dx)
    {
        // Only the first bounds are kept, so an ancestor widened by several tables is measured
        // from its original size and never shrinks. Example: width 860 with two tables each of dx
        // 274 ends at 1134, not 1408.
        if (!antes.containsKey(a)) antes.put(a, a.getBounds());
        a.setSize(Math.max(a.getWidth(), antes.get(a).width + dx), a.getHeight());
    }

    int print(Graphics g, PageFormat pf, int p)
    {
        Container cp = page.getContentPane();
        int w = width > 0 ? width : cp.getWidth();
        if (w <= 0) return Printable.NO_SUCH_PAGE;
        double ix = pf.getImageableX(), iy = pf.getImageableY();
        double iw = pf.getImageableWidth(), ih = pf.getImageableHeight();
        // Example: iw 540 and w 1068 give scale about 0.506. With iy 36 and ih 720, top is
        // 36+24+25.3 = 85.3 and slice is about 1291 component pixels, so a 2800-high page needs
        // ceil(2800/1291) = 3 sheets.
        double scale = iw / w;
        double top = iy + HDR + Math.max(0, margem_y) * scale;
        double slice = (iy + ih - FTR - top) / scale;
        if (slice <= 0) return Printable.NO_SUCH_PAGE;
        int h = Math.max(1, cp.getHeight());
        int pages = (int) Math.ceil(h / slice);
        if (p >= pages) return Printable.NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.black);
        g2.setFont(new Font("Dialog", Font.BOLD, 11));
        if (header != null) g2.drawString(header, (float) ix, (float) (iy + 14));

        Graphics2D gc = (Graphics2D) g2.create();
        // Clipping to this sheet's slice keeps the neighbouring slices out of the header and
        // footer; the +1 covers rounding.
        gc.clipRect((int) ix, (int) top, (int) iw, (int) (slice * scale) + 1);
        gc.translate(ix + margem_x * scale, top);
        gc.scale(scale, scale);
        // Shifts the content up by p slices, so sheet p shows its own band.
        gc.translate(0, -p * slice);
        // a página desenhada numa imagem (o dobro da resolução) e a imagem na folha: os contornos
        // do Swing não se desenham com a escala da impressora
        BufferedImage img = new BufferedImage(2 * cp.getWidth(), 2 * h, BufferedImage.TYPE_INT_RGB);
        Graphics2D ig = img.createGraphics();
        ig.setColor(Color.white);
        ig.fillRect(0, 0, img.getWidth(), img.getHeight());
        ig.scale(2, 2);
        cp.printAll(ig);
        ig.dispose();
        // The whole page is rendered for each sheet and then clipped. Drawn at component size, the
        // doubled image gives twice the pixel density on paper.
        gc.drawImage(img, 0, 0, cp.getWidth(), h, null);
        gc.dispose();

        g2.setColor(Color.black);
        g2.setFont(new Font("Dialog", Font.PLAIN, 8));
        FontMetrics fm = g2.getFontMetrics();
        float fy = (float) (iy + ih - 4);
        // The sheet counter is added only when there is more than one sheet, for example " (2/3)".
        String c = (footer_pag == null ? "" : footer_pag) + (pages > 1 ? " (" + (p + 1) + "/" + pages + ")" : "");
        String r = footer_promotor == null ? "" : footer_promotor;
        if (footer_medida != null) g2.drawString(footer_medida, (float) ix, fy);
        // The middle text is centred and the promoter text right-aligned, both by measured string
        // width.
        g2.drawString(c, (float) (ix + (iw - fm.stringWidth(c)) / 2), fy);
        g2.drawString(r, (float) (ix + iw - fm.stringWidth(r)), fy);

        // The watermark is 35% opaque, a quarter of the imageable width in size, centred, and
        // turned to follow the diagonal that rises from bottom-left to top-right.
        if (fmeFrame.Draft_image) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
            g2.setColor(Color.lightGray);
            g2.setFont(new Font("Dialog", Font.BOLD, (int) (iw / 4)));
            fm = g2.getFontMetrics();
            g2.translate(ix + iw / 2, iy + ih / 2);
            g2.rotate(-Math.atan2(ih, iw));
            g2.drawString("DRAFT", -fm.stringWidth("DRAFT") / 2f, fm.getAscent() / 3f);
        }
        g2.dispose();
        return Printable.PAGE_EXISTS;
    }
}
