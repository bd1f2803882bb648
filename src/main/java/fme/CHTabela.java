/*
 * Connects a CBTabela to a JTable. The model shows only visible columns, mapping view column m to
 * cols index vis[m], and reads and writes tab.dados directly. Cell edits pass through set_value,
 * which validates and then calls tab.updateValue, so totals and on_update run. init must run
 * before the set_col helpers, which use vis and width to size, align and equip columns.
 */
package fme;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

// liga uma CBTabela a uma JTable: só as colunas visíveis, edição validada
class CHTabela
{
    JTable j;
    CBTabela tab;
    int width;
    /**
     * vis[m] is the cols index of visible column m; with columns 1 and 3 hidden among five, vis =
     * {0, 2, 4}.
     */
    int[] vis;
    AbstractTableModel model;

    void init(CBTabela t, JTable jt)
    {
        tab = t;
        j = jt;
        int n = 0;
        for (int c = 0; c < tab.cols.length; c++) if (tab.cols[c].visible) n++;
        vis = new int[n];
        n = 0;
        for (int c = 0; c < tab.cols.length; c++) if (tab.cols[c].visible) vis[n++] = c;
        model = new AbstractTableModel() {
            public int getRowCount() { return tab.dados.size(); }
            public int getColumnCount() { return vis.length; }
            public String getColumnName(int m) { return tab.cols[vis[m]].col_name; }
            public Object getValueAt(int r, int m) { return ((String[])tab.dados.elementAt(r))[vis[m]]; }
            // Editable only when the column, the row and the enabled table all allow it;
            // DefaultFrame.enableUserInput toggles the last.
            public boolean isCellEditable(int r, int m) { return tab.cols[vis[m]].editable && editable(r) && j.isEnabled(); }
            public void setValueAt(Object o, int r, int m) { set_value(o == null ? "" : o.toString(), r, vis[m]); }
        };
        j.setModel(model);
        // Fixed column order keeps view index m equal to model index m, which column() relies on.
        j.getTableHeader().setReorderingAllowed(false);
    }

    boolean editable(int row)
    {
        return true;
    }

    void set_value(String s, int r, int c)
    {
        CFType vld = tab.cols[c].validator;
        // accept shows an error dialog and returns null for bad input, leaving the cell unchanged.
        String v = vld == null ? s.trim() : vld.accept(s);
        // An unchanged value is dropped, so on_update does not fire for an edit that changes
        // nothing.
        if (v == null || v.equals(tab.getColValue(tab.cols[c].col_tag, r))) return;
        tab.updateValue(tab.cols[c].col_tag, r, v);
        j.repaint();
    }

    void refresh()
    {
        model.fireTableDataChanged();
    }

    TableColumn column(int col)
    {
        for (int m = 0; m < vis.length; m++) if (vis[m] == col) return j.getColumnModel().getColumn(m);
        return null;
    }

    void set_col(int col, double share, String align)
    {
        TableColumn tc = column(col);
        if (tc == null) return;
        // share is a fraction of width; width 600 and share 0.25 give 150 pixels.
        tc.setPreferredWidth((int)(width * share));
        DefaultTableCellRenderer r = new DefaultTableCellRenderer();
        int a = tab.cols[col].align;
        // "R" or "C" overrides the column model's alignment; any other value keeps it.
        if ("R".equals(align)) a = SwingConstants.RIGHT;
        if ("C".equals(align)) a = SwingConstants.CENTER;
        r.setHorizontalAlignment(a);
        tc.setCellRenderer(r);
    }

    void set_col_text(int col, double share, String align)
    {
        set_col(col, share, align);
        TableColumn tc = column(col);
        if (tc != null) tc.setCellEditor(new DefaultCellEditor(new JTextField()));
    }

    // mostra e guarda a coluna tcol da tabela de referência
    void set_col_comboS(int col, double share, String align, CTabela t, int tcol, int w)
    {
        set_combo(col, share, align, t, tcol, w, false, false);
    }

    // guarda o código (coluna tcol) e mostra-o com a designação
    JComboBox set_col_comboD(int col, double share, String align, CTabela t, int tcol, int w)
    {
        return set_combo(col, share, align, t, tcol, w, true, false);
    }

    // lista filtrada pela linha (freguesias do concelho da linha)
    void set_col_comboF(int col, double share, String align, CTabela t, int tcol, int w)
    {
        set_combo(col, share, align, t, tcol, w, false, true);
    }

    /**
     * design shows each code as "code - name", taking column 1 of the row matched on tcol; filter
     * hands item loading to the table for the edited row.
     */
    JComboBox set_combo(int col, double share, String align, final CTabela t, final int tcol, int w, final boolean design, final boolean filter)
    {
        set_col(col, share, align);
        final SteppedComboBox cb = new SteppedComboBox(w);
        if (design) cb.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                String d = v == null || v.toString().length() == 0 ? "" : v + " - " + t.lookup(tcol, v.toString(), 1);
                return super.getListCellRendererComponent(l, d, i, s, f);
            }
        });
        TableColumn tc = column(col);
        if (tc != null) tc.setCellEditor(new DefaultCellEditor(cb) {
            public Component getTableCellEditorComponent(JTable jt, Object v, boolean s, int r, int c) {
                if (filter) tab._filter_populate_freguesias(cb, r);
                else {
                    // Items are rebuilt each time editing starts, so the list follows the
                    // reference table; refresh lets derived tables such as EstabInd rebuild first.
                    t.refresh();
                    cb.removeAllItems();
                    cb.addItem("");
                    for (int i = 0; i < t.data_table.size(); i++) cb.addItem(((String[])t.data_table.elementAt(i))[tcol]);
                }
                return super.getTableCellEditorComponent(jt, v, s, r, c);
            }
        });
        return cb;
    }

    void __garbage_stop_editing()
    {
        // Commits a pending cell edit so it is stored before rows move.
        if (j.isEditing()) j.getCellEditor().stopCellEditing();
    }
}
