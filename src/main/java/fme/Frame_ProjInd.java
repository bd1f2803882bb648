/*
 * Builds the fixed-layout Swing page for an industrial project. A bordered panel holds
 * identification fields, dates, amounts and two yes/no questions, and two scrolling tables for CAE
 * codes and establishment locations sit below it. The constructor runs initialize, which builds
 * everything through lazy getters that each create a component once. Three static helpers, combo,
 * table and scroll, hold the setup shared by the combo boxes and the two tables. Clearing and
 * validation work on CBData stores rather than on the widgets, and print depends on print_page
 * having created the print handler first.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.DebugGraphics;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class Frame_ProjInd extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_Proj = null;
	private JTextField jTextField_Designacao = null;
	private JComboBox jComboBox_Tipologia = null;
	private JComboBox jComboBox_Natureza = null;
	private JComboBox jComboBox_Sector = null;
	private JTextField jTextField_Inicio = null;
	private JTextField jTextField_Fim = null;
	private JTextField jTextField_AnoCruz = null;
	private JTextField jTextField_FimUtil = null;
	private JTextField jTextField_InvTotal = null;
	private JTextField jTextField_InvEleg = null;
	private JCheckBox jCheckBox_TemIso14_Sim = null;
	private JCheckBox jCheckBox_TemIso14_Nao = null;
	JCheckBox jCheckBox_TemIso14_Clear = new JCheckBox();
	private JCheckBox jCheckBox_Coop_Sim = null;
	private JCheckBox jCheckBox_Coop_Nao = null;
	JCheckBox jCheckBox_Coop_Clear = new JCheckBox();
	private JScrollPane jScrollPane_CAE = null;
	private JTable_Tip jTable_CAE = null;
	private JScrollPane jScrollPane_PromLocal = null;
	private JTable_Tip jTable_PromLocal = null;
	/**
	 * 730 high to fit the project panel and both table blocks; the lower scroll pane ends at 614 +
	 * 96 = 710.
	 */
	private int my_height = 730;
	private int my_width = 670;

	public Frame_ProjInd() {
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
		// Read only after getJContentPane has created jLabel_PAG.
		titulo = jLabel_PAG.getText();
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel_PAG = new JLabel();
			jLabel_PAG.setBounds(new Rectangle(15, 10, 640, 30));
			jLabel_PAG.setText("   PROJECTO INDUSTRIAL");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_Proj(), null);
			// Heading for the CAE table, placed 12 pixels below the project panel's bottom edge
			// (50 + 400 = 450). Its size is then fixed at 600 by 18, and it is given the title
			// font rather than the regular one.
			JLabel l = label("CAE do Projecto", 15, 462, 600);
			l.setSize(600, 18);
			jContentPane.add(l, null);
			l.setFont(fmeFrame.letra_titulo);
			jContentPane.add(getJScrollPane_CAE(), null);
			// The local l is reused for the second heading, 130 pixels lower, at 592. This is 12
			// below the CAE pane's bottom edge (484 + 96 = 580).
			l = label("Localização dos Estabelecimentos", 15, 592, 640);
			l.setSize(640, 18);
			jContentPane.add(l, null);
			l.setFont(fmeFrame.letra_titulo);
			jContentPane.add(getJScrollPane_PromLocal(), null);
		}
		return jContentPane;
	}
	private JPanel getJPanel_Proj() {
		if (jPanel_Proj == null) {
			jPanel_Proj = new JPanel();
			jPanel_Proj.setLayout(null);
			// The panel runs from y 50 to 450. Every row below is placed at absolute coordinates
			// inside it.
			jPanel_Proj.setBounds(new Rectangle(15, 50, 640, 400));
			jPanel_Proj.setBorder(BorderFactory.createEtchedBorder());
			JPanel p = jPanel_Proj;
			// Resized to 300 by 18 after creation. The designation field sits directly under it at
			// y 30.
			JLabel l = label("Designação do Projecto", 12, 10, 300);
			l.setSize(300, 18);
			p.add(l, null);
			p.add(getJTextField_Designacao(), null);
			// The combo labels are 95 wide, so they end at x 107, just before x 110 where combo
			// places each box.
			p.add(label("Tipologia", 12, 60, 95), null);
			p.add(getJComboBox_Tipologia(), null);
			p.add(label("Natureza", 12, 86, 95), null);
			p.add(getJComboBox_Natureza(), null);
			p.add(label("Sector", 12, 112, 95), null);
			p.add(getJComboBox_Sector(), null);
			p.add(label("Data de Início da Operação (aaaa-mm-dd)", 12, 146, 300), null);
			p.add(getJTextField_Inicio(), null);
			p.add(label("Data de Termo da Operação (aaaa-mm-dd)", 12, 172, 300), null);
			p.add(getJTextField_Fim(), null);
			p.add(label("Ano Cruzeiro", 12, 198, 300), null);
			p.add(getJTextField_AnoCruz(), null);
			p.add(label("Ano do Fim da Vida Útil", 12, 224, 300), null);
			p.add(getJTextField_FimUtil(), null);
			p.add(label("Investimento Total", 12, 258, 300), null);
			p.add(getJTextField_InvTotal(), null);
			p.add(label("Investimento Elegível", 12, 284, 300), null);
			p.add(getJTextField_InvEleg(), null);
			// Both questions use 440-wide labels, so their Sim/Não boxes sit at x 470 and 535.
			p.add(label("Tem certificação ISO 14001?", 12, 318, 440), null);
			p.add(getJCheckBox_TemIso14_Sim(), null);
			p.add(getJCheckBox_TemIso14_Nao(), null);
			// Wrapped in HTML so the long question breaks across lines. Its height is set to 48 (y
			// 344 to 392), which keeps it inside the panel, and its checkboxes at y 358 fall
			// within that span.
			l = label("<html>O promotor é uma Organização de Produtores reconhecida ou uma cooperativa ou outra organização"
					+ " em processo de reconhecimento como OP, da (s) fileira (s) a que se refere o investimento proposto?</html>",
					12, 344, 440);
			l.setSize(440, 48);
			p.add(l, null);
			p.add(getJCheckBox_Coop_Sim(), null);
			p.add(getJCheckBox_Coop_Nao(), null);
		}
		return jPanel_Proj;
	}
	/**
	 * Shared by the three combo getters. Only y varies, so every box lines up at x 110 with width
	 * 516, ending at x 626 like the designation field.
	 */
	static JComboBox combo(int y) {
		JComboBox c = new JComboBox();
		c.setBounds(new Rectangle(110, y, 516, 20));
		c.setFont(fmeFrame.letra);
		return c;
	}
	/**
	 * With auto-resize off, columns keep their own widths and the table can grow wider than its
	 * scroll pane. Single selection allows one row at a time. The values 4 and width are handed to
	 * the JTable_Tip constructor.
	 */
	static JTable_Tip table(int width) {
		JTable_Tip t = new JTable_Tip(4, width);
		t.setRowHeight(18);
		t.setFont(fmeFrame.letra);
		t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return t;
	}
	/**
	 * Every pane is 96 high at x 15, and only y and width vary. Horizontal scrolling is off, so on
	 * screen nothing beyond w can be scrolled to; print_page adds that excess to the printed width
	 * instead. The vertical bar appears once the rows exceed the visible height.
	 */
	static JScrollPane scroll(JTable t, int y, int w) {
		JScrollPane s = new JScrollPane();
		s.setBounds(new Rectangle(15, y, w, 96));
		s.setViewportView(t);
		s.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		s.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		s.setBorder(BorderFactory.createEtchedBorder());
		return s;
	}
	public JTextField getJTextField_Designacao() {
		if (jTextField_Designacao == null) jTextField_Designacao = text(12, 30, 614, false);
		return jTextField_Designacao;
	}
	public JComboBox getJComboBox_Tipologia() {
		if (jComboBox_Tipologia == null) jComboBox_Tipologia = combo(60);
		return jComboBox_Tipologia;
	}
	public JComboBox getJComboBox_Natureza() {
		if (jComboBox_Natureza == null) jComboBox_Natureza = combo(86);
		return jComboBox_Natureza;
	}
	public JComboBox getJComboBox_Sector() {
		if (jComboBox_Sector == null) jComboBox_Sector = combo(112);
		return jComboBox_Sector;
	}
	public JTextField getJTextField_Inicio() {
		if (jTextField_Inicio == null) jTextField_Inicio = text(320, 146, 90, false);
		return jTextField_Inicio;
	}
	public JTextField getJTextField_Fim() {
		if (jTextField_Fim == null) jTextField_Fim = text(320, 172, 90, false);
		return jTextField_Fim;
	}
	public JTextField getJTextField_AnoCruz() {
		if (jTextField_AnoCruz == null) jTextField_AnoCruz = text(320, 198, 50, false);
		return jTextField_AnoCruz;
	}
	public JTextField getJTextField_FimUtil() {
		if (jTextField_FimUtil == null) jTextField_FimUtil = text(320, 224, 50, false);
		return jTextField_FimUtil;
	}
	/**
	 * Set read-only, so the user cannot type the total. The same holds for the eligible amount
	 * below.
	 */
	public JTextField getJTextField_InvTotal() {
		if (jTextField_InvTotal == null) {
			jTextField_InvTotal = text(320, 258, 120, true);
			jTextField_InvTotal.setEditable(false);
		}
		return jTextField_InvTotal;
	}
	public JTextField getJTextField_InvEleg() {
		if (jTextField_InvEleg == null) {
			jTextField_InvEleg = text(320, 284, 120, true);
			jTextField_InvEleg.setEditable(false);
		}
		return jTextField_InvEleg;
	}
	/**
	 * The Sim/Não pairs share one y per question, with the Não box 65 pixels to the right (470 +
	 * 55 + 10).
	 */
	public JCheckBox getJCheckBox_TemIso14_Sim() {
		if (jCheckBox_TemIso14_Sim == null) jCheckBox_TemIso14_Sim = check("Sim", 470, 318, 55);
		return jCheckBox_TemIso14_Sim;
	}
	public JCheckBox getJCheckBox_TemIso14_Nao() {
		if (jCheckBox_TemIso14_Nao == null) jCheckBox_TemIso14_Nao = check("Não", 535, 318, 55);
		return jCheckBox_TemIso14_Nao;
	}
	public JCheckBox getJCheckBox_Coop_Sim() {
		if (jCheckBox_Coop_Sim == null) jCheckBox_Coop_Sim = check("Sim", 470, 358, 55);
		return jCheckBox_Coop_Sim;
	}
	public JCheckBox getJCheckBox_Coop_Nao() {
		if (jCheckBox_Coop_Nao == null) jCheckBox_Coop_Nao = check("Não", 535, 358, 55);
		return jCheckBox_Coop_Nao;
	}
	/**
	 * Building the pane also builds its table through getJTable_CAE, so both exist after the first
	 * call. The pane sits at y 484 and is 600 wide.
	 */
	public JScrollPane getJScrollPane_CAE() {
		if (jScrollPane_CAE == null) jScrollPane_CAE = scroll(getJTable_CAE(), 484, 600);
		return jScrollPane_CAE;
	}
	public JTable_Tip getJTable_CAE() {
		if (jTable_CAE == null) jTable_CAE = table(600);
		return jTable_CAE;
	}
	/**
	 * The locations pane is 640 wide at y 614, wider than the CAE pane above it.
	 */
	public JScrollPane getJScrollPane_PromLocal() {
		if (jScrollPane_PromLocal == null) jScrollPane_PromLocal = scroll(getJTable_PromLocal(), 614, 640);
		return jScrollPane_PromLocal;
	}
	public JTable_Tip getJTable_PromLocal() {
		if (jTable_PromLocal == null) jTable_PromLocal = table(640);
		return jTable_PromLocal;
	}
	@Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		print_handler = new CHPrint(this);
		print_handler.start();
		// dx_expand is how far the locations table is wider than its pane, and it is never
		// negative. A 760-wide table in the 640 pane gives 120, so w is 760 and the scale width is
		// 1.2 × 760 = 912. A table no wider than the pane gives 0, so w stays 640. Only this table
		// is measured, not the CAE one.
		print_handler.dx_expand = Math.max(0, jTable_PromLocal.getWidth()-jScrollPane_PromLocal.getWidth());
		int w = jScrollPane_PromLocal.getWidth()+print_handler.dx_expand;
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
		// Clearing this page empties four stores, including Rentab, which has no widget on this
		// page.
		CBData.ProjInd.clear();
		CBData.Rentab.clear();
		CBData.CAE.clear();
		CBData.LocalInd.clear();
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// The group title comes from the caption under the ProjInd key. The six sub-groups are
		// added in this order: identification, CAE, establishments, the validarFreg check (which
		// takes no title argument), dates, and the producer-organization question.
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("ProjInd"));
		grp.add_grp(CBData.ProjInd.validar_1(null, "Identificação"));
		grp.add_grp(CBData.CAE.validar(null, "CAE"));
		grp.add_grp(CBData.LocalInd.validar(null, "Estabelecimentos"));
		grp.add_grp(CBData.LocalInd.validarFreg(null));
		grp.add_grp(CBData.ProjInd.validar_2(null, "Datas"));
		grp.add_grp(CBData.ProjInd.validar_3(null, "Organização de Produtores"));
		return grp;
	}
}
