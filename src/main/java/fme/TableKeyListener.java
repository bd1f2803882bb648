package fme;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// teclas das tabelas de linhas: Insert insere, Ctrl+D copia, Delete apaga a linha escolhida
class TableKeyListener extends KeyAdapter
{
    CBTabela tab;

    TableKeyListener(CBTabela tab)
    {
        this.tab = tab;
    }

    public void keyPressed(KeyEvent e)
    {
        if (tab.handler instanceof CHTabQuadro || !tab.handler.j.isEnabled()) return;
        if (e.getKeyCode() == KeyEvent.VK_INSERT) tab.on_ins_row();
        else if (e.getKeyCode() == KeyEvent.VK_DELETE) tab.on_del_row();
        else if (e.getKeyCode() == KeyEvent.VK_D && e.isControlDown()) tab.on_copy_row();
        else return;
        e.consume();
    }
}
