/*
 * Builds the main window: a list of page captions on the left and the chosen page, scrolled, in
 * the centre, with menus for file, validation and help actions. The constructor mounts the
 * configuration, then builds every page from an XML resource into the static Paginas registry,
 * which other code and the tests read by index or by name. Menu items reach the handler methods
 * through the small adapter classes at the end. File actions go through CBData (clear, open, save)
 * and keep fmeMain.LastFile and fmeMain.GeoDir in step with the last file saved or opened. Export
 * validates all pages, asks fmeMain.validaCand, saves with exportado set to "1" and keeps an XML
 * snapshot in XML_Proj.
 */
package fme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One instance is expected at a time, since the page registry and XML_Proj are static and shared
 * with the rest of the package.
 */
public class fmeFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared fonts: the page list and every menu item use letra.
     */
    static Font letra = new Font("Dialog", Font.PLAIN, 11);
    static Font letra_titulo = new Font("Dialog", Font.BOLD, 12);
    static boolean Draft_image = true;
    /**
     * Null while the loaded data is not exported; otherwise the xml_proj() text taken after export
     * or after opening a file whose exportado is not "0".
     */
    static String XML_Proj = null;
    /**
     * Replaced by a fresh registry in the constructor, so pages from an earlier frame are not
     * kept.
     */
    static CPaginas Paginas = new CPaginas();

    /**
     * Three parallel vectors filled together by load_pages, so index i in names, captions and
     * pages refers to one page; current is the index of the page on show.
     */
    static class CPaginas
    {
        Vector<String> names = new Vector<String>();
        Vector<String> captions = new Vector<String>();
        Vector<DefaultFrame> pages = new Vector<DefaultFrame>();
        int current = 0;

        int size() { return pages.size(); }
        DefaultFrame getPage(int i) { return pages.get(i); }
        /**
         * Lookup by the name attribute of the page element; an unknown name gives null, not an
         * exception.
         */
        DefaultFrame getPage(String name) { int i = names.indexOf(name); return i < 0 ? null : pages.get(i); }
        /**
         * Gives "" when current lies past the captions, for example before any page was loaded.
         */
        String getCaption() { return current < captions.size() ? captions.get(current) : ""; }
        String getCaption(String name) { int i = names.indexOf(name); return i < 0 ? "" : captions.get(i); }
        DefaultFrame current() { return pages.get(current); }
    }

    private JList<String> jList_Paginas = null;
    private JScrollPane jScrollPane_Pagina = null;

    /**
     * cfg[0] is the configuration file handed to CBData.Params and cfg[1] the resource path of the
     * page list.
     */
    public fmeFrame(String[] cfg)
    {
        Paginas = new CPaginas();
        // The configuration is mounted before any page class is instantiated in load_pages.
        mount_new_config(cfg[0]);
        load_pages(cfg[1]);
        setTitle("Formulário Electrónico de Candidatura - PRODER");
        setSize(new Dimension(1000, 720));
        // DISPOSE_ON_CLOSE makes windowClosed fire after closing or Sair, which deletes the
        // temporary folder and ends the JVM.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) { fmeMain.delete_TempFolder(); System.exit(0); }
        });
        // The list is built after load_pages, so it starts with every caption already in place.
        jList_Paginas = new JList<String>(Paginas.captions);
        jList_Paginas.setFont(letra);
        jList_Paginas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList_Paginas.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int i = jList_Paginas.getSelectedIndex();
                // Skips adjusting events and re-selection of the page already shown; select_page
                // sets Paginas.current before calling setSelectedIndex, so the event that call
                // raises returns here without re-entering select_page.
                if (!e.getValueIsAdjusting() && i >= 0 && i != Paginas.current) select_page(i);
            }
        });
        JScrollPane sl = new JScrollPane(jList_Paginas);
        sl.setPreferredSize(new Dimension(220, 600));
        jScrollPane_Pagina = new JScrollPane();
        // Mouse-wheel and arrow scrolling move 18 pixels per step instead of the default.
        jScrollPane_Pagina.getVerticalScrollBar().setUnitIncrement(18);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sl, BorderLayout.WEST);
        getContentPane().add(jScrollPane_Pagina, BorderLayout.CENTER);
        setJMenuBar(menus());
    }

    /**
     * Each pagina element supplies name, caption and class; the class is instantiated through its
     * no-argument constructor and must be a DefaultFrame. Any failure prints the trace and shows
     * an error dialog, and pages added before the failure stay in the registry.
     */
    private void load_pages(String res)
    {
        try {
            InputStream in = fmeFrame.class.getResourceAsStream(res);
            NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("pagina");
            in.close();
            for (int i = 0; i < l.getLength(); i++) {
                Element el = (Element) l.item(i);
                String caption = el.getAttribute("caption");
                DefaultFrame page = (DefaultFrame) Class.forName(el.getAttribute("class")).newInstance();
                // The page label shows the caption title in capitals, led by three spaces.
                page.jLabel_PAG.setText("   " + _lib.get_titulo(caption).toUpperCase());
                page.titulo = _lib.get_titulo(caption);
                Paginas.names.add(el.getAttribute("name"));
                Paginas.captions.add(caption);
                Paginas.pages.add(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Erro ao construir as páginas: " + e, "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the Ficheiro, Validação and Ajuda menus; each item calls one handler below through
     * its adapter.
     */
    private JMenuBar menus()
    {
        JMenuBar mb = new JMenuBar();
        JMenu f = new JMenu("Ficheiro"), v = new JMenu("Validação"), a = new JMenu("Ajuda");
        item(f, "Novo", new fmeFrame_jMenuFile_Novo_actionAdapter(this));
        item(f, "Abrir...", new fmeFrame_jMenuFile_Abrir_actionAdapter(this));
        item(f, "Guardar", new fmeFrame_jMenuFile_Guardar_actionAdapter(this));
        item(f, "Guardar como...", new fmeFrame_jMenuFile_GuardarComo_actionAdapter(this));
        item(f, "Exportar...", new fmeFrame_jMenuFile_Exportar_actionAdapter(this));
        f.addSeparator();
        item(f, "Imprimir página", new fmeFrame_jMenuFile_ImprimirPagina_actionAdapter(this));
        item(f, "Imprimir", new fmeFrame_jMenuFile_Imprimir_actionAdapter(this));
        f.addSeparator();
        item(f, "Sair", new fmeFrame_jMenuFile_Sair_actionAdapter(this));
        item(v, "Validar página", new fmeFrame_jMenuValid_Pagina_actionAdapter(this));
        item(v, "Validar tudo", new fmeFrame_jMenuValid_Tudo_actionAdapter(this));
        item(a, "Acerca", new fmeFrame_jMenuHelp_Acerca_actionAdapter(this));
        mb.add(f);
        mb.add(v);
        mb.add(a);
        return mb;
    }

    private static void item(JMenu m, String text, ActionListener l)
    {
        JMenuItem i = new JMenuItem(text);
        i.setFont(letra);
        i.addActionListener(l);
        m.add(i);
    }

    /**
     * Indices out of range are ignored, so select_page(0) with no pages does nothing.
     */
    void select_page(int i)
    {
        if (i < 0 || i >= Paginas.size()) return;
        Paginas.current = i;
        // CBData.set_findoc runs before the Frame_Financ page is placed in the view.
        if (Paginas.getPage(i) instanceof Frame_Financ) CBData.set_findoc();
        jScrollPane_Pagina.setViewportView(Paginas.getPage(i));
        // The list is only touched when it differs, which avoids a second selection event.
        if (jList_Paginas.getSelectedIndex() != i) jList_Paginas.setSelectedIndex(i);
        jList_Paginas.ensureIndexIsVisible(i);
        // Revalidate and repaint make the scroll pane lay out and draw the newly set page.
        jScrollPane_Pagina.revalidate();
        jScrollPane_Pagina.repaint();
    }

    /**
     * Prefixes fmeMain.xmltag to the saved AgroInd XML after a round trip through fmeMain.xmlenc;
     * String.getBytes replaces characters that charset cannot encode, so with ISO-8859-1 a
     * character outside Latin-1 comes back as '?'.
     */
    static String xml_proj()
    {
        return fmeMain.xmltag
            + new String(CBData.xml_parser.xmlSave("//AgroInd").getBytes(Charset.forName(fmeMain.xmlenc)), Charset.forName(fmeMain.xmlenc));
    }

    /**
     * One group named Candidatura with a subgroup per page, in page order; every page must be a
     * Pagina_Base, or the cast throws.
     */
    static CHValid_Grp validar_tudo()
    {
        CHValid_Grp g = new CHValid_Grp("Candidatura");
        for (int i = 0; i < Paginas.size(); i++)
            g.add_grp(((Pagina_Base) Paginas.getPage(i)).validar_pg());
        return g;
    }

    private JFileChooser chooser()
    {
        // Opens in the folder of the last file used, or in GeoDir when no file is known yet.
        JFileChooser fc = new JFileChooser(fmeMain.LastFile != null ? fmeMain.LastFile.getParentFile() : fmeMain.GeoDir);
        fc.setFileFilter(new FileNameExtensionFilter("Candidaturas (*.xml)", "xml"));
        return fc;
    }

    /**
     * como forces the save dialog; without it the dialog only appears when no file is known. False
     * on cancel, on a declined overwrite or when CBData.save fails, and LastFile and GeoDir change
     * only after a successful save.
     */
    boolean guardar(boolean como)
    {
        File f = fmeMain.LastFile;
        if (como || f == null) {
            JFileChooser fc = chooser();
            if (fmeMain.LastFile != null) fc.setSelectedFile(fmeMain.LastFile);
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
            f = fc.getSelectedFile();
            // The extension is added when missing and checked without case: "cand" becomes
            // "cand.xml", while "cand.XML" is kept.
            if (!f.getName().toLowerCase().endsWith(".xml")) f = new File(f.getPath() + ".xml");
            if (f.exists() && JOptionPane.showConfirmDialog(this, "O ficheiro " + f.getName() + " já existe. Substituir?",
                    "Guardar", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return false;
        }
        if (!CBData.save(f)) return false;
        fmeMain.LastFile = f;
        fmeMain.GeoDir = f.getParentFile();
        return true;
    }

    void jMenuFile_Novo_actionPerformed(ActionEvent e)
    {
        // Only a YES answer continues; any other answer leaves the data untouched.
        if (JOptionPane.showConfirmDialog(this, "Iniciar uma nova candidatura? Os dados não guardados serão perdidos.",
                "Novo", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
        CBData.clear();
        // Forgetting the file makes the next Guardar ask for a name, and dropping XML_Proj marks
        // the new data as not exported.
        fmeMain.LastFile = null;
        XML_Proj = null;
        select_page(0);
    }

    void jMenuFile_Abrir_actionPerformed(ActionEvent e)
    {
        JFileChooser fc = chooser();
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        abrir(fc.getSelectedFile());
    }

    /**
     * On failure false is returned and LastFile, GeoDir and XML_Proj stay as they were.
     */
    boolean abrir(File f)
    {
        if (!CBData.open(f)) return false;
        fmeMain.LastFile = f;
        fmeMain.GeoDir = f.getParentFile();
        // The snapshot is only taken when the opened file was exported, that is when exportado is
        // not "0".
        XML_Proj = CBData.exportado.equals("0") ? null : xml_proj();
        // Re-shows the current page so it displays the loaded values; on the Frame_Financ page
        // this also reruns set_findoc.
        select_page(Paginas.current);
        return true;
    }

    void jMenuFile_Guardar_actionPerformed(ActionEvent e) { guardar(false); }

    void jMenuFile_GuardarComo_actionPerformed(ActionEvent e) { guardar(true); }

    /**
     * Steps run in order and each can stop the export: validation errors are shown, then
     * fmeMain.validaCand is asked, then the file is saved.
     */
    void jMenuFile_Exportar_actionPerformed(ActionEvent e)
    {
        CHValid_Grp g = validar_tudo();
        if (g.hasErrors()) { g.show(); return; }
        if (!fmeMain.validaCand()) return;
        String old = CBData.exportado;
        CBData.exportado = "1";
        if (!guardar(false)) { CBData.exportado = old; return; }
        // The snapshot is taken after the save, so it matches what was written.
        XML_Proj = xml_proj();
        JOptionPane.showMessageDialog(this, "Candidatura exportada.", "Exportar", JOptionPane.INFORMATION_MESSAGE);
    }

    public void jMenuFile_ImprimirPagina_actionPerformed(ActionEvent e)
    {
        ((Pagina_Base) Paginas.current()).print_page();
    }

    public void jMenuFile_Imprimir_actionPerformed(ActionEvent e)
    {
        // Nothing prints unless the print dialog is confirmed.
        PrinterJob job = PrinterJob.getPrinterJob();
        if (job.printDialog()) imprimir(job);
    }

    // todas as páginas, na ordem, com o mesmo trabalho de impressão
    void imprimir(PrinterJob job)
    {
        // Paginas.current moves to each page while it prints, so anything reading the current page
        // during print_page sees the page being printed; finally puts back the page on show and
        // clears CHPrint.job even if a page throws.
        int cur = Paginas.current;
        CHPrint.job = job;
        try {
            for (int i = 0; i < Paginas.size(); i++) {
                Paginas.current = i;
                ((Pagina_Base) Paginas.getPage(i)).print_page();
            }
        } finally {
            CHPrint.job = null;
            Paginas.current = cur;
        }
    }

    /**
     * Disposing fires windowClosed, which ends the program.
     */
    void jMenuFile_Sair_actionPerformed(ActionEvent e) { dispose(); }

    void jMenuValid_Pagina_actionPerformed(ActionEvent e)
    {
        // Validates only the page on show, unlike Validar tudo.
        CHValid_Grp g = ((Pagina_Base) Paginas.current()).validar_pg();
        g.show();
    }

    void jMenuValid_Tudo_actionPerformed(ActionEvent e) { validar_tudo().show(); }

    void jMenuHelp_Acerca_actionPerformed(ActionEvent e) { new fmeAcerca(); }

    /**
     * Each file is mounted in array order through mount_new_config.
     */
    void reconfig(String[] files)
    {
        for (String file : files) mount_new_config(file);
    }

    void mount_new_config(String file)
    {
        CBData.Params.mount_config(file);
    }
}

/**
 * Each adapter below holds the frame and forwards actionPerformed to one of its menu handlers.
 */
class fmeFrame_jMenuFile_Novo_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_Novo_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_Novo_actionPerformed(e); }
}

class fmeFrame_jMenuFile_Abrir_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_Abrir_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_Abrir_actionPerformed(e); }
}

class fmeFrame_jMenuFile_Guardar_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_Guardar_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_Guardar_actionPerformed(e); }
}

class fmeFrame_jMenuFile_GuardarComo_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_GuardarComo_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_GuardarComo_actionPerformed(e); }
}

class fmeFrame_jMenuFile_Exportar_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_Exportar_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_Exportar_actionPerformed(e); }
}

class fmeFrame_jMenuFile_Sair_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuFile_Sair_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuFile_Sair_actionPerformed(e); }
}

class fmeFrame_jMenuValid_Pagina_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuValid_Pagina_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuValid_Pagina_actionPerformed(e); }
}

class fmeFrame_jMenuValid_Tudo_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuValid_Tudo_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuValid_Tudo_actionPerformed(e); }
}

class fmeFrame_jMenuHelp_Acerca_actionAdapter implements ActionListener
{
    fmeFrame adaptee;
    fmeFrame_jMenuHelp_Acerca_actionAdapter(fmeFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.jMenuHelp_Acerca_actionPerformed(e); }
}
