/*
 * Base for the application's pages: an internal frame that cannot be closed, iconified or
 * maximised and has no title bar. enableUserInput walks the content pane and turns text fields,
 * check boxes, combos and tables on or off together. The static helpers build labels, text fields
 * and check boxes 20 pixels high at given positions with the shared font.
 */
package fme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class DefaultFrame extends JInternalFrame
{
    private static final long serialVersionUID = 1L;

    JLabel jLabel_PAG = null;
    String titulo = "";
    CHPrint print_handler = null;

    public DefaultFrame()
    {
        super();
        setClosable(false);
        setIconifiable(false);
        setMaximizable(false);
        if (getUI() instanceof BasicInternalFrameUI)
            ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        setVisible(true);
    }

    public void updateUI()
    {
        super.updateUI();
        // A look-and-feel change installs a fresh UI with its own title pane, so it is removed
        // again here.
        if (getUI() instanceof BasicInternalFrameUI)
            ((BasicInternalFrameUI) getUI()).setNorthPane(null);
    }

    public void enableUserInput(boolean b)
    {
        enable_input(getContentPane(), b);
    }

    private static void enable_input(Container c, boolean b)
    {
        for (Component k : c.getComponents()) {
            // Listed widgets are switched without descending into them, while any other container
            // is searched recursively, so widgets nested in panels are reached too.
            if (k instanceof JTextField || k instanceof JCheckBox || k instanceof JComboBox || k instanceof JTable)
                k.setEnabled(b);
            else if (k instanceof Container)
                enable_input((Container) k, b);
        }
    }

    // widgets das páginas
    static JLabel label(String t, int x, int y, int w)
    {
        JLabel l = new JLabel(t);
        l.setBounds(new Rectangle(x, y, w, 20));
        l.setFont(fmeFrame.letra);
        return l;
    }

    static JTextField text(int x, int y, int w, boolean right)
    {
        JTextField f = new JTextField();
        f.setBounds(new Rectangle(x, y, w, 20));
        f.setFont(fmeFrame.letra);
        // right aligns the text to the right edge, as for numeric values.
        if (right) f.setHorizontalAlignment(JTextField.RIGHT);
        return f;
    }

    static JCheckBox check(String t, int x, int y, int w)
    {
        JCheckBox c = new JCheckBox(t);
        c.setBounds(new Rectangle(x, y, w, 20));
        c.setFont(fmeFrame.letra);
        return c;
    }
}
