package fme;

import java.awt.Dimension;

import javax.swing.JComboBox;

// combo cuja lista abre mais larga que a célula: a lista toma a largura de getSize()
class SteppedComboBox extends JComboBox
{
    int popupWidth;
    private boolean layingOut = false;

    SteppedComboBox(int popupWidth)
    {
        this.popupWidth = popupWidth;
    }

    public void doLayout()
    {
        layingOut = true;
        try { super.doLayout(); }
        finally { layingOut = false; }
    }

    public Dimension getSize()
    {
        Dimension d = super.getSize();
        if (!layingOut) d.width = Math.max(d.width, popupWidth);
        return d;
    }
}
