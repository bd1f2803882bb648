/*
 * Field stored as a single option string chosen by check boxes: box i stands for options[i],
 * ticking it writes that option and unticking writes "". refresh ticks only the box matching v, so
 * the boxes act like radio buttons, and dummy, when set, is ticked while v is empty.
 */
package fme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;

class CHCampo_Opt extends CHCampo
{
    String[] options = {};
    Vector<JCheckBox> boxes = new Vector<JCheckBox>();
    JCheckBox dummy = null;

    CHCampo_Opt(String name, CBRegisto reg)
    {
        super(name, reg);
    }

    CHCampo_Opt(String name, String[] options, CBRegisto reg)
    {
        super(name, reg);
        this.options = options;
    }

    void setOptions(String... options)
    {
        this.options = options;
    }

    void addComponent(final JCheckBox c)
    {
        // The index is captured at registration, so boxes must be added in the same order as
        // options.
        final int i = boxes.size();
        boxes.add(c);
        c.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { on_change(c.isSelected() ? options[i] : ""); }
        });
    }

    void refresh()
    {
        for (int i = 0; i < boxes.size(); i++) boxes.get(i).setSelected(options[i].equals(v));
        if (dummy != null) dummy.setSelected(v.length() == 0);
    }
}
