package fme;

import java.util.Vector;

import javax.swing.JComboBox;

// tabela de referência: linhas de String[]; view é a parte que passa o filtro
class CTabela
{
    Vector data_table = new Vector();
    Vector view = data_table;

    String lookup(int colIn, String v, int colOut)
    {
        for (int i = 0; i < view.size(); i++)
        {
            String[] row = (String[])view.elementAt(i);
            if (row[colIn].equals(v)) return row[colOut];
        }
        return "";
    }

    String getDesign(String code)
    {
        return lookup(0, code, 1);
    }

    // tabelas construídas a partir dos dados da candidatura
    void refresh() {}

    void set_filter(int col, String v)
    {
        view = new Vector();
        for (int i = 0; i < data_table.size(); i++)
            if (((String[])data_table.elementAt(i))[col].equals(v)) view.add(data_table.elementAt(i));
    }

    void clear_combo()
    {
        view = new Vector();
    }

    // preenche a combo com as designações da vista e escolhe a do código selected
    void _populateComboBox(JComboBox combo, String selected)
    {
        combo.removeAllItems();
        combo.addItem("");
        for (int i = 0; i < view.size(); i++)
        {
            String[] row = (String[])view.elementAt(i);
            combo.addItem(row[1]);
            if (row[0].equals(selected)) combo.setSelectedIndex(i + 1);
        }
    }
}
