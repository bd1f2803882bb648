/*
 * Keeps all form data in static fields: each record and table is registered, in constructor order,
 * as a handler of one XMLParser that saves and reads the "//AgroInd" document. The constructor
 * must run before any static method, because clear, save and open all go through xml_parser. open
 * parses the whole file before it clears or applies anything. It then recomputes the year ranges
 * of the balance, income and financing tables from the candidature year and the project start
 * dates. set_findoc fills the investment rows of FinancInd and FinancAgr.
 */
package fme;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import javax.swing.JOptionPane;

// os dados da candidatura: registos, tabelas, parâmetros e o que os liga
class CBData
{
    /**
     * Every record and table stays null until the constructor assigns it; being static, pages
     * reach them as CBData.X.
     */
    static CBRegisto_DadosGerais DadosGerais;
    static CBRegisto_Aviso6 Aviso6;
    static CBRegisto_Promotor Promotor;
    static CBRegisto_AutoFin AutoFin;
    static CBRegisto_Balanco_R Balanco_R;
    static CBRegisto_Balanco2010_R Balanco2010_R;
    static CBRegisto_DemoRes_R DemoRes_R;
    static CBRegisto_DemoRes2010_R DemoRes2010_R;
    static CBRegisto_ProjInd ProjInd;
    static CBRegisto_Rentab Rentab;
    static CBRegisto_ProjAgr ProjAgr;
    static CBRegisto_InfProd InfProd;
    static CBTabela_Balanco Balanco;
    static CBTabela_Balanco2010 Balanco2010;
    static CBTabela_DemoRes DemoRes;
    static CBTabela_DemoRes2010 DemoRes2010;
    static CBTabela_ProjCae CAE;
    static CBTabela_LocalInd LocalInd;
    static CBTabela_QInv QInv;
    /**
     * FinancInd is kept apart from the six agricultural tables, which are reached together through
     * agricolas().
     */
    static CBTabela_Financ FinancInd, FinancAgr, Animais, ProdAgr, VendasAgr, RentAgr, RentJovem;

    /**
     * Params and Grupo are created when the class loads, independently of the constructor.
     */
    static CBParams Params = new CBParams();
    static CBGrupo Grupo = new CBGrupo();
    static XMLParser xml_parser;

    /**
     * Filled from the configuration file by CBParams.mount_config.
     */
    static String medida, aviso, aviso_up, pir, agrupamento, componente;
    /**
     * True only while open applies parsed events; open resets it in a finally block, even when
     * applying throws.
     */
    static boolean reading_xml = false;
    static boolean reconfig = false;
    static String exportado = "0";
    static String T = "";
    static String T_subst = "";
    static String vs_lida = "";
    /**
     * Start years of the industrial and agricultural projects, set by on_update_proj_ind and
     * on_update_proj_agr.
     */
    static int anoInd, anoAgr;

    CBData()
    {
        // The parser must exist first, because add appends to its handler list.
        xml_parser = new XMLParser();
        // The handler list keeps this order, and clear visits the records in the same order.
        add(DadosGerais = new CBRegisto_DadosGerais());
        add(Aviso6 = new CBRegisto_Aviso6());
        add(Promotor = new CBRegisto_Promotor());
        add(AutoFin = new CBRegisto_AutoFin());
        add(Balanco_R = new CBRegisto_Balanco_R());
        add(Balanco2010_R = new CBRegisto_Balanco2010_R());
        add(DemoRes_R = new CBRegisto_DemoRes_R());
        add(DemoRes2010_R = new CBRegisto_DemoRes2010_R());
        add(Balanco = new CBTabela_Balanco());
        add(Balanco2010 = new CBTabela_Balanco2010());
        add(DemoRes = new CBTabela_DemoRes());
        add(DemoRes2010 = new CBTabela_DemoRes2010());
        add(ProjInd = new CBRegisto_ProjInd());
        add(Rentab = new CBRegisto_Rentab());
        add(CAE = new CBTabela_ProjCae());
        add(LocalInd = new CBTabela_LocalInd());
        add(QInv = new CBTabela_QInv());
        // FinancInd and FinancAgr share the CTabelas.Financ definition but have their own tags.
        add(FinancInd = new CBTabela_Financ("FinancInd", "FinancInd", CTabelas.Financ));
        add(ProjAgr = new CBRegisto_ProjAgr());
        add(InfProd = new CBRegisto_InfProd());
        add(Animais = new CBTabela_Financ("Animais", "Animais", CTabelas.Animais));
        add(ProdAgr = new CBTabela_Financ("ProdAgr", "ProdAgr", CTabelas.ProdAgr));
        add(VendasAgr = new CBTabela_Financ("VendasAgr", "VendasAgr", CTabelas.VendasAgr));
        add(RentAgr = new CBTabela_Financ("RentAgr", "RentAgr", CTabelas.RentAgr));
        add(RentJovem = new CBTabela_Financ("RentJovem", "RentJovem", CTabelas.RentJovem));
        add(FinancAgr = new CBTabela_Financ("FinancAgr", "FinancAgr", CTabelas.Financ));
    }

    private static void add(XMLDataHandler h)
    {
        xml_parser.handlers.add(h);
    }

    /**
     * Builds a new array on each call, with FinancAgr first; on_update_proj_agr skips RentJovem
     * from it.
     */
    static CBTabela_Financ[] agricolas()
    {
        return new CBTabela_Financ[] { FinancAgr, Animais, ProdAgr, VendasAgr, RentAgr, RentJovem };
    }

    // nova candidatura
    static void clear()
    {
        // Resets the export flag and the T fields, then clears every page. It locks input on all
        // seven financing tables and calls init only on handlers that are CBRegisto; tables are
        // left to their pages' clear_page.
        exportado = "0";
        T = "";
        T_subst = "";
        // fmeFrame.Paginas must already hold the pages, and each page must implement Pagina_Base.
        for (int i = 0; i < fmeFrame.Paginas.size(); i++) ((Pagina_Base)fmeFrame.Paginas.getPage(i)).clear_page();
        FinancInd.PAG.enableUserInput(false);
        for (CBTabela_Financ t : agricolas()) t.PAG.enableUserInput(false);
        for (XMLDataHandler h : xml_parser.handlers)
            if (h instanceof CBRegisto) ((CBRegisto)h).init();
    }

    static boolean save(File f)
    {
        try
        {
            FileOutputStream out = new FileOutputStream(f);
            // The file holds fmeMain.xmltag followed by the XML of every handler, encoded with
            // fmeMain.xmlenc; the stream is closed even if writing throws.
            try { out.write((fmeMain.xmltag + xml_parser.xmlSave("//AgroInd")).getBytes(fmeMain.xmlenc)); }
            finally { out.close(); }
            return true;
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Não foi possível guardar a candidatura em " + f + "\n" + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            // Any failure is reported in a dialog and turned into false, so callers only check the
            // result.
            return false;
        }
    }

    // um ficheiro que não é uma candidatura é recusado e a candidatura fica como estava
    static boolean open(File f)
    {
        java.util.Vector<String[]> ev;
        try
        {
            InputStream in = new FileInputStream(f);
            // xmlRead only parses into ev, so a parse error reaches the catch before any data has
            // changed.
            try { ev = xml_parser.xmlRead(in, "//AgroInd"); }
            finally { in.close(); }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "O ficheiro " + f.getName() + " não é uma candidatura válida.\n" + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // clear runs only after a successful read; this keeps an invalid file from wiping the
        // current candidature.
        clear();
        reading_xml = true;
        try { xml_parser.xmlApply(ev); }
        finally { reading_xml = false; }
        // The ranges are recomputed after loading, because the loaded dates and years decide them.
        on_update_pro_jovem();
        on_update_proj_ind();
        on_update_proj_agr();
        return true;
    }

    static int ano_cand()
    {
        String v = DadosGerais.getByName("ano_cand").v;
        // A four-character value is taken as the year, for example "2014" gives 2014; an empty
        // value falls back to the current calendar year.
        return v.length() == 4 ? Integer.parseInt(v) : Calendar.getInstance().get(Calendar.YEAR);
    }

    static int ano(CBRegisto r, String data, int ano)
    {
        String v = r.getByName(data).v;
        // Reads the year from the first four characters, so "2015-03-01" gives 2015; anything
        // shorter than four characters gives the default.
        return v.length() >= 4 ? Integer.parseInt(v.substring(0, 4)) : ano;
    }

    // último ano das tabelas de anos: o ano cruzeiro, no máximo 8 anos
    static int ano_fim(int anoI, CBRegisto r)
    {
        // Defaults to anoI+7, then clamps into [anoI, anoI+7]. With anoI 2014, ano_cruz "2025"
        // gives 2021, "2010" gives 2014 and an empty value gives 2021, so a table spans at most 8
        // years.
        int anoF = ano(r, "ano_cruz", anoI + 7);
        return Math.min(Math.max(anoF, anoI), anoI + 7);
    }

    static void on_update_proj_ind()
    {
        int ano_cand = ano_cand();
        // The candidature-year format keeps ano_inicial in step with the year used here.
        CFLib.VLD_ANO_CAND.ano_inicial = ano_cand;
        boolean inter = AutoFin.getByName("bal_intercalar").v.equals("1");
        // Example: ano_cand 2014 with an empty balanco gives 2013+2 = 2015; a balanco of
        // "2012-12-31" gives 2014.
        int anoB = ano(AutoFin, "balanco", ano_cand - 1) + 2;
        Balanco.on_update_limites(anoB, inter);
        Balanco2010.on_update_limites(anoB, inter);
        DemoRes.on_update_limites(anoB, inter, anoB + 19);
        DemoRes2010.on_update_limites(anoB, inter, anoB + 19);
        // Each page is resized to the table's df_nlines rows and 4 note lines before refresh and
        // revalidate, so the new rows get laid out.
        Balanco.PAG.setComponentSize(Balanco.df_nlines, 4);
        Balanco.PAG.refreshBals();
        Balanco.PAG.revalidate();
        DemoRes.PAG.setComponentSize(DemoRes.df_nlines, 4);
        DemoRes.PAG.refreshDemoRess();
        DemoRes.PAG.revalidate();
        Balanco.on_updateBal(inter);
        Balanco2010.on_updateBal(inter);

        // With no data_inicio, the project starts in the candidature year, and FinancInd spans
        // from that year to ano_fim.
        anoInd = ano(ProjInd, "data_inicio", ano_cand);
        FinancInd.on_update_limites(anoInd, ano_fim(anoInd, ProjInd));
    }

    static void on_update_proj_agr()
    {
        anoAgr = ano(ProjAgr, "data_inicio", ano_cand());
        for (CBTabela_Financ t : agricolas())
            if (t != RentJovem) t.on_update_limites(anoAgr, ano_fim(anoAgr, ProjAgr));
    }

    static void on_update_pro_jovem()
    {
        // Always five years from the candidature year, for example 2014 to 2018.
        RentJovem.on_update_limites(ano_cand(), ano_cand() + 4);
    }

    static void calc_dados_proj_ind()
    {
        // Overwrites investimento and elegivel with QInv column sums, then refreshes the financing
        // rows that depend on them.
        ProjInd.getByName("investimento").setStringValue(_lib.to_string(QInv.getSum("montante")));
        ProjInd.getByName("elegivel").setStringValue(_lib.to_string(QInv.getSum("elegivel")));
        set_findoc();
    }

    // linha Investimento Total (91) dos financiamentos
    static void set_findoc()
    {
        CBTabela_Financ t = FinancInd;
        // investimento is the index of the investment row; a negative value means the table has no
        // such row and it is left alone.
        if (t.investimento >= 0)
        {
            double total = 0;
            // Gives one val_n column per year from ano_inicio to ano_fim. Each QInv row is added
            // to the year its calendario text starts with. Example: years 2014 to 2016 with rows
            // "2014-05" 100, "2015" 50 and "2014" 20 give val_0 120, val_1 50, val_2 0 and total
            // 170. Rows dated outside the range count in no column and not in the total.
            for (int n = 0; t.ano_inicio + n <= t.ano_fim; n++)
            {
                double s = 0;
                for (int i = 0; i < QInv.dados.size(); i++)
                    if (QInv.getColValue("calendario", i).startsWith(Integer.toString(t.ano_inicio + n)))
                        s += _lib.to_double(QInv.getColValue("montante", i));
                t.setColValue("val_" + n, t.investimento, _lib.to_string(s));
                total += s;
            }
            t.setColValue("total", t.investimento, _lib.to_string(total));
        }
        t = FinancAgr;
        if (t.investimento >= 0)
        {
            // The whole agricultural investment goes into the first year and the total; other year
            // columns are not touched.
            t.setColValue("val_0", t.investimento, ProjAgr.getByName("investimento").v);
            t.setColValue("total", t.investimento, ProjAgr.getByName("investimento").v);
        }
        FinancInd.handler.j.repaint();
        FinancAgr.handler.j.repaint();
    }
}
