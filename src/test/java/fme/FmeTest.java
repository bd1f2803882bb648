/*
 * Base of the GUI tests: the first test class starts the application through fmeMain.main, and a
 * daemon thread answers every dialog shown while recording its message in dialogs. Each test runs
 * on the event thread after the data and the recorded dialogs are cleared. Helpers type into
 * fields and cells as a user would and flatten validation groups into message lists.
 */
package fme;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

// o formulário arrancado como main o arranca; os diálogos são fechados e as mensagens guardadas em dialogs
public abstract class FmeTest
{
    /**
     * A Vector, since the closer thread adds to it while tests read it.
     */
    static final List<String> dialogs = new Vector<String>();
    static final int ANO = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

    @BeforeClass
    public static void start()
    {
        // Later test classes reuse the running frame instead of starting a second one.
        if (fmeMain.frame != null) return;
        Thread closer = new Thread() {
            public void run() {
                List<Window> vistas = new Vector<Window>();
                while (true) {
                    for (final Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing()) {
                            final JOptionPane p = find(w);
                            // vistas makes each window recorded once even when it stays visible
                            // across polls; without an option pane the dialog title is recorded.
                            if (!vistas.contains(w)) dialogs.add(p == null ? ((JDialog)w).getTitle() : String.valueOf(p.getMessage()));
                            vistas.add(w);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Setting YES answers confirmations and ends the modal loop;
                                    // the change runs through invokeLater so it happens on the
                                    // event thread.
                                    if (p != null) p.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
                                    w.setVisible(false);
                                }
                            });
                        }
                    try { Thread.sleep(30); } catch (InterruptedException e) { return; }
                }
            }
        };
        // A daemon thread does not keep the JVM alive after the tests end.
        closer.setDaemon(true);
        closer.start();
        fmeMain.main(new String[0]);
    }

    static JOptionPane find(Container c)
    {
        for (Component x : c.getComponents())
        {
            if (x instanceof JOptionPane) return (JOptionPane)x;
            // Depth-first search that returns the first option pane found inside any nested
            // container.
            if (x instanceof Container && find((Container)x) != null) return find((Container)x);
        }
        return null;
    }

    // cada teste corre no EDT, como os eventos do utilizador: os diálogos modais correm aí o seu ciclo
    @Rule
    public TestRule edt = new TestRule() {
        public Statement apply(final Statement base, Description d) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    // A failure on the event thread is kept here and rethrown on the JUnit thread,
                    // since invokeAndWait would otherwise wrap it in InvocationTargetException.
                    final Throwable[] t = new Throwable[1];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { try { base.evaluate(); } catch (Throwable e) { t[0] = e; } }
                    });
                    if (t[0] != null) throw t[0];
                }
            };
        }
    };

    @Before
    public void novo()
    {
        CBData.clear();
        dialogs.clear();
    }

    // o que o utilizador escreve num campo, confirmado com Enter
    static void type(JTextField f, String s)
    {
        // postActionEvent fires the field's action listeners as Enter does, after setText.
        f.setText(s);
        f.postActionEvent();
    }

    // o que o utilizador escreve numa célula da tabela
    static void cell(CBTabela t, String col, int row, String v)
    {
        // Finds the view column whose model column, mapped through handler.vis, has the given tag;
        // the value goes in through setValueAt and editing is then cancelled so no open editor is
        // left to write its own text back.
        JTable j = t.handler.j;
        for (int m = 0; m < j.getColumnCount(); m++)
            if (t.cols[t.handler.vis[j.convertColumnIndexToModel(m)]].col_tag.equals(col))
            {
                j.editCellAt(row, m);
                j.setValueAt(v, row, m);
                if (j.isEditing()) j.getCellEditor().cancelCellEditing();
                return;
            }
        // A hidden or unknown column fails the test instead of writing nowhere.
        throw new AssertionError("coluna não visível: " + col);
    }

    /**
     * Each group's own messages come before those of its subgroups, depth first.
     */
    static List<String> msgs(CHValid_Grp g)
    {
        List<String> l = new Vector<String>();
        for (CHValid_Msg m : g.msgs) l.add(m.text);
        for (CHValid_Grp s : g.grps) l.addAll(msgs(s));
        return l;
    }
}
