/*
 * A printable page that can also print, clear and validate its own fields.
 */
package fme;

import java.awt.Graphics;
import java.awt.print.PageFormat;

public interface Pagina_Base extends java.awt.print.Printable
{
    void print_page();

    int print(Graphics g, PageFormat pf, int p);

    void clear_page();

    CHValid_Grp validar_pg();
}
