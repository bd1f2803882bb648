package fme;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

// tabela que mostra o conteúdo da célula como tooltip (textos cortados pela largura da coluna)
class JTable_Tip extends JTable
{
    CBTabela tab = null;

    JTable_Tip(int rows, int width)
    {
        super();
        setSurrendersFocusOnKeystroke(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public String getToolTipText(MouseEvent e)
    {
        int r = rowAtPoint(e.getPoint()), c = columnAtPoint(e.getPoint());
        if (r < 0 || c < 0) return null;
        Object v = getValueAt(r, c);
        return v == null || v.toString().length() == 0 ? null : v.toString();
    }
}
