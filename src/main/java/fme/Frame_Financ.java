/*
 * Financing page used for the financing tables: one JTable_Tip in a scroll pane with a note label
 * below. setComponentSize recomputes every height from the row and note counts. clear_page and
 * validar_pg act on the table in CBData_Financ, which must be set before they run. Before printing
 * or validating, CBData.set_findoc refreshes the investment rows, and printing widens the page by
 * the table's hidden width.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.DebugGraphics;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class Frame_Financ extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_Financ = null;
	private JScrollPane jScrollPane_Financ = null;
	private JTable_Tip jTable_Financ = null;
	JLabel jLabel_nota = null;
	CBTabela_Financ CBData_Financ = null;
	private int my_height = 470;
	private int my_width = 890;

	public Frame_Financ() {
		super();
		initialize();
		// The page starts with input disabled, as CBData.clear also leaves it.
		enableUserInput(false);
	}
	public Dimension getPreferredSize() {
		return new Dimension(my_width, my_height);
	}
	private void initialize() {
		jContentPane = this.getJContentPane();
		this.setSize(my_width, my_height);
		this.setContentPane(jContentPane);
		this.setResizable(false);
		this.setBorder(null);
		this.getContentPane().setLayout(null);
		this.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		titulo = jLabel_PAG.getText();
		// Initial layout for 10 rows and no notes.
		setComponentSize(10, 0);
	}
	public void setComponentSize(int linhas, int notas)
	{
		// 18 per row matches setRowHeight(18). Example: 10 rows and 0 notes give a 233-high scroll
		// pane, a note label at 253, a panel 263 high and a frame 333 high.
		int y = 36 + 18*linhas + 17;
		jScrollPane_Financ.setBounds(new Rectangle(14, 14, 830, y));
		y += 20;
		jLabel_nota.setBounds(new Rectangle(14, y, 830, 14*notas));
		y += 14*notas + 10;
		jPanel_Financ.setBounds(new Rectangle(15, 50, 860, y));
		my_height = 50 + y + 20;
		my_width = 890;
		// Resizing the frame keeps getPreferredSize, and so printing, in step with the new height.
		setSize(my_width, my_height);
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel_PAG = new JLabel();
			jLabel_PAG.setBounds(new Rectangle(15, 10, 860, 30));
			jLabel_PAG.setText("   FINANCIAMENTO");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jLabel_nota = new JLabel();
			jLabel_nota.setFont(fmeFrame.letra);
			jLabel_nota.setVerticalAlignment(JLabel.TOP);
			jPanel_Financ = new JPanel();
			jPanel_Financ.setLayout(null);
			jPanel_Financ.setBorder(BorderFactory.createEtchedBorder());
			jPanel_Financ.add(getJScrollPane_Financ(), null);
			jPanel_Financ.add(jLabel_nota, null);
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(jPanel_Financ, null);
		}
		return jContentPane;
	}
	public JScrollPane getJScrollPane_Financ() {
		if (jScrollPane_Financ == null) {
			jScrollPane_Financ = new JScrollPane();
			jScrollPane_Financ.setBounds(new Rectangle(14, 14, 830, 233));
			jScrollPane_Financ.setViewportView(getJTable_Financ());
			jScrollPane_Financ.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_Financ.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_Financ.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_Financ;
	}
	public JTable_Tip getJTable_Financ() {
		if (jTable_Financ == null) {
			jTable_Financ = new JTable_Tip(10, 830);
			jTable_Financ.setRowHeight(18);
			jTable_Financ.setFont(fmeFrame.letra);
			// With auto-resize off, columns keep their widths and the table can be wider than the
			// viewport; print_page turns that excess into dx_expand.
			jTable_Financ.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_Financ.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_Financ;
	}
	@Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		CBData.set_findoc();
		print_handler = new CHPrint(this);
		print_handler.start();
		// Example: a 1100-wide table in an 830-wide scroll pane gives dx_expand 270 and a scale
		// width of 1.2*(860+270) = 1356.
		print_handler.dx_expand = Math.max(0, jTable_Financ.getWidth()-jScrollPane_Financ.getWidth());
		print_handler.scaleToWidth((int)(1.2*(jPanel_Financ.getWidth()+print_handler.dx_expand)));
		print_handler.margem_x = 10;
		print_handler.margem_y = 50;
		print_handler.header = _lib.get_titulo(caption);
		print_handler.footer_medida = "Formulário PRODER";
		print_handler.footer_pag = _lib.get_pagina(caption);
		print_handler.footer_promotor = CBData.Promotor.getByName("nome").v;
		print_handler.print_page();
	}
	@Override
	public int print(Graphics g, PageFormat pf, int p)
	{
		return print_handler.print(g, pf, p);
	}
	@Override
	public void clear_page()
	{
		CBData_Financ.clear();
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// Refreshing first makes validation see current investment totals.
		CBData.set_findoc();
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption(CBData_Financ.getPagina()));
		// When the table has no financing row or no investment row, the group is returned empty.
		if (CBData_Financ.financiamento >= 0 && CBData_Financ.investimento >= 0)
			grp.add_grp(CBData_Financ.validar(null, titulo));
		return grp;
	}
}
