/*
 * Binds a record field to a combo with a blank item followed by column 1 of each reference row,
 * while the field stores column 0. Item i corresponds to data_table row i-1 in both directions.
 */
package fme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class CHCampo_Combo extends CHCampo
{
    CTabela tab;
    JComboBox combo;
    /**
     * Set during refresh so that the listener ignores the programmatic selection and does not call
     * on_change again.
     */
    boolean busy = false;

    CHCampo_Combo(String name, CTabela tab, JComboBox combo, CBRegisto reg)
    {
        super(name, reg);
        this.tab = tab;
        this.combo = combo;
        combo.addItem("");
        for (int i = 0; i < tab.data_table.size(); i++) combo.addItem(((String[])tab.data_table.elementAt(i))[1]);
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = CHCampo_Combo.this.combo.getSelectedIndex();
                if (!busy && i >= 0) on_change(i == 0 ? "" : ((String[])CHCampo_Combo.this.tab.data_table.elementAt(i - 1))[0]);
            }
        });
    }

    void refresh()
    {
        busy = true;
        int n = 0;
        for (int i = 0; i < tab.data_table.size(); i++)
            if (((String[])tab.data_table.elementAt(i))[0].equals(v)) n = i + 1;
        // A code not found in the table selects index 0, which shows blank while v keeps the code.
        combo.setSelectedIndex(n);
        busy = false;
    }
}
