/*
 * Builds a tree of validation results in which each group has a title, its own messages and child
 * groups. count sums a message type over the whole subtree. show reports the error and warning
 * totals with an HTML listing in a scrollable dialog.
 */
package fme;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class CHValid_Grp
{
    String titulo;
    Vector<CHValid_Msg> msgs = new Vector<CHValid_Msg>();
    Vector<CHValid_Grp> grps = new Vector<CHValid_Grp>();

    /**
     * The handler argument is ignored; only the text is kept as the title.
     */
    CHValid_Grp(XMLDataHandler h, String text)
    {
        titulo = text;
    }

    CHValid_Grp(String caption)
    {
        titulo = caption;
    }

    void add_msg(CHValid_Msg m)
    {
        msgs.add(m);
    }

    void add_grp(CHValid_Grp g)
    {
        grps.add(g);
    }

    int count(char type)
    {
        int n = 0;
        for (CHValid_Msg m : msgs) if (m.type == type) n++;
        for (CHValid_Grp g : grps) n += g.count(type);
        return n;
    }

    boolean hasErrors()
    {
        return count('E') > 0;
    }

    // os grupos com mensagens, erros antes dos avisos
    String toHtml()
    {
        // A subtree with no 'E' or 'W' messages prints nothing, so empty groups disappear;
        // messages of other types are never listed.
        if (count('E') + count('W') == 0) return "";
        String s = "<b>" + titulo + "</b><ul>";
        // Errors come before warnings within a group, and child groups follow the group's own
        // messages.
        for (char t : new char[] { 'E', 'W' })
            for (CHValid_Msg m : msgs)
                if (m.type == t) s += "<li>" + (t == 'E' ? "Erro: " : "Aviso: ") + _lib.escape(m.text) + "</li>";
        for (CHValid_Grp g : grps) s += g.toHtml();
        return s + "</ul>";
    }

    void show()
    {
        int e = count('E'), w = count('W');
        if (e + w == 0)
        {
            JOptionPane.showMessageDialog(null, "Não foram encontrados erros nem avisos.", "Validação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        JEditorPane t = new JEditorPane("text/html", "<html>" + e + " erro(s), " + w + " aviso(s)<br>" + toHtml() + "</html>");
        t.setEditable(false);
        JScrollPane sp = new JScrollPane(t);
        sp.setPreferredSize(new Dimension(640, 420));
        // The dialog uses the error icon when there is at least one error, otherwise the warning
        // icon.
        JOptionPane.showMessageDialog(null, sp, "Validação", e > 0 ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE);
    }
}
