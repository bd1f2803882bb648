/*
 * Builds a fixed-layout page for the historical results-statement tables, with two bordered panels
 * backed by CBData.DemoRes and CBData.DemoRes2010. One panel covers a single year and the other a
 * later year onward, and each holds a title label and a JTable_Tip table in a scroll pane. The
 * constructor starts lazy getter chains that create all components, and the order of those calls
 * decides which width each table receives. setComponentSize places the panels from the models'
 * shouldBeVisible results and stores the size getPreferredSize returns, while printing, clearing
 * and validation act on both models and tables together.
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

public class Frame_DemoRes extends DefaultFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_DemoRes = null;
	private JPanel jPanel_DemoRes2010 = null;
	private JLabel jLabel_DemoRes = null;
	private JLabel jLabel_DemoRes2010 = null;
	private JScrollPane jScrollPane_DemoRes = null;
	private JTable_Tip jTable_DemoRes = null;
	private JScrollPane jScrollPane_DemoRes2010 = null;
	private JTable_Tip jTable_DemoRes2010 = null;
	/**
	 * Preferred size returned by getPreferredSize; setComponentSize overwrites it, so the
	 * constructor's setSize uses only these starting values, 670 by 470.
	 */
	private int my_height = 470;
	private int my_width = 670;
	
	/**
	 * This is the default constructor
	 */
	public Frame_DemoRes() {
		super();
		initialize();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		 return new Dimension(my_width, my_height); 
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		   // Creating the content pane also creates the inherited jLabel_PAG, whose text is copied
		   // into titulo at the end of this method.
		   jContentPane = this.getJContentPane();

		this.setSize(my_width, my_height);
		this.setContentPane(jContentPane);
		this.setResizable(false);
		this.setBorder(null);
		// With a null layout each child keeps exactly the bounds assigned in setComponentSize.
		this.getContentPane().setLayout(null);
		
		this.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
			titulo = jLabel_PAG.getText();	
	}
	/**
	 * Handles three visibility cases, each needing both models to be non-null; any other case,
	 * such as both hidden, leaves bounds and my_height unchanged and only sets my_width to 670.
	 * Besides the panels, this also switches the 2009 scroll pane's own visibility.
	 */
	public void setComponentSize(int linhas, int col)
	{
		int y = 30 + 18*linhas;
		int x = 640;
		jLabel_PAG.setBounds(new Rectangle(15, 10, x, 30)); 
		// Both shown: the 2009 panel sits at y 50 with height 500, and the later-years panel at y
		// 560 with height 535 ends at 1095, just inside the 1100 preferred height.
		if(CBData.DemoRes!=null && CBData.DemoRes.shouldBeVisible() && CBData.DemoRes2010!=null && CBData.DemoRes2010.shouldBeVisible())
		{
			jScrollPane_DemoRes.setBounds(new Rectangle(14, 36, x-30, 447));
			y += 52;	
			jPanel_DemoRes2010.setBounds(new Rectangle(14, 560, x, 535));
			y += 52;	
			jPanel_DemoRes.setBounds(new Rectangle(15, 50, x, 500));
			y += 50;	
			jPanel_DemoRes.setVisible(true);
			jPanel_DemoRes2010.setVisible(true);
			jScrollPane_DemoRes.setVisible(true);
			my_height = 1100;
		}
		else if (CBData.DemoRes != null && !CBData.DemoRes.shouldBeVisible() && CBData.DemoRes2010 != null && CBData.DemoRes2010.shouldBeVisible())
		{
			jPanel_DemoRes2010.setBounds(new Rectangle(14, 50, x, 535));
			y += 52;	
			jPanel_DemoRes.setVisible(false);
			jPanel_DemoRes2010.setVisible(true);
			jScrollPane_DemoRes.setVisible(false);
			my_height = 600;
		}
		else if (CBData.DemoRes != null && CBData.DemoRes.shouldBeVisible() && CBData.DemoRes2010 != null && !CBData.DemoRes2010.shouldBeVisible())
		{
			jScrollPane_DemoRes.setBounds(new Rectangle(14, 36, x-30, 447));
			y += 52;	
			jPanel_DemoRes.setBounds(new Rectangle(15, 50, x, 500));
			y += 50;	
			jPanel_DemoRes.setVisible(true);
			jPanel_DemoRes2010.setVisible(false);
			jScrollPane_DemoRes.setVisible(true);
			my_height = 600;
		}
		// x is fixed at 640, so the preferred width is always 670 after this call.
		my_width = x+30;
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once; later calls return the same pane and its children.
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
			jContentPane.add(getJPanel_DemoRes(), null);
			jContentPane.add(getJPanel_DemoRes2010(), null);
			// The 2009 panel starts hidden, so before a layout call only the later-years panel
			// shows.
			jPanel_DemoRes.setVisible(false);
		}
		return jContentPane;
	}
	/**
	 * This method initializes jPanel_DemoRes	
	 * 
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_DemoRes() {
		if (jPanel_DemoRes == null) {
			jLabel_DemoRes = new JLabel();
			jLabel_DemoRes.setBounds(new Rectangle(12, 10, 532, 18));
			jLabel_DemoRes.setText("<html>Demonstrações de Resultados Históricos - Ano de 2009</html>");
			jLabel_DemoRes.setFont(fmeFrame.letra_titulo);
			jPanel_DemoRes = new JPanel();
			jPanel_DemoRes.setLayout(null);
			jPanel_DemoRes.setBounds(new Rectangle(15, 50, 640, 190));
			jPanel_DemoRes.setBorder(BorderFactory.createEtchedBorder());
			jPanel_DemoRes.add(jLabel_DemoRes, null);
			jPanel_DemoRes.add(getJScrollPane_DemoRes(), null);
		}
		return jPanel_DemoRes;
	}
	public void refresh_Ano(String ano)
	{
		// The guard covers calls made before the label exists; both year labels wrap their text in
		// html.
		if(jLabel_DemoRes==null)return;
		jLabel_DemoRes.setText("<html>Demonstrações de Resultados Históricos - Ano de "+ano+"</html>");
		jLabel_DemoRes.repaint();
	}
	public void refresh_Ano2010(String ano)
	{
		if(jLabel_DemoRes2010==null)return;
		jLabel_DemoRes2010.setText("<html>Demonstração de Resultados Históricos – Ano de "+ano+" e seguintes</html>");
		jLabel_DemoRes2010.repaint();
	}
	/**
	 * This method initializes jPanel_DemoRes2010	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_DemoRes2010() {
		if (jPanel_DemoRes2010 == null) {
			jLabel_DemoRes2010 = new JLabel("<html>Demonstração de Resultados Históricos – Ano de 2010 e seguintes</html>");
			jLabel_DemoRes2010.setBounds(new Rectangle(12, 10, 640, 18));
			jLabel_DemoRes2010.setFont(fmeFrame.letra_titulo);
			jPanel_DemoRes2010 = new JPanel();
			jPanel_DemoRes2010.setLayout(null);
			jPanel_DemoRes2010.setBounds(new Rectangle(15, 50, 640, 190));
			jPanel_DemoRes2010.setBorder(BorderFactory.createEtchedBorder());
			jPanel_DemoRes2010.add(jLabel_DemoRes2010);
			jPanel_DemoRes2010.add(getJScrollPane_DemoRes2010(), null);
		}
		return jPanel_DemoRes2010;
	}
	/**
	 * This method initializes jScrollPane_DemoRes	
	 * 	
	 * @return JScrollPane	
	 */
	public JScrollPane getJScrollPane_DemoRes() {
		if (jScrollPane_DemoRes == null) {
			jScrollPane_DemoRes = new JScrollPane();
			jScrollPane_DemoRes.setBounds(new Rectangle(14, 36, 610, 138));
			// Bounds are set before the table getter runs because the table is created with this
			// pane's width, 610.
			jScrollPane_DemoRes.setViewportView(getJTable_DemoRes());
			jScrollPane_DemoRes.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane_DemoRes.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPane_DemoRes.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_DemoRes;
	}
	/**
	 * This method initializes jTable_DemoRes	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable_DemoRes()
	{
		if (jTable_DemoRes == null) {
			// Reads this scroll pane's width, so it must run after getJScrollPane_DemoRes has
			// assigned and sized the pane.
			jTable_DemoRes = new JTable_Tip(25,jScrollPane_DemoRes.getWidth());
			jTable_DemoRes.setRowHeight(18);
			jTable_DemoRes.setFont(fmeFrame.letra);
			jTable_DemoRes.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_DemoRes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_DemoRes;
	}
	/**
	 * This method initializes jScrollPane_DemoRes2010	
	 * 	
	 * @return JScrollPane	
	 */
	public JScrollPane getJScrollPane_DemoRes2010() {
		if (jScrollPane_DemoRes2010 == null) {
			jScrollPane_DemoRes2010 = new JScrollPane();
			jScrollPane_DemoRes2010.setBounds(new Rectangle(10, 35, 610, 485));
			// Bounds come first here too: getJTable_DemoRes2010 takes its width, 610, from this
			// pane.
			jScrollPane_DemoRes2010.setViewportView(getJTable_DemoRes2010());
			jScrollPane_DemoRes2010.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_DemoRes2010.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPane_DemoRes2010.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_DemoRes2010;
	}
	/**
	 * This method initializes jTable_DemoRes2010	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable_DemoRes2010()
	{
		if (jTable_DemoRes2010 == null) {
			jTable_DemoRes2010 = new JTable_Tip(25,jScrollPane_DemoRes2010.getWidth());
			// Rows are 21 pixels high here, against 18 in the 2009 table.
			jTable_DemoRes2010.setRowHeight(21);
			jTable_DemoRes2010.setFont(fmeFrame.letra);
			jTable_DemoRes2010.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_DemoRes2010.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_DemoRes2010;
	}
   @Override
	public void print_page()
	{
		String caption = fmeFrame.Paginas.getCaption();
		// Each print job gets a fresh handler, and print below delegates to whichever handler the
		// latest call here created.
		print_handler = new CHPrint(this);
		print_handler.start();
			// dx_expand becomes the larger overflow of either table beyond its scroll pane; for
			// example, tables 700 and 640 wide in 610-wide panes give 90.
			print_handler.dx_expand = jTable_DemoRes2010.getWidth()-jScrollPane_DemoRes2010.getWidth();
			if(jTable_DemoRes.getWidth()-jScrollPane_DemoRes.getWidth() > print_handler.dx_expand)
				print_handler.dx_expand = jTable_DemoRes.getWidth()-jScrollPane_DemoRes.getWidth();
		// The 2009 panel's width is used even when it is hidden; 640 plus 90 gives w 730, scaled
		// to 876.
		int w=jPanel_DemoRes.getWidth()+print_handler.dx_expand;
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
	   // Relies on print_page having created print_handler first.
	   return print_handler.print(g, pf, p);
   }
   @Override
   public void clear_page()
   {
	   // Both models are dereferenced without null checks, so they must be set before clearing,
	   // validating or refreshing.
	   CBData.DemoRes.clear();
	   CBData.DemoRes2010.clear();
   }
   @Override
   public CHValid_Grp validar_pg()
   {
	   // Results from both models are merged into one group under the caption looked up for the
	   // DemoRes page.
	   CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("DemoRes"));   
	   grp.add_grp(CBData.DemoRes.validar(null));
	   grp.add_grp(CBData.DemoRes2010.validar(null));
	   return grp;
   }
	/**
	 * Attaches or detaches each panel by its model's shouldBeVisible; removing before adding
	 * leaves a single entry, placed last in the content pane's child order. No bounds or preferred
	 * size change here.
	 */
	public void refreshDemoRess() {
		if(CBData.DemoRes.shouldBeVisible()) {
			jContentPane.remove(jPanel_DemoRes);
			jContentPane.add(jPanel_DemoRes);
			jPanel_DemoRes.setVisible(true);
		}
		else {
			jContentPane.remove(jPanel_DemoRes);
			// The detached panel keeps its visible flag set, so a later add shows it without
			// another setVisible call.
			jPanel_DemoRes.setVisible(true);
		}
		if(CBData.DemoRes2010.shouldBeVisible()) {
			jContentPane.remove(jPanel_DemoRes2010);
			jContentPane.add(jPanel_DemoRes2010);
			jPanel_DemoRes2010.setVisible(true);
		}
		else {
			jContentPane.remove(jPanel_DemoRes2010);
			jPanel_DemoRes2010.setVisible(true);
		}
	}
}//public class Frame_DemoRes
