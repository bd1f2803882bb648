/*
 * Builds the wide investment-table page: one bordered panel holding a scrolling table sized for 16
 * visible rows, with a line of key hints below it. initialize creates each component once through
 * lazy getters. Printing widens the printed area by however much the table is wider than its
 * scroll pane. Clearing and validating act on the CBData.QInv store.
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

public class Frame_QInv extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_QInv = null;
	private JLabel jLabel_Teclas = null;
	private JScrollPane jScrollPane_QInv = null;
	private JTable_Tip jTable_QInv = null;
	private int my_height = 460;
	/**
	 * 970 wide, instead of the 670 used by the form pages, so it fits the 940-wide panel and title
	 * at x 15.
	 */
	private int my_width = 970;

	public Frame_QInv() {
		super();
		initialize();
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
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel_PAG = new JLabel();
			jLabel_PAG.setBounds(new Rectangle(15, 10, 940, 30));
			jLabel_PAG.setText("   QUADRO DE INVESTIMENTOS");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_QInv(), null);
		}
		return jContentPane;
	}
	private JPanel getJPanel_QInv() {
		if (jPanel_QInv == null) {
			// The hint line sits at y 362, just below the scroll pane's bottom edge at 14 + 341 =
			// 355, inside the 390-high panel.
			jLabel_Teclas = new JLabel("Teclas: Insert - inserir linha; Ctrl+D - copiar linha; Delete - apagar linha");
			jLabel_Teclas.setBounds(new Rectangle(14, 362, 910, 18));
			jLabel_Teclas.setFont(fmeFrame.letra);
			jPanel_QInv = new JPanel();
			jPanel_QInv.setLayout(null);
			jPanel_QInv.setBounds(new Rectangle(15, 50, 940, 390));
			jPanel_QInv.setBorder(BorderFactory.createEtchedBorder());
			jPanel_QInv.add(getJScrollPane_QInv(), null);
			jPanel_QInv.add(jLabel_Teclas, null);
		}
		return jPanel_QInv;
	}
	public JScrollPane getJScrollPane_QInv() {
		if (jScrollPane_QInv == null) {
			jScrollPane_QInv = new JScrollPane();
			// Height 36 + 16 × 18 + 17 = 341: room for 16 rows at the 18-pixel row height set on
			// the table, plus 53 more pixels.
			jScrollPane_QInv.setBounds(new Rectangle(14, 14, 910, 36+16*18+17));
			jScrollPane_QInv.setViewportView(getJTable_QInv());
			// Both scroll bars appear as needed, so a table wider than 910 can be scrolled
			// sideways on screen.
			jScrollPane_QInv.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_QInv.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_QInv.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_QInv;
	}
	public JTable_Tip getJTable_QInv() {
		if (jTable_QInv == null) {
			// The 16 and 910 passed here match the row count and width used for the scroll pane.
			jTable_QInv = new JTable_Tip(16, 910);
			jTable_QInv.setRowHeight(18);
			jTable_QInv.setFont(fmeFrame.letra);
			jTable_QInv.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_QInv.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_QInv;
	}
	@Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		print_handler = new CHPrint(this);
		print_handler.start();
		// The excess of the table's width over the pane's is never negative. A 1150-wide table
		// gives 1150 − 910 = 240. w then starts from the panel width, 940 + 240 = 1180, and the
		// scale width is int(1.2 × 1180) = 1416.
		print_handler.dx_expand = Math.max(0, jTable_QInv.getWidth()-jScrollPane_QInv.getWidth());
		int w = jPanel_QInv.getWidth()+print_handler.dx_expand;
		print_handler.scaleToWidth((int)(1.2*w));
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
		// Only the investment store is cleared; the table is not touched directly here.
		CBData.QInv.clear();
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// A single sub-group, titled from the caption registered under the QInv key.
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("QInv"));
		grp.add_grp(CBData.QInv.validar(null, "Quadro de Investimentos"));
		return grp;
	}
}
