/*
 * Builds the fixed-layout page for the promoter's data. Three bordered panels are stacked
 * vertically: general application data, promoter identity, and the Aviso 6 option with its
 * application number. Lazy getters create each component once. The private painel helper gives
 * every panel the same x, width and border, so only the top edge and height differ. clear_page
 * resets the three matching CBData stores and puts the application-number field back to read-only,
 * and validar_pg checks those same stores.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.DebugGraphics;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Frame_Promotor extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_DadosGerais = null;
	private JPanel jPanel_Promotor = null;
	private JPanel jPanel_Aviso6 = null;
	private JTextField jTextField_AnoCand = null;
	private JCheckBox jCheckBox_Aut = null;
	private JTextField jTextField_NIF = null;
	private JTextField jTextField_Nome = null;
	private JTextField jTextField_DataIniCont = null;
	private JTextField jTextField_CaracJur = null;
	private JCheckBox jCheckBox_SimAviso = null;
	JTextField jTextField_NPROJ = null;
	/**
	 * 360 high, enough for the last panel, which ends at 275 + 45 = 320.
	 */
	private int my_height = 360;
	private int my_width = 670;

	public Frame_Promotor() {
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
			jLabel_PAG.setBounds(new Rectangle(15, 10, 640, 30));
			jLabel_PAG.setText("   CARACTERIZAÇÃO DO PROMOTOR");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_DadosGerais(), null);
			jContentPane.add(getJPanel_Promotor(), null);
			jContentPane.add(getJPanel_Aviso6(), null);
		}
		return jContentPane;
	}
	/**
	 * Every panel starts at x 15 and is 640 wide. The three calls place them at y 50 (height 75),
	 * 135 (height 130) and 275 (height 45), each 10 pixels below where the previous one ends.
	 */
	private JPanel painel(int y, int h) {
		JPanel p = new JPanel();
		p.setLayout(null);
		p.setBounds(new Rectangle(15, y, 640, h));
		p.setBorder(BorderFactory.createEtchedBorder());
		return p;
	}
	private JPanel getJPanel_DadosGerais() {
		if (jPanel_DadosGerais == null) {
			jPanel_DadosGerais = painel(50, 75);
			jPanel_DadosGerais.add(label("Ano de Candidatura", 15, 12, 290), null);
			jPanel_DadosGerais.add(getjTextField_AnoCand(), null);
			jPanel_DadosGerais.add(getJCheckBox_Aut(), null);
		}
		return jPanel_DadosGerais;
	}
	private JPanel getJPanel_Promotor() {
		if (jPanel_Promotor == null) {
			// Rows inside this panel step by 28 (12, 40, 68, 96). Labels are at x 15 and inputs at
			// x 310.
			jPanel_Promotor = painel(135, 130);
			jPanel_Promotor.add(label("NIF", 15, 12, 290), null);
			jPanel_Promotor.add(getJTextField_NIF(), null);
			jPanel_Promotor.add(label("Nome ou Designação Social", 15, 40, 290), null);
			jPanel_Promotor.add(getJTextField_Nome(), null);
			jPanel_Promotor.add(label("Data de Início da Contabilidade (aaaa-mm-dd)", 15, 68, 290), null);
			jPanel_Promotor.add(getJTextField_DataIniCont(), null);
			jPanel_Promotor.add(label("Natureza Jurídica (código)", 15, 96, 290), null);
			jPanel_Promotor.add(getJTextField_CaracJur(), null);
		}
		return jPanel_Promotor;
	}
	private JPanel getJPanel_Aviso6() {
		if (jPanel_Aviso6 == null) {
			jPanel_Aviso6 = painel(275, 45);
			jPanel_Aviso6.add(getJCheckBox_SimAviso(), null);
			jPanel_Aviso6.add(getJTextField_NPROJ(), null);
		}
		return jPanel_Aviso6;
	}
	public JTextField getjTextField_AnoCand() {
		if (jTextField_AnoCand == null) jTextField_AnoCand = text(310, 12, 60, false);
		return jTextField_AnoCand;
	}
	/**
	 * The consent checkbox is 615 wide to fit its long text on one line, and sits below the year
	 * row at y 42.
	 */
	public JCheckBox getJCheckBox_Aut() {
		if (jCheckBox_Aut == null)
			jCheckBox_Aut = check("Autorizo a utilização dos dados desta candidatura para fins de gestão, acompanhamento e avaliação", 12, 42, 615);
		return jCheckBox_Aut;
	}
	public JTextField getJTextField_NIF() {
		if (jTextField_NIF == null) jTextField_NIF = text(310, 12, 100, false);
		return jTextField_NIF;
	}
	public JTextField getJTextField_Nome() {
		if (jTextField_Nome == null) jTextField_Nome = text(310, 40, 315, false);
		return jTextField_Nome;
	}
	public JTextField getJTextField_DataIniCont() {
		if (jTextField_DataIniCont == null) jTextField_DataIniCont = text(310, 68, 100, false);
		return jTextField_DataIniCont;
	}
	public JTextField getJTextField_CaracJur() {
		if (jTextField_CaracJur == null) jTextField_CaracJur = text(310, 96, 60, false);
		return jTextField_CaracJur;
	}
	/**
	 * The Aviso 6 checkbox is 400 wide, ending at x 412, just left of the number field at x 420.
	 */
	public JCheckBox getJCheckBox_SimAviso() {
		if (jCheckBox_SimAviso == null)
			jCheckBox_SimAviso = check("Candidatura a Aviso 6 da medida 111 - Nº de Candidatura", 12, 12, 400);
		return jCheckBox_SimAviso;
	}
	/**
	 * Created read-only, and this class never makes it editable. clear_page sets the same
	 * read-only state again.
	 */
	public JTextField getJTextField_NPROJ() {
		if (jTextField_NPROJ == null) {
			jTextField_NPROJ = text(420, 12, 100, false);
			jTextField_NPROJ.setEditable(false);
		}
		return jTextField_NPROJ;
	}
	@Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		print_handler = new CHPrint(this);
		print_handler.start();
		// The print width comes from the promoter panel: 640 × 1.2 = 768. Unlike the table pages,
		// dx_expand is not set here.
		print_handler.scaleToWidth((int)(1.2*jPanel_Promotor.getWidth()));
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
		CBData.DadosGerais.clear();
		CBData.Promotor.clear();
		CBData.Aviso6.clear();
		// After the stores are cleared, the number field is returned to the read-only state it is
		// created with.
		getJTextField_NPROJ().setEditable(false);
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// The three stores are validated in the order their panels appear on the page: general
		// data, promoter, Aviso 6.
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("Promotor"));
		grp.add_grp(CBData.DadosGerais.validar(null, "Dados Gerais"));
		grp.add_grp(CBData.Promotor.validar(null, "Promotor"));
		grp.add_grp(CBData.Aviso6.validar(null, "Aviso 6"));
		return grp;
	}
}
