/*
 * Company page built on a fixed null-layout panel. It has Yes and No check boxes for the interim
 * balance, a date field that is editable only while the interim balance applies, and four more
 * text fields, all created lazily by their getters. As a Pagina_Base, clear_page empties the
 * AutoFin record and locks the date again. print_page configures a CHPrint for this frame, and
 * print forwards the printer's calls to it. validar_pg wraps AutoFin's validation in one group
 * under the page caption.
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

public class Frame_Empresa extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_Empresa = null;
	private JCheckBox jCheckBox_BI_Sim = null;
	private JCheckBox jCheckBox_BI_Nao = null;
	JCheckBox jCheckBox_BI_Clear = new JCheckBox();
	private JTextField jTextField_DataBI = null;
	private JTextField jTextField_AnoBal = null;
	private JTextField jTextField_Activo = null;
	private JTextField jTextField_CapProp = null;
	private JTextField jTextField_Sup = null;
	/**
	 * getPreferredSize returns this size, and CHPrint.start sizes the frame to it before printing.
	 */
	private int my_height = 290;
	private int my_width = 670;

	public Frame_Empresa() {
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
		// Runs after getJContentPane has created jLabel_PAG, so the title includes the label's
		// leading spaces.
		titulo = jLabel_PAG.getText();
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabel_PAG = new JLabel();
			jLabel_PAG.setBounds(new Rectangle(15, 10, 640, 30));
			jLabel_PAG.setText("   CARACTERIZAÇÃO DA EMPRESA");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_Empresa(), null);
		}
		return jContentPane;
	}
	private JPanel getJPanel_Empresa() {
		if (jPanel_Empresa == null) {
			jPanel_Empresa = new JPanel();
			jPanel_Empresa.setLayout(null);
			// The panel sits at 15,50 and is 640 by 185 inside the 670 by 290 frame.
			jPanel_Empresa.setBounds(new Rectangle(15, 50, 640, 185));
			jPanel_Empresa.setBorder(BorderFactory.createEtchedBorder());
			jPanel_Empresa.add(label("Balanço Intercalar certificado por um ROC", 15, 12, 330), null);
			jPanel_Empresa.add(getJCheckBox_BI_Sim(), null);
			jPanel_Empresa.add(getJCheckBox_BI_Nao(), null);
			jPanel_Empresa.add(label("Data do Balanço Intercalar (aaaa-mm-dd)", 15, 40, 330), null);
			jPanel_Empresa.add(getJTextField_DataBI(), null);
			jPanel_Empresa.add(label("Ano das Últimas Contas", 15, 68, 330), null);
			jPanel_Empresa.add(getJTextField_AnoBal(), null);
			jPanel_Empresa.add(label("Activo Líquido", 15, 96, 330), null);
			jPanel_Empresa.add(getJTextField_Activo(), null);
			jPanel_Empresa.add(label("Capital Próprio", 15, 124, 330), null);
			jPanel_Empresa.add(getJTextField_CapProp(), null);
			jPanel_Empresa.add(label("Suprimentos e Subsídios", 15, 152, 330), null);
			jPanel_Empresa.add(getJTextField_Sup(), null);
		}
		return jPanel_Empresa;
	}
	public JCheckBox getJCheckBox_BI_Sim() {
		if (jCheckBox_BI_Sim == null) jCheckBox_BI_Sim = check("Sim", 346, 12, 60);
		return jCheckBox_BI_Sim;
	}
	public JCheckBox getJCheckBox_BI_Nao() {
		if (jCheckBox_BI_Nao == null) jCheckBox_BI_Nao = check("Não", 416, 12, 60);
		return jCheckBox_BI_Nao;
	}
	public JTextField getJTextField_DataBI() {
		if (jTextField_DataBI == null) {
			jTextField_DataBI = text(350, 40, 100, false);
			// Starts locked; set_intercalar decides later whether it can be edited.
			jTextField_DataBI.setEditable(false);
		}
		return jTextField_DataBI;
	}
	public JTextField getJTextField_AnoBal() {
		if (jTextField_AnoBal == null) jTextField_AnoBal = text(350, 68, 60, false);
		return jTextField_AnoBal;
	}
	public JTextField getJTextField_Activo() {
		if (jTextField_Activo == null) jTextField_Activo = text(350, 96, 130, true);
		return jTextField_Activo;
	}
	public JTextField getJTextField_CapProp() {
		if (jTextField_CapProp == null) jTextField_CapProp = text(350, 124, 130, true);
		return jTextField_CapProp;
	}
	public JTextField getJTextField_Sup() {
		if (jTextField_Sup == null) jTextField_Sup = text(350, 152, 130, true);
		return jTextField_Sup;
	}
	/**
	 * true only makes the date editable and keeps its value. false empties both the field and,
	 * once AutoFin has started, the data_bi value, through setStringValue, which skips on_update.
	 */
	public void set_intercalar(boolean b)
	{
		getJTextField_DataBI().setEditable(b);
		if (b) return;
		jTextField_DataBI.setText("");
		// The guard lets this run before CBData has built AutoFin or before AutoFin has started.
		if (CBData.AutoFin != null && CBData.AutoFin.started) CBData.AutoFin.getByName("data_bi").setStringValue("");
	}
	@Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		print_handler = new CHPrint(this);
		print_handler.start();
		// The scale width is 1.2 times the panel width, 640 giving 768, so the content fills about
		// five sixths of the paper width.
		print_handler.scaleToWidth((int)(1.2*jPanel_Empresa.getWidth()));
		print_handler.margem_x = 10;
		// The content starts 50 page pixels, scaled, below the header.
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
		// The record is cleared first, then set_intercalar(false) empties and locks the date.
		CBData.AutoFin.clear();
		set_intercalar(false);
	}
	@Override
	public CHValid_Grp validar_pg()
	{
		// The AutoFin subgroup is always added; toHtml hides it when it has no messages.
		CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("Empresa"));
		grp.add_grp(CBData.AutoFin.validar(null, "Autonomia Financeira"));
		return grp;
	}
}
