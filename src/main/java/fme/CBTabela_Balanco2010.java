/*
 * Builds and maintains the same balance-sheet grid for years from 2010 on, using
 * CTabelas.Balanco2010 and CBData.Balanco2010_R. The constructor lays out the columns with
 * on_update_limites for anoB 2013 and fills codes, descriptions and row flags; that method can be
 * run again to rebuild the columns and a fresh handler. Edits pass through on_update: for a
 * balance year after 2009 it sets anoF to the last visible column and lets analisar push the
 * Activo, Capital Próprio and subsidy-plus-supply totals into CBData.AutoFin, then renumbers and
 * recalculates. validar checks balance equality, mandatory years and figures dated before the
 * start of activity.
 */
package fme;

class CBTabela_Balanco2010 extends CBTabela
{
	@Override
	public String getPagina()
	{
		return "Balanco";
	}
	
	CBTabela_Balanco2010()
	{
		tag = "Balanco2010";
		
		PAG = (Frame_Balanco)fmeFrame.Paginas.getPage("Balanco");
		// Without the page the object stays unstarted, and on_update_limites and validar do
		// nothing.
		if (PAG == null) return;
		
		started = true;
		
		PAG.getJTable_Balanco2010().addKeyListener(new TableKeyListener(this));
		
		// With anoB 2013 the year columns cover 2009 to 2011 and anoInicial becomes 2010.
		int anoB = 2013;
		
		on_update_limites(anoB, true);
		
		init_dados(CTabelas.Balanco2010.data_table.size());
		((CHTabQuadro)handler).start_rows();
		
		keyCol = 0;
		for (int i=0; i<df_nlines; i++)
		{	String row[] = (String[])CTabelas.Balanco2010.data_table.elementAt(i);
		
			((String[])dados.elementAt(i))[0] = row[0];
			((String[])dados.elementAt(i))[1] = row[1];
			
			// Rows not marked S are read-only; any value other than * is kept as the row's
			// autocalc rule.
			if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
			if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
		}
		
		PAG.setComponentSize(df_nlines, 4);
	}
	
	Frame_Balanco PAG = null;
	/**
	 * Tag of the column analisar reads.
	 */
	private String anoF = null;
	/**
	 * First year label, never below 2010; used in the title of the validation group.
	 */
	private String anoInicial;
	
	void on_update_limites(int anoB, boolean inter)
	{
		if (!started) return;
		
		// The page gets the first year, raised to 2010 when anoB-4 is earlier.
		PAG.refresh_Ano2010(_lib.to_string((anoB-4<2010)? 2010 : anoB-4));
		
		// With the default of 2009, a year only needs to be after 2009 to be shown when there is
		// no accounting start date.
		int ano_cont = 2009;
		anoInicial = _lib.to_string((anoB-4<2010)? 2010 : anoB-4);
		
		if (!CBData.Promotor.getByName("data_ini_cont").isEmpty())
		{	ano_cont = Integer.parseInt(CBData.Promotor.getByName("data_ini_cont").v.substring (0, 4));
																// data do início contabilistico se existir
		}
		
		cols = new CHTabColModel[7];
		cols[0] = new CHTabColModel("conta", null, true, false, false, null);
		cols[1] = new CHTabColModel("conta_d", "Rubricas", false, false, true, null);
		
		int c = 2;
		int n = 3;
		int ano;
		// n counts down from 3, so from oldest to newest the tags are val_p3, val_p2, val_p1. For
		// 2013 the years are 2009, 2010 and 2011, and 2009 is always hidden by the ano > 2009
		// test.
		for (ano=anoB-4; ano<anoB-1; ano++, n--)
		{	anoF = "val_p" + n;
			
			cols[c++] = new CHTabColModel("val_p" + n, Integer.toString(ano), (ano >= ano_cont && ano > 2009), (ano >= ano_cont && ano > 2009), (ano >= ano_cont && ano > 2009), CFLib.VLD_VALOR_S);
			
			if (ano >= ano_cont && ano > 2009 && CBData.Balanco2010_R != null)
			{	CBData.Balanco2010_R.getByName("ano"+n).setStringValue(Integer.toString(ano));
			} else if (CBData.Balanco2010_R != null) CBData.Balanco2010_R.getByName("ano"+n).setStringValue("");
		}
		
		// ano is anoB-1 after the loop, so ano-1 is the newest year. For 2013 that is 2011, so
		// val_i is shown whenever inter is true.
		if (inter && ano-1 > 2009)
			cols[c++] = new CHTabColModel("val_i", "Intercalar", true, true, true, CFLib.VLD_VALOR_S);
		else
			cols[c++] = new CHTabColModel("val_i", null, false, false, false, null);
		
		cols[c++] = new CHTabColModel("n_ordem", null, true, false, false, null);
		
		PAG.setComponentSize (df_nlines, 4+(inter?1:0));
		init_handler(new CHTabQuadro(), PAG.getJTable_Balanco2010());
		handler.width = PAG.getJScrollPane_Balanco().getWidth() - 2;
		// Without an intercalar column, widths are scaled by about 1.163, giving the description
		// column about 0.57 instead of 0.49.
		double fix = 1.0/(1.0-0.14*(inter?0:1));
		handler.set_col(1, 0.49*fix, null);
		
		c = 2;
		// Here the visibility stored in cols decides which year columns get width and right
		// alignment; c still advances for each year.
		for (ano=anoB-4; ano<anoB-1; ano++)
		{	if (cols[c].visible) handler.set_col_text(c, 0.14*fix, "R");
			
			c++;
		}
		
		// The intercalar column is sized only when it is requested and shown; c is reset just
		// below either way.
		if (inter)
		{	if (cols[c].visible) handler.set_col_text(c++, 0.14*fix, "R");
			else c++;
		}
		
		cols[0].disable_row_calc = true;
		cols[1].disable_row_calc = true;
		// Column 6 is n_ordem, which numerar renumbers; it is excluded from row calculations.
		c = 6;
		cols[c++].disable_row_calc = true;
		
		// The new handler from init_handler needs the row flags applied again from the table.
		if (df_nlines == 0) return;
		((CHTabQuadro)handler).start_rows();
		for (int i=0; i<df_nlines; i++)
		{	String row[] = (String[])CTabelas.Balanco2010.data_table.elementAt(i);

			if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
			if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
		}
	}
	
	void on_updateBal(boolean bal)
	{
		// Here the source column is fixed as val_i or val_p1, while on_update uses the last
		// visible column instead.
		if (bal)    // se existe Intercalar
		{	if (CBData.AutoFin.started)
			{	anoF = "val_i";
				analisar();
			}
		} else                // Se não existe Intercalar
		{	if (CBData.AutoFin.started)
			{	anoF = "val_p1";
				analisar();
			}
		}
	}
	
	/**
	 * Scans every column and keeps the col_tag of the last one marked visible; returns null when
	 * none is.
	 */
	public String getLastColName()
	{
		String ret = null;
		for (int i=0; i != cols.length; i++)
			if (cols[i].visible) ret = cols[i].col_tag;
		return ret;
	}
	
	@Override
	void on_update(String colname, int nRow, String v, String x)
	{
		int anobal = 0;
		
		if (!CBData.AutoFin.getByName("balanco").v.isEmpty())
		{	//Ano do Balanço da pagina Autofinanciamento
			anobal = Integer.parseInt(CBData.AutoFin.getByName("balanco").v);
		}
		
		// An empty balance year leaves anobal at 0, so nothing is sent to AutoFin; only numbering
		// and recalculation run.
		if (anobal > 2009)
		{	if (!CBData.AutoFin.getByName("bal_intercalar").v.equals("1") && getColIndex(colname)==4 && CBData.AutoFin.started)	// sem intercalar
			{	anoF = getLastColName();
				analisar();
			}
			// Se o ultimo ano anterior for intercalar
			if (CBData.AutoFin.getByName("bal_intercalar").v.equals("1") && colname.equals("val_i") && CBData.AutoFin.started)
			{	anoF = getLastColName();
				analisar();
			}
		}
		numerar(6);
		
		autocalc();
		handler.j.repaint();
	}
	
	/**
	 * Same steps as in the earlier table but with rows 16, 24, 28 and 33. Empty subsidy or supply
	 * cells add nothing, and a non-numeric one makes Double.valueOf throw.
	 */
	void analisar()
	{	String total_activo = getColValue(anoF, 16);		// (total do) Activo
		String total_capital = getColValue(anoF, 24);		// (total do) Capital Proprio
		double total_sup = 0.0;											// Subsidios e Suprimentos
		if (getColValue(anoF, 28).length()>0) total_sup += Double.valueOf(getColValue(anoF, 28)); 		// subsidios
		if (getColValue(anoF, 33).length()>0) total_sup += Double.valueOf(getColValue(anoF, 33));        // Suprimentos
		
		CBData.AutoFin.getByName("_liq").setStringValue(total_activo);
		CBData.AutoFin.getByName("cap_prop").setStringValue(total_capital);
		CBData.AutoFin.getByName("suprim").setStringValue(String.valueOf(total_sup));
	}
	
	public boolean shouldBeVisible()
	{
		// Visibility of columns 2, 4 and 6 decides whether the page is worth showing.
		if (!cols[2].visible && !cols[4].visible && !cols[6].visible) return false;
		return true;
	}
	
	CHValid_Grp validar(CHValid_Grp err_list)
	{
		
		// The title shows anoInicial, which on_update_limites sets.
		if (err_list == null) err_list = new CHValid_Grp(this, "Balanço – Ano de "+anoInicial+" e seguintes");
		
		double activo = 0.0;
		double pass_mais_cap =0.0;
		boolean emptybal = false;
		
		if (!started) return err_list;
		
		int ano_cand = (int)CBData.DadosGerais.getByName("ano_cand").valueAsDouble();
		
		int ano_inicial = ano_cand, idx;
		String vDataInicioContOrg = CBData.Promotor.getByName("data_ini_cont").v;
		// The start year replaces the application year only for a ten-character date.
		if (vDataInicioContOrg.length() == 10)  ano_inicial = Integer.parseInt(vDataInicioContOrg.substring(0, 4));
		
		// primeira coluna a partir da qual o balanço é obrigatório
		idx = 4 - (ano_cand - ano_inicial -1);
		// Example: application year 2013 and start year 2011 give idx 4-(2013-2011-1)=3, making
		// val_p2 onward mandatory. A start year more than five years earlier gives a negative
		// value, which is clamped to 0.
		if (idx < 0) idx = 0;
		
		// val_i at index 5 is checked only when visible; n_ordem is never checked.
		int validation_range = cols[cols.length-2].visible ? cols.length-1 : cols.length-2;	// o Intercalar, se visível
		
		for (int i=2; i<validation_range; i++)
		{	activo = _lib.round(_lib.to_double(((String[])dados.elementAt(16))[i]));
			pass_mais_cap = _lib.round(_lib.to_double(((String[])dados.elementAt(38))[i]));
			String aux;
			if (i == cols.length-2) aux = "Intercalar";
			else aux = cols[i].col_name.substring(26, 30);
			
			if (activo != pass_mais_cap)
				err_list.add_msg(new CHValid_Msg("balanco", aux + " - O Activo é diferente da soma do Cap.Próprio com o Passivo"));
			
			// Balanço obrigatório
			String ano_s;
			if (i == cols.length-2) ano_s = "ano Intercalar";
			else ano_s = cols[i].col_name.substring(26, 30);
			if (i >= idx && !(activo > 0) && cols[i].visible)
			{	
				// continue skips the remaining checks for this column, including the earlier-year
				// warning.
				if (ano_s.length() == 4 && !ano_s.equals("ano Intercalar") && Integer.parseInt(ano_s) < ano_inicial) continue;
				if (i != getColIndex("val_i") && i != getColIndex("val_c")) ano_s = "ano " + ano_s;
				err_list.add_msg(new CHValid_Msg("balanco",  "Balanço obrigatório para o "+ano_s));
			}
			
			// Balanço vazio: Activo e Cap. Próprio com Passivo a zero
			if (activo == 0 && pass_mais_cap == 0 && cols[i].visible)
				emptybal = true;
			
			// Balanço para ano anterior ao da data de início da actividade
			if (vDataInicioContOrg.length() > 0 && i < idx && (((String[])dados.elementAt(16))[i].length() > 0 || ((String[])dados.elementAt(38))[i].length() > 0))
				err_list.add_msg(new CHValid_Msg("balanco",  'W', "Balanço do ano " + ano_s + " - Anterior ao Início da Actividade "));
		}
		
		return err_list;
	}
}
