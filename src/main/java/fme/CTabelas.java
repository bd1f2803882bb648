/*
 * When constructed, loads every reference table from the tabelas.txt resource next to this class.
 * Each [Name] header selects, through reflection, the static field of that name, which gets a new
 * CTabela. Blank lines and lines starting with # are skipped, and every other line becomes a row
 * split on |, keeping trailing empty columns. Afterwards it derives FreguesiasF1, which shares the
 * rows of Freguesias behind an empty view, and EstabInd, which rebuilds itself from
 * CBData.LocalInd on refresh.
 */
package fme;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

class CTabelas
{
    static CTabela Balanco, Balanco2010, DemoRes, DemoRes2010, Financ, Animais, ProdAgr, VendasAgr, RentAgr, RentJovem;
    static CTabela Natureza, Tipologia, Sectores, Distritos, Concelhos, Freguesias, CConcelhos, Cae, UniInd, DespInd;
    static CTabela FreguesiasF1, EstabInd;

    // lê as tabelas do recurso tabelas.txt: secções [Nome], linhas com colunas separadas por |
    CTabelas()
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(CTabelas.class.getResourceAsStream("tabelas.txt"), "UTF-8"));
            CTabela t = null;
            for (String s = in.readLine(); s != null; s = in.readLine())
            {
                if (s.trim().length() == 0 || s.startsWith("#")) continue;
                if (s.startsWith("["))
                {
                    // A header naming no field throws NoSuchFieldException, as does a data line
                    // before any header through null t; both are wrapped in the RuntimeException
                    // below.
                    Field f = CTabelas.class.getDeclaredField(s.substring(1, s.indexOf(']')));
                    t = new CTabela();
                    f.set(null, t);
                }
                else t.data_table.add(s.split("\\|", -1));
            }
            in.close();
        }
        catch (Exception e)
        {
            throw new RuntimeException("tabelas.txt", e);
        }
        FreguesiasF1 = new CTabela();
        // Shares the same Vector without copying; clear_combo leaves an empty view until
        // set_filter picks a subset.
        FreguesiasF1.data_table = Freguesias.data_table;
        FreguesiasF1.clear_combo();
        EstabInd = new CTabela() {
            // os estabelecimentos da candidatura: n_estab, designação, concelho
            void refresh() {
                // Refilled from the current LocalInd rows on each refresh, skipping rows with no
                // n_estab.
                data_table.clear();
                CBTabela t = CBData.LocalInd;
                for (int i = 0; i < t.dados.size(); i++)
                    if (!t.getColValue("n_estab", i).isEmpty())
                        data_table.add(new String[] { t.getColValue("n_estab", i), t.getColValue("descricao", i), t.getColValue("concelho", i) });
            }
        };
    }
}
