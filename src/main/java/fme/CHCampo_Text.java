/*
 * Binds a field to a JTextField: pressing Enter or leaving the field runs on_edit. The text is
 * trimmed, skipped if unchanged, and checked by the validator. An accepted value, possibly
 * rewritten by the validator, goes to on_change; a rejected one restores the old text and shows
 * the error.
 */
package fme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class CHCampo_Text extends CHCampo
{
    JTextField f;
    CFType vld;

    CHCampo_Text(String name, JTextField f, CFType vld)
    {
        this(name, f, vld, null);
    }

    CHCampo_Text(String name, JTextField f, CFType vld, CBRegisto reg)
    {
        super(name, reg);
        this.f = f;
        this.vld = vld;
        f.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { on_edit(); }
        });
        f.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) { on_edit(); }
        });
    }

    void on_edit()
    {
        String s = f.getText().trim();
        if (s.equals(v)) return;
        String ok = vld == null ? s : vld.check(s);
        if (ok != null) { on_change(ok); return; }
        refresh(); // o valor anterior volta antes da mensagem: o foco que o diálogo leva não a repete
        // vld is non-null here, since ok can only be null after a validator rejects s; accept
        // shows the dialog and stores nothing.
        vld.accept(s);
    }

    void refresh()
    {
        if (!f.getText().equals(v)) f.setText(v);
    }
}
