/*
 * Builds the fixed-layout Swing page for an agricultural project and fits it to the Pagina_Base
 * contract of printing, clearing and validating. The constructor calls initialize, which builds
 * the content pane through lazy getters. Each getter creates its widget on the first call and
 * returns that same instance afterward. The page's data is kept in CBData stores, not in the
 * widgets, so clear_page and validar_pg act on those stores directly. print_page must run before
 * print, because print hands off to the CHPrint instance that print_page creates.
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
import javax.swing.JTextField;

public class Frame_ProjAgr extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_Proj = null;
	private JTextField jTextField_Designacao = null;
	private JComboBox jComboBox_Natureza = null;
	private JTextField jTextField_Inicio = null;
	private JTextField jTextField_Fim = null;
	private JTextField jTextField_AnoCruzeiro = null;
	private JTextField jTextField_AnoFimProj = null;
	private JTextField jTextField_InvTotal = null;
	private JTextField jTextField_InvEleg = null;
	private JCheckBox jCheckBox_AssocOP_Sim = null;
	private JCheckBox jCheckBox_AssocOP_Nao = null;
	JCheckBox jCheckBox_AssocOP_Clear = new JCheckBox();
	private JCheckBox jCheckBox_CortOli_Sim = null;
	private JCheckBox jCheckBox_CortOli_Nao = null;
	JCheckBox jCheckBox_CortOli_Clear = new JCheckBox();
	private JCheckBox jCheckBox_CortSob_Sim = null;
	private JCheckBox jCheckBox_CortSob_Nao = null;
	JCheckBox jCheckBox_CortSob_Clear = new JCheckBox();
	/**
	 * Fixed page size in pixels (670 by 430). It is used by both setSize and getPreferredSize, so
	 * the container gets the same size the absolute layout was drawn for.
	 */
	private int my_height = 430;
	private int my_width = 670;

	public Frame_ProjAgr() {
		super();
		initialize();
	}
	public Dimension getPreferredSize() {
		return new Dimension(my_width, my_height);
	}
	/**
	 * The components are built first, and titulo is read last, because jLabel_PAG only exists once
	 * getJContentPane has run. The layout is null, so every child depends on the explicit bounds
	 * it was given.
	 */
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
	/**
	 * Creates the title label and the project panel on the first call only. The title at x 15,
	 * width 640, shares its left and right edges with the panel below it.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel_PAG = new JLabel();
			jLabel_PAG.setBounds(new Rectangle(15, 10, 640, 30));
			jLabel_PAG.setText("   PROJECTO AGRÍCOLA");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_Proj(), null);
		}
		return jContentPane;
	}
	/**
	 * The panel spans y 50 to 402, inside the 430 page height. Labels sit at x 12 and most inputs
	 * at x 320. Rows step by 26 within a group and by 34 between groups, as in 172 to 206 and 232
	 * to 266.
	 */
	private JPanel getJPanel_Proj() {
		if (jPanel_Proj == null) {
			jPanel_Proj = new JPanel();
			jPanel_Proj.setLayout(null);
			jPanel_Proj.setBounds(new Rectangle(15, 50, 640, 352));
			jPanel_Proj.setBorder(BorderFactory.createEtchedBorder());
			jPanel_Proj.add(label("Designação", 12, 10, 300), null);
			jPanel_Proj.add(getJTextField_Designacao(), null);
			jPanel_Proj.add(label("Natureza", 12, 60, 300), null);
			jPanel_Proj.add(getJComboBox_Natureza(), null);
			jPanel_Proj.add(label("Data de Início do Investimento (aaaa-mm-dd)", 12, 94, 300), null);
			jPanel_Proj.add(getJTextField_Inicio(), null);
			jPanel_Proj.add(label("Data de Fim do Investimento (aaaa-mm-dd)", 12, 120, 300), null);
			jPanel_Proj.add(getJTextField_Fim(), null);
			jPanel_Proj.add(label("Ano Cruzeiro", 12, 146, 300), null);
			jPanel_Proj.add(getJTextField_AnoCruzeiro(), null);
			jPanel_Proj.add(label("Ano de Termo da Operação", 12, 172, 300), null);
			jPanel_Proj.add(getJTextField_AnoFimProj(), null);
			jPanel_Proj.add(label("Investimento Total", 12, 206, 300), null);
			jPanel_Proj.add(getJTextField_InvTotal(), null);
			jPanel_Proj.add(label("Investimento Elegível", 12, 232, 300), null);
			jPanel_Proj.add(getJTextField_InvEleg(), null);
			jPanel_Proj.add(label("Associado de uma OP?", 12, 266, 300), null);
			jPanel_Proj.add(getJCheckBox_AssocOP_Sim(), null);
			jPanel_Proj.add(getJCheckBox_AssocOP_Nao(), null);
			jPanel_Proj.add(label("Corte de Oliveiras?", 12, 292, 300), null);
			jPanel_Proj.add(getJCheckBox_CortOli_Sim(), null);
			jPanel_Proj.add(getJCheckBox_CortOli_Nao(), null);
			jPanel_Proj.add(label("Corte de Sobreiros ou Azinheiras?", 12, 318, 300), null);
			jPanel_Proj.add(getJCheckBox_CortSob_Sim(), null);
			jPanel_Proj.add(getJCheckBox_CortSob_Nao(), null);
		}
		return jPanel_Proj;
	}
	/**
	 * Each public getter creates its component on first use and caches it, so the panel builder
	 * and any outside caller get the same instance.
	 */
	public JTextField getJTextField_Designacao() {
		if (jTextField_Designacao == null) jTextField_Designacao = text(12, 30, 614, false);
		return jTextField_Designacao;
	}
	/**
	 * Built inline rather than through a helper. It runs from x 110 with width 516, ending at 626,
	 * the same right edge as the designation field (12 + 614). No items are added here, so it
	 * starts empty.
	 */
	public JComboBox getJComboBox_Natureza() {
		if (jComboBox_Natureza == null) {
			jComboBox_Natureza = new JComboBox();
			jComboBox_Natureza.setBounds(new Rectangle(110, 60, 516, 20));
			jComboBox_Natureza.setFont(fmeFrame.letra);
		}
		return jComboBox_Natureza;
	}
	public JTextField getJTextField_Inicio() {
		if (jTextField_Inicio == null) jTextField_Inicio = text(320, 94, 90, false);
		return jTextField_Inicio;
	}
	public JTextField getJTextField_Fim() {
		if (jTextField_Fim == null) jTextField_Fim = text(320, 120, 90, false);
		return jTextField_Fim;
	}
	public JTextField getJTextField_AnoCruzeiro() {
		if (jTextField_AnoCruzeiro == null) jTextField_AnoCruzeiro = text(320, 146, 50, false);
		return jTextField_AnoCruzeiro;
	}
	public JTextField getJTextField_AnoFimProj() {
		if (jTextField_AnoFimProj == null) jTextField_AnoFimProj = text(320, 172, 50, false);
		return jTextField_AnoFimProj;
	}
	/**
	 * Only the two investment amounts on this page pass true as the last argument to text.
	 */
	public JTextField getJTextField_InvTotal() {
		if (jTextField_InvTotal == null) jTextField_InvTotal = text(320, 206, 120, true);
		return jTextField_InvTotal;
	}
	public JTextField getJTextField_InvEleg() {
		if (jTextField_InvEleg == null) jTextField_InvEleg = text(320, 232, 120, true);
		return jTextField_InvEleg;
	}
	/**
	 * Each yes/no question has a Sim box at x 320 and a Não box at x 385, both 55 wide, which
	 * leaves a 10-pixel gap (320 + 55 = 375).
	 */
	public JCheckBox getJCheckBox_AssocOP_Sim() {
		if (jCheckBox_AssocOP_Sim == null) jCheckBox_AssocOP_Sim = check("Sim", 320, 266, 55);
		return jCheckBox_AssocOP_Sim;
	}
	public JCheckBox getJCheckBox_AssocOP_Nao() {
		if (jCheckBox_AssocOP_Nao == null) jCheckBox_AssocOP_Nao = check("Não", 385, 266, 55);
		return jCheckBox_AssocOP_Nao;
	}
	public JCheckBox getJCheckBox_CortOli_Sim() {
		if (jCheckBox_CortOli_Sim == null) jCheckBox_CortOli_Sim = check("Sim", 320, 292, 55);
		return jCheckBox_CortOli_Sim;
	}
	public JCheckBox getJCheckBox_CortOli_Nao() {
		if (jCheckBox_CortOli_Nao == null) jCheckBox_CortOli_Nao = check("Não", 385, 292, 55);
		return jCheckBox_CortOli_Nao;
	}
	public JCheckBox getJCheckBox_CortSob_Sim() {
		if (jCheckBox_CortSob_Sim == null) jCheckBox_CortSob_Sim = check("Sim", 320, 318, 55);
		return jCheckBox_CortSob_Sim;
	}
	public JCheckBox getJCheckBox_CortSob_Nao() {
		if (jCheckBox_CortSob_Nao == null) jCheckBox_CortSob_Nao = check("Não", 385, 318, 55);
		return jCheckBox_CortSob_Nao;
	}
	@Override
	public void print_page()
	{
		// Caption of the page currently shown, used below to build both the header and the
		// page-number footer through _lib.
		String caption = fmeFrame.Paginas.getCaption();
		// A new CHPrint replaces any earlier one on every call, and print always uses the one
		// stored last.
		print_handler = new CHPrint(this);
		print_handler.start();
		print_handler.dx_expand = 0;
		// The print width is the panel width times 1.2, truncated to int: 640 gives 768. dx_expand
		// is 0 because this page has no table that can grow wider than its viewport.
		print_handler.scaleToWidth((int)(1.2*jPanel_Proj.getWidth()));
		print_handler.margem_x = 10;
		print_handler.margem_y = 50;
		print_handler.header = _lib.get_titulo(caption);
		print_handler.footer_medida = "Formulário PRODER";
		print_handler.footer_pag = _lib.get_pagina(caption);
		// The footer takes the promoter's name from the nome field of the Promotor store as it
		// stands at print time.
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
		// Clearing this page also empties the InfProd store, not only the project store.
		CBData.ProjAgr.clear();
		CBData.InfProd.clear();
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// The group title comes from the caption registered under the ProjAgr key. The three
		// sub-groups are added in this order: identification, dates, cuts.
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("ProjAgr"));
		grp.add_grp(CBData.ProjAgr.validar_1(null, "Identificação"));
		grp.add_grp(CBData.ProjAgr.validar_2(null, "Datas"));
		grp.add_grp(CBData.ProjAgr.validar_3(null, "Cortes"));
		return grp;
	}
}
