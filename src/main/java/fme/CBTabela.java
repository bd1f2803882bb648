/*
 * Holds a table as a Vector of String rows, one cell per column model in cols, and keeps it in
 * step with a JTable through a CHTabela handler. Every edit goes through updateValue, which writes
 * the cell, recomputes total rows for quadro handlers and then calls on_update. List tables grow
 * and shrink by row and match XML rows by order, while fixed quadros locate each row by its keyCol
 * value. Subclasses must set cols, fill dados and call init_handler before the row operations or
 * clear, since those use handler.
 */
package fme;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JTable;

abstract class CBTabela extends XMLDataHandler
{
    boolean started = false;
    CHTabColModel[] cols;
    Vector dados = new Vector();
    /**
     * Default row count: init_dados creates this many blank rows, and on_del_row tops the table
     * back up to it.
     */
    int df_nlines = 0;
    /**
     * Column whose value identifies a row during an XML load; -1 means rows are filled in order
     * and the table may grow.
     */
    int keyCol = -1;
    /**
     * Column that numerar fills with 1, 2, ... over the non-empty rows; -1 turns numbering off.
     */
    int ordCol = -1;
    boolean force_xml = false;
    CHTabela handler = null;
    /**
     * Row cursor for an XML load: -1 before the first Reg, and -2 after a key matched no row, so
     * the rest of that Reg is dropped.
     */
    private int xml_row = -1;

    public String getPagina()
    {
        return null;
    }

    /**
     * Cells start as "" rather than null, which the length checks in isRowEmpty, isUnique and
     * xmlPrint rely on.
     */
    String[] new_row()
    {
        String[] row = new String[cols.length];
        for (int c = 0; c < row.length; c++) row[c] = "";
        return row;
    }

    void init_dados(int n)
    {
        df_nlines = n;
        dados.clear();
        for (int i = 0; i < n; i++) dados.add(new_row());
    }

    void init_handler(JTable j)
    {
        init_handler(new CHTabela(), j);
    }

    void init_handler(CHTabela h, JTable j)
    {
        handler = h;
        h.init(this, j);
    }

    int getColIndex(String col)
    {
        for (int c = 0; c < cols.length; c++) if (cols[c].col_tag.equals(col)) return c;
        return -1;
    }

    String getColValue(String col, int row)
    {
        return ((String[])dados.elementAt(row))[getColIndex(col)];
    }

    void setColValue(String col, int row, String v)
    {
        ((String[])dados.elementAt(row))[getColIndex(col)] = v;
    }

    /**
     * The old value is read before the write so that on_update receives both.
     */
    void updateValue(String col, int row, String v)
    {
        String old = getColValue(col, row);
        setColValue(col, row, v);
        autocalc(); // as linhas de totais já recalculadas quando on_update as lê
        on_update(col, row, v, old);
    }

    void on_update(String colname, int row, String v, String old) {}

    void numerar()
    {
        numerar(ordCol);
    }

    void numerar(int col)
    {
        // Example: rows blank, filled, filled get "", "1", "2"; only non-empty rows take a number.
        if (col < 0) return;
        int n = 0;
        for (int i = 0; i < dados.size(); i++)
            ((String[])dados.elementAt(i))[col] = isRowEmpty(i) ? "" : Integer.toString(++n);
    }

    // linhas de totais: fórmula "+i+j-k" com os índices das linhas somadas
    void autocalc()
    {
        // Only quadro handlers carry formulas; list tables are left unchanged.
        if (!(handler instanceof CHTabQuadro)) return;
        String[] f = ((CHTabQuadro)handler).row_autocalc;
        Pattern p = Pattern.compile("([+-])([0-9]+)");
        // Example: formula "+0+1-3" on row 4 sets each column to row0 + row1 - row3; if all three
        // cells are empty, the total stays "" instead of 0. Rows are computed top to bottom.
        for (int r = 0; r < f.length && r < dados.size(); r++)
        {
            if (f[r] == null) continue;
            for (int c = 0; c < cols.length; c++)
            {
                // Columns with disable_row_calc keep whatever the total row already holds.
                if (cols[c].disable_row_calc) continue;
                double s = 0;
                boolean any = false;
                Matcher m = p.matcher(f[r]);
                while (m.find())
                {
                    String x = ((String[])dados.elementAt(Integer.parseInt(m.group(2))))[c];
                    if (x.length() > 0) any = true;
                    s += (m.group(1).equals("-") ? -1 : 1) * _lib.to_double(x);
                }
                ((String[])dados.elementAt(r))[c] = any ? _lib.to_string(s) : "";
            }
        }
    }

    boolean isRowEmpty(int row)
    {
        String[] r = (String[])dados.elementAt(row);
        // Only editable columns count, so values in non-editable columns alone never make a row
        // non-empty.
        for (int c = 0; c < cols.length; c++) if (cols[c].editable && r[c].length() > 0) return false;
        return true;
    }

    boolean isEmpty()
    {
        for (int i = 0; i < dados.size(); i++) if (!isRowEmpty(i)) return false;
        return true;
    }

    // mask: 'R' nas colunas obrigatórias
    TabError[] isIncompletAll(int row, String mask)
    {
        // Blank rows are never incomplete, and null means no errors. Example: mask "--R" flags
        // column 2 only when it is empty.
        if (isRowEmpty(row)) return null;
        Vector<TabError> e = new Vector<TabError>();
        for (int c = 0; c < mask.length() && c < cols.length; c++)
            if (mask.charAt(c) == 'R' && ((String[])dados.elementAt(row))[c].length() == 0) e.add(new TabError(row, c, this));
        return e.isEmpty() ? null : e.toArray(new TabError[0]);
    }

    boolean isUnique(String col)
    {
        Vector<String> seen = new Vector<String>();
        for (int i = 0; i < dados.size(); i++)
        {
            String v = getColValue(col, i);
            // Empty cells are skipped, so many blank rows do not count as duplicates.
            if (v.length() == 0) continue;
            if (seen.contains(v)) return false;
            seen.add(v);
        }
        return true;
    }

    double getSum(String col)
    {
        double s = 0;
        for (int i = 0; i < dados.size(); i++) s += _lib.to_double(getColValue(col, i));
        return _lib.round(s);
    }

    void on_ins_row()
    {
        // Commits any cell still being edited before indices shift, so the typed value lands in
        // its own row.
        handler.__garbage_stop_editing();
        int r = handler.j.getSelectedRow();
        // Inserts below the selected row, or appends when nothing is selected.
        dados.add(r < 0 ? dados.size() : r + 1, new_row());
        handler.refresh();
    }

    boolean on_del_row()
    {
        int r = handler.j.getSelectedRow();
        if (r < 0) return false;
        handler.__garbage_stop_editing();
        dados.remove(r);
        // Deleting one row adds at most one blank row, so the table never drops below df_nlines.
        if (dados.size() < df_nlines) dados.add(new_row());
        numerar();
        handler.refresh();
        return true;
    }

    boolean on_copy_row()
    {
        int r = handler.j.getSelectedRow();
        // Blank rows are not copied; clone gives the copy its own cell array, so later edits stay
        // independent.
        if (r < 0 || isRowEmpty(r)) return false;
        handler.__garbage_stop_editing();
        dados.add(r + 1, ((String[])dados.elementAt(r)).clone());
        numerar();
        handler.refresh();
        return true;
    }

    // as chaves de tab (coluna keycol) que apontam para esta tabela mudaram de velho para novo
    void update_key(CBTabela tab, JComboBox cbo, CTabela ref, int refCol, String keycol, String depcol, String[] velho, String[] novo)
    {
        // For each non-empty key in tab, the new key is novo[i] for the last i where velho[i]
        // equals it, otherwise "". Example: velho {A,B}, novo {A,C} turns B into C and clears D.
        // novo must be at least as long as velho. depcol then gets column 2 of the ref row matched
        // on refCol, through updateValue.
        if (tab == null || !tab.started) return;
        for (int r = 0; r < tab.dados.size(); r++)
        {
            String k = tab.getColValue(keycol, r);
            if (k.length() == 0) continue;
            String n = "";
            for (int i = 0; i < velho.length; i++) if (velho[i].equals(k)) n = novo[i];
            tab.setColValue(keycol, r, n);
            tab.updateValue(depcol, r, ref.lookup(refCol, n, 2));
        }
        tab.handler.j.repaint();
    }

    void _filter_populate_freguesias(SteppedComboBox cboFiltered, int row) {}

    void clear()
    {
        if (!started) return;
        // Quadros keep their fixed rows and first two columns, clearing from column 2 onward;
        // lists are rebuilt as df_nlines blank rows.
        if (handler instanceof CHTabQuadro)
            for (int i = 0; i < dados.size(); i++)
                for (int c = 2; c < cols.length; c++) ((String[])dados.elementAt(i))[c] = "";
        else init_dados(df_nlines);
        handler.refresh();
    }

    public String xmlPrint()
    {
        if (!started) return "";
        String xml = "";
        for (int i = 0; i < dados.size(); i++)
        {
            // Blank rows are skipped, so gaps in a list are lost on the round trip; only columns
            // with xml set are written.
            if (isRowEmpty(i)) continue;
            xml += "<Reg>\n";
            for (int c = 0; c < cols.length; c++)
                if (cols[c].xml) xml += _lib.xml_encode(cols[c].col_tag, ((String[])dados.elementAt(i))[c]);
            xml += "</Reg>\n";
        }
        if (xml.length() == 0 && !force_xml) return "";
        return "<" + tag + ">\n" + xml + "</" + tag + ">\n";
    }

    void xmlBegin(String path, String tag)
    {
        // The table's own tag resets the cursor and each Reg advances it; a list short of rows
        // gets one appended, but quadros (keyCol >= 0) never grow.
        if (tag.equals(this.tag)) xml_row = -1;
        else if (tag.equals("Reg") && ++xml_row >= dados.size() && keyCol < 0) dados.add(new_row());
    }

    // linhas de listas pela ordem; linhas de quadros pela chave (keyCol)
    public void xmlValue(String path, String tag, String value)
    {
        int c = getColIndex(tag);
        if (c < 0) return;
        // The key only selects the row (the last match) and is not stored. Values that come before
        // it in a Reg go to the cursor row from xmlBegin, so the key must come first.
        if (c == keyCol)
        {
            xml_row = -2;
            for (int i = 0; i < dados.size(); i++) if (((String[])dados.elementAt(i))[c].equals(value)) xml_row = i;
            return;
        }
        if (xml_row < 0 || xml_row >= dados.size()) return;
        // Loaded cells go through updateValue, so totals and on_update run just as for a user
        // edit.
        updateValue(tag, xml_row, value);
    }
}
