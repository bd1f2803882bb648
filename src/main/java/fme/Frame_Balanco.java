/*
 * Builds a fixed-layout page with two bordered panels for historical balance data. One panel
 * covers a single year and is backed by CBData.Balanco; the other covers a later year onward and
 * is backed by CBData.Balanco2010. Each panel holds a title label and a JTable_Tip table inside a
 * scroll pane. The constructor starts lazy getter chains that create every component, so the order
 * of those calls matters. setComponentSize and setComponentSize2010 place the panels according to
 * which models report shouldBeVisible and store the size that getPreferredSize returns, while
 * printing, clearing and validation act on both models and tables together.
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

public class Frame_Balanco extends DefaultFrame implements Pagina_Base 
{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel_Balanco = null;
	private JPanel jPanel_Balanco2010 = null;
	private JLabel jLabel_Balanco = null;
	private JLabel jLabel_Balanco2010 = null;
	private JScrollPane jScrollPane_Balanco = null;
	private JTable_Tip jTable_Balanco = null;
	private JScrollPane jScrollPane_Balanco2010 = null;
	private JTable_Tip jTable_Balanco2010 = null;
	/**
	 * Preferred size returned by getPreferredSize; the layout methods overwrite both values, so
	 * the constructor's setSize sees only these starting values, 670 by 470.
	 */
	private int my_height = 470;
	private int my_width = 670;
	
	/**
	 * This is the default constructor
	 */
	public Frame_Balanco() {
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
		   // Building the content pane creates every child component, including the inherited
		   // jLabel_PAG, which must exist before its text is copied into titulo at the end of this
		   // method.
		   jContentPane = this.getJContentPane();

		this.setSize(my_width, my_height);
		this.setContentPane(jContentPane);
		this.setResizable(false);
		this.setBorder(null);
		// With a null layout every child keeps exactly the bounds the layout methods give it.
		this.getContentPane().setLayout(null);
		
		this.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
			titulo = jLabel_PAG.getText();	
	}
	/**
	 * Lays out the page for three visibility cases of the two models, and each case needs both
	 * CBData models to be non-null. Any other case, such as both models hidden, leaves all bounds
	 * and my_height unchanged and only sets my_width, to 670.
	 */
	public void setComponentSize(int linhas, int col)
	{
		int y = 30 + 18*linhas;
		int x = 640;
		jLabel_PAG.setBounds(new Rectangle(15, 10, x, 30)); 
		// Both shown: the 2009 panel sits at y 50 with height 655, and the later-years panel
		// starts below it at y 715, giving a preferred height of 1500.
		if(CBData.Balanco!=null && CBData.Balanco.shouldBeVisible() && CBData.Balanco2010!=null && CBData.Balanco2010.shouldBeVisible()) {
			jLabel_Balanco2010.setBounds(new Rectangle(12, 10, 614, 18));
			jScrollPane_Balanco.setBounds(new Rectangle(14, 36, x-20, 607));
			y += 52;
			jPanel_Balanco2010.setBounds(new Rectangle(15, 715, x, 777));
			y += 52;
			jPanel_Balanco.setBounds(new Rectangle(15, 50, x, 655));
			y += 50;	
			jPanel_Balanco.setVisible(true);
			jPanel_Balanco2010.setVisible(true);
			
			my_height = 1500;
		} else if(CBData.Balanco != null && !CBData.Balanco.shouldBeVisible() && CBData.Balanco2010 != null && CBData.Balanco2010.shouldBeVisible()) {
			jLabel_Balanco2010.setBounds(new Rectangle(12, 10, 614, 18));
			jPanel_Balanco2010.setBounds(new Rectangle(15, 50, x, 777));
			y += 52;
			jPanel_Balanco.setBounds(new Rectangle(15, 50, x, 782));
			y += 50;	
			jPanel_Balanco.setVisible(false);
			jPanel_Balanco2010.setVisible(true);
			
			my_height = 845;
		} else if(CBData.Balanco!=null && CBData.Balanco.shouldBeVisible() && CBData.Balanco2010 != null && !CBData.Balanco2010.shouldBeVisible()) {
			jScrollPane_Balanco.setBounds(new Rectangle(14, 36, x-30, 607));
			y += 52;
			jPanel_Balanco.setBounds(new Rectangle(15, 50, x, 657));
			y += 50;	
			jPanel_Balanco.setVisible(true);
			jPanel_Balanco2010.setVisible(false);
			
			my_height = 720;
		}
		// With x fixed at 640 the preferred width is 670 whichever branch ran.
		my_width = x+30;
	}
	/**
	 * Sizes the later-years scroll pane to a 30-pixel header plus 18 pixels per row, then rebuilds
	 * my_height from the heights of whichever scroll panes are visible. For example, linhas 40
	 * gives a pane height of 750 and a panel height of 802; with both panes visible and the 2009
	 * pane at 607, the height is 36 + 607 + 750 + 36 + 250 = 1679. isVisible reads each scroll
	 * pane's own flag, not its panel's.
	 */
	public void setComponentSize2010(int linhas,int col)
	{
		boolean show2 = jScrollPane_Balanco2010.isVisible();
		int y = 30 + 18*linhas;
		int x = 640;
		int start = 36;		// no seu próprio painel
		jLabel_PAG.setBounds(new Rectangle(15, 10, x, 30)); 
		jScrollPane_Balanco2010.setBounds(new Rectangle(14, start, x-30, y));
		y += 52;
		
		// setSize keeps the panel's current location and changes only its width and height.
		jPanel_Balanco2010.setSize(x, y);
		y += 50;	
		my_height = 36;
		if(jScrollPane_Balanco.isVisible())
			my_height += jScrollPane_Balanco.getHeight(); 
		if(jScrollPane_Balanco2010.isVisible())
			my_height += jScrollPane_Balanco2010.getHeight() + 36;
		my_height += 250;		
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
			jLabel_PAG.setBounds(new Rectangle(15, 10, 720, 30));
			jLabel_PAG.setText("   CARACTERIZAÇÃO DO PROMOTOR");
			jLabel_PAG.setFont(fmeFrame.letra_titulo);
			jLabel_PAG.setBorder(BorderFactory.createEtchedBorder());
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(jLabel_PAG, null);
			jContentPane.add(getJPanel_Balanco(), null);
			jContentPane.add(getJPanel_Balanco2010(), null);
			// The 2009 panel starts hidden, so until a layout or refresh method runs only the
			// later-years panel shows.
			jPanel_Balanco.setVisible(false);

		}
		return jContentPane;
	}
	/**
	 * This method initializes jPanel_Balanco	
	 * 
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Balanco() {
		if (jPanel_Balanco == null) {
			jLabel_Balanco = new JLabel();
			jLabel_Balanco.setBounds(new Rectangle(12, 10, 614, 18));
			jLabel_Balanco.setText("<html>Balanços Históricos - Ano de 2009</html>");
			jLabel_Balanco.setFont(fmeFrame.letra_titulo);
			jPanel_Balanco = new JPanel();
			jPanel_Balanco.setLayout(null);
			jPanel_Balanco.setBounds(new Rectangle(15, 50, 640, 190));
			jPanel_Balanco.setBorder(BorderFactory.createEtchedBorder());
			jPanel_Balanco.add(jLabel_Balanco, null);
			jPanel_Balanco.add(getJScrollPane_Balanco(), null);
		}
		return jPanel_Balanco;
	}
	public void refresh_Ano(String ano)
	{
		// The guard covers calls made before the label exists; the year is wrapped in html like
		// the initial text.
		if(jLabel_Balanco==null) return;
		jLabel_Balanco.setText("<html>Balanços Históricos - Ano de "+ano+" </html>");
		jLabel_Balanco.repaint();
	}
	public void refresh_Ano2010(String ano)
	{
		// Unlike the 2009 label, this text is plain rather than html.
		if(jLabel_Balanco2010==null) return;
		jLabel_Balanco2010.setText("Balanços Históricos – Ano de "+ano+" e seguintes");
		jLabel_Balanco2010.repaint();
	}
	/**
	 * This method initializes jPanel_Balanco2010	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel_Balanco2010() {
		if (jPanel_Balanco2010 == null) {
			jLabel_Balanco2010 = new JLabel("Balanços Históricos – Ano de 2010 e seguintes");
			jLabel_Balanco2010.setBounds(new Rectangle(12, 10, 614, 18));
			jLabel_Balanco2010.setFont(fmeFrame.letra_titulo);
			jPanel_Balanco2010 = new JPanel();
			jPanel_Balanco2010.setLayout(null);
			jPanel_Balanco2010.setBounds(new Rectangle(15, 50, 640, 190));
			jPanel_Balanco2010.setBorder(BorderFactory.createEtchedBorder());
			jPanel_Balanco2010.add(jLabel_Balanco2010, null);
			jPanel_Balanco2010.add(getJScrollPane_Balanco2010(), null);
		}
		return jPanel_Balanco2010;
	}
	/**
	 * This method initializes jScrollPane_Balanco	
	 * 	
	 * @return JScrollPane	
	 */
	public JScrollPane getJScrollPane_Balanco() {
		if (jScrollPane_Balanco == null) {
			jScrollPane_Balanco = new JScrollPane();
			jScrollPane_Balanco.setBounds(new Rectangle(14, 36, 610, 138));
			// Bounds are set before the table getter runs because the table is created with this
			// pane's width, 610.
			jScrollPane_Balanco.setViewportView(getJTable_Balanco());
			jScrollPane_Balanco.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane_Balanco.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPane_Balanco.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_Balanco;
	}
	/**
	 * This method initializes jScrollPane_Balanco2010	
	 * 	
	 * @return JScrollPane	
	 */
	public JScrollPane getJScrollPane_Balanco2010() {
		if (jScrollPane_Balanco2010 == null) {
			jScrollPane_Balanco2010 = new JScrollPane();
			jScrollPane_Balanco2010.setBounds(new Rectangle(14, 36, 610, 732));
			jScrollPane_Balanco2010.setViewportView(getJTable_Balanco2010());
			jScrollPane_Balanco2010.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_Balanco2010.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jScrollPane_Balanco2010.setBorder(BorderFactory.createEtchedBorder());
		}
		return jScrollPane_Balanco2010;
	}
	/**
	 * This method initializes jTable_Balanco	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable_Balanco()
	{
		if (jTable_Balanco == null) {
			// Reads jScrollPane_Balanco's width, so this must run after that pane is assigned and
			// sized, which getJScrollPane_Balanco ensures.
			jTable_Balanco = new JTable_Tip(25,jScrollPane_Balanco.getWidth());
			jTable_Balanco.setRowHeight(18);
			jTable_Balanco.setFont(fmeFrame.letra);
			jTable_Balanco.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_Balanco.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_Balanco;
	}
	/**
	 * This method initializes jTable_Balanco2010	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable_Balanco2010()
	{
		if (jTable_Balanco2010 == null) {
			// Takes its width from jScrollPane_Balanco, so it depends on getJContentPane building
			// the 2009 panel first; before that pane exists this call throws NullPointerException.
			jTable_Balanco2010 = new JTable_Tip(25,jScrollPane_Balanco.getWidth());
			jTable_Balanco2010.setRowHeight(18);
			jTable_Balanco2010.setFont(fmeFrame.letra);
			jTable_Balanco2010.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable_Balanco2010.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jTable_Balanco2010;
	}
   @Override
	public void print_page()
	{
		// Each print job gets a fresh handler, and print below delegates to whichever handler the
		// latest call here created.
		String caption = fmeFrame.Paginas.getCaption();
		print_handler = new CHPrint(this);
		print_handler.start();
			// dx_expand becomes the larger amount by which either table is wider than its scroll
			// pane; for example, tables 700 and 650 wide in 610-wide panes give 90.
			print_handler.dx_expand = jTable_Balanco2010.getWidth()-jScrollPane_Balanco2010.getWidth();
			if(jTable_Balanco.getWidth()-jScrollPane_Balanco.getWidth()>print_handler.dx_expand)
				print_handler.dx_expand = jTable_Balanco.getWidth()-jScrollPane_Balanco.getWidth();
		// The 2009 panel's width is used whether or not that panel is shown; a 640 panel with
		// dx_expand 90 gives w 730 and a scale width of 876.
		int w=jPanel_Balanco.getWidth()+print_handler.dx_expand;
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
	   // Both models are dereferenced without the null checks used in setComponentSize, so they
	   // must be set before clearing, validating or refreshing.
	   CBData.Balanco.clear();
	   CBData.Balanco2010.clear(); 
   }
   @Override
   public CHValid_Grp validar_pg()
   {
	   // Results from both models are merged into one group under the caption looked up for the
	   // Balanco page.
	   CHValid_Grp grp = new CHValid_Grp(fmeFrame.Paginas.getCaption("Balanco"));   
	   grp.add_grp(CBData.Balanco.validar(null));
	   grp.add_grp(CBData.Balanco2010.validar(null));
	   return grp;
   }
	/**
	 * Attaches or detaches each panel according to its model's shouldBeVisible. Removing before
	 * adding leaves a single entry, placed last in the content pane's child order; no bounds or
	 * preferred size change here.
	 */
	public void refreshBals() {
		if(CBData.Balanco.shouldBeVisible()) {
			jContentPane.remove(jPanel_Balanco);
			jContentPane.add(jPanel_Balanco);
			jPanel_Balanco.setVisible(true);
		}
		else {
			jContentPane.remove(jPanel_Balanco);
		}
		if(CBData.Balanco2010.shouldBeVisible()) {
			jContentPane.remove(jPanel_Balanco2010);
			jContentPane.add(jPanel_Balanco2010);
			jPanel_Balanco2010.setVisible(true);
		}
		else {
			jContentPane.remove(jPanel_Balanco2010);
		}
	}
}//public class Frame_Balanco
