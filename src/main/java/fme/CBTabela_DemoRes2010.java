package fme;

import java.util.Calendar;

/**
 * Table for the post-2010 results statement. It uses the same 7-column layout as CBTabela_DemoRes,
 * with n_ordem at index 6.
 */
class CBTabela_DemoRes2010 extends CBTabela {

  public String getPagina() { return "DemoRes"; }

  Frame_DemoRes PAG = null;

  private int anoCruzeiro;
  private String anoInicial;

  CBTabela_DemoRes2010 () {

    tag = "DemoRes2010";
    PAG = (Frame_DemoRes)(fmeFrame.Paginas.getPage("DemoRes"));
    if (PAG == null) return;

    started = true;

    PAG.getJTable_DemoRes2010().addKeyListener(new TableKeyListener(this));

    int anoB,anoC;

    // anoB 2013 gives prior years 2009, 2010 and 2011.
    anoB = 2013;
    anoC = anoB+20-1;

    on_update_limites(anoB,true,anoC);

    // Populate dados & init_status of class CBQuadro
    init_dados(CTabelas.DemoRes2010.data_table.size());

    // adicionar as linhas de contas à tabela
    ((CHTabQuadro)handler).start_rows();
    keyCol = 0;
    for (int i=0; i<df_nlines; i++) {
      String[] row = (String[])CTabelas.DemoRes2010.data_table.elementAt(i);
      ((String[])dados.elementAt(i))[0] = row[0];
      ((String[])dados.elementAt(i))[1] = row[1];
      if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
      if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
    }
    // define a altura da linhas e o número de linhas a visualizar
    PAG.setComponentSize(df_nlines, 24);
  }


  void on_update_limites(int anoB, boolean hasIntCol, int anoC) {

    if (!started) return;

    // The first year shown is clamped to 2010. For anoB 2013, anoB-4 is 2009, so 2010 is shown.
    PAG.refresh_Ano2010(_lib.to_string(anoB-4 < 2010 ? 2010 : anoB-4));
            int c,ano,n;

    // definir as colunas da tabela conforme ano inicial e se tem int
    cols = new CHTabColModel[7];

    cols[0] = new CHTabColModel("conta",null,true,false,false,null);
    cols[1] = new CHTabColModel("conta_d","Rubricas",false,false,true,null);
    c=2;
    n=3; // sufixo das colunas dos anos anteriores p3,p2,p1
        anoInicial =  _lib.to_string(anoB-4 < 2010 ? 2010 : anoB-4);

        // 2009 is the default when no start date is filled in, so every year after 2009 is shown.
        int ano_cont = 2009;
        if (!CBData.Promotor.getByName("data_ini_cont").isEmpty()) ano_cont = Integer.parseInt(CBData.Promotor.getByName("data_ini_cont").v.substring(0, 4));
        for (ano=anoB-4; ano < anoB-1; ano++) {

      // A year column is shown only when it is after 2009 and not before the start year.
      cols[c++] = new CHTabColModel("val_p"+n,Integer.toString(ano), (ano >= ano_cont) && ano > 2009, (ano >= ano_cont) && ano > 2009, (ano >= ano_cont) && ano > 2009, CFLib.VLD_VALOR_S);

      if ((ano >= ano_cont) && ano > 2009 && CBData.DemoRes2010_R!=null) {
        CBData.DemoRes2010_R.getByName("ano"+n).setStringValue(Integer.toString(ano));
      } else {
        if (CBData.DemoRes2010_R!=null) {
          CBData.DemoRes2010_R.getByName("ano"+n).setStringValue("");
        }
      }
      n--;
    }

    // coluna intercalar
    if (hasIntCol && (ano-1 > 2009)) cols[c++] = new CHTabColModel("val_i","Intercalar", true, true, true, CFLib.VLD_VALOR_S);
   else cols[c++] = new CHTabColModel("val_i",null , false, false, false, null);
        cols[c++] = new CHTabColModel("n_ordem",null,true,false,false,null);

    // inicializa quadro de contas DemoRes
    init_handler(new CHTabQuadro(),PAG.getJTable_DemoRes2010());

        // define a altura da linhas e o número de linhas a visualizar
    PAG.setComponentSize(df_nlines, hasIntCol?4:3);

    handler.width =  PAG.getJScrollPane_DemoRes2010().getWidth() - 2;

    // define o comprimento das colunas
    double fix = 1/(1 - 0.14*(hasIntCol?0:1));
    handler.set_col(1, 0.68*fix, null);
    c=2;
    for (ano=anoB-4; ano < anoB-1; ano++) {
      // Hidden columns keep their index but get no width.
      if (cols[c].visible) handler.set_col_text(c, 0.14*fix, "R");
      c++;
    }

        // coluna intercalar
        if (hasIntCol) {
            // Without an intercalar column, c is left pointing at it. Nothing after this uses c
            // until it is reset.
            if (cols[c].visible) handler.set_col_text(c++, 0.14*fix, "R");
            else c++;
        }

    cols[0].disable_row_calc=true;
    cols[1].disable_row_calc=true;
    c=6;
    cols[c++].disable_row_calc=true;

    if (df_nlines == 0) return;

    // preenche as linhas vazias ou então usa os valores pre-carregados
    ((CHTabQuadro)handler).start_rows();
    for (int i=0; i<df_nlines; i++) {
      String[] row = (String[])CTabelas.DemoRes2010.data_table.elementAt(i);
      if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
      if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
    }

  }

  void on_update(String colname, int nRow, String v, String x) {

    autocalc();

    // Index 6 is n_ordem.
    numerar(6);

    handler.j.repaint();

  }

  // Testa se 'c'ésima coluna da tabela tem algum valor não nulo
  public boolean hasUserInput(int c ) {
    boolean ret = false;
    int i=0;
    // ler DemoRes
    for (i=0; i!=23; i++) { // número de linhas fixo
      // Unlike the earlier table, decimals count as input. Empty or non-numeric cells, and rows
      // missing below 23, are skipped.
      try { if (Double.parseDouble(((String[])dados.elementAt(i))[c])!=0) ret = true; }
      catch (Exception e) {}
    }
    return ret;
  }

  // Testa se alguma das colunas 2, 4 ou 6 está visível
  public boolean shouldBeVisible() {
    if (cols[2].visible || cols[4].visible || cols[6].visible)
      return true;
    else
      return false;
  }

  // Validar demonstracao de resultados
  CHValid_Grp validar(CHValid_Grp err_list) {

    if (err_list == null)
      err_list = new CHValid_Grp(this, "Demonstração de Resultados");
          // Set when any checked, visible column on or after the start year has only zero or empty
          // cells.
          boolean emptydr = false;
    int ano_cand = (int)CBData.DadosGerais.getByName("ano_cand").valueAsDouble(); // ano do candidatura
    int ano_inicial = ano_cand; // ano inicial da actividade
    String vDataInicioContOrg  = CBData.Promotor.getByName("data_ini_cont").v; // data inicial da LC se já foi preenchida
    if (vDataInicioContOrg.length()==10) ano_inicial = Integer.parseInt(vDataInicioContOrg.substring(0,4));  // ano inicial da actividade
    int idx = 4 - (ano_cand - ano_inicial - 1);
    if (idx < 0) idx = 0;

    for (int i=2; i < cols.length-1; i++) {

      double res_liq_dr,res_liq_bal;
              double custos_estrutura, amort_exercicio, perdas_exercicio;
              custos_estrutura = _lib.round(_lib.to_double(((String[])dados.elementAt(12))[i])); //custos de estrutura
              amort_exercicio = _lib.round(_lib.to_double(((String[])dados.elementAt(15))[i])); // amortizacoes do exercicio
              perdas_exercicio = _lib.round(_lib.to_double(((String[])dados.elementAt(18))[i])); // Ajustamentos e Perdas por imparidade do exercicio
              res_liq_dr = _lib.round(_lib.to_double(((String[])dados.elementAt(20))[i])); // resultado liquido do exercicio da DR


      String ano_s;
      if (i==5) { idx++; ano_s = "ano Intercalar"; }
      else ano_s = cols[i].col_name.substring(26,30);

      if ((i==5 || _lib.is_digitsOnly(ano_s)) && cols[i].visible) {
        // Only columns for the start year or later are checked. The intercalar column is always
        // checked.
        if (ano_s.length()!=4 || ano_s.equals("ano Intercalar") || Integer.parseInt(ano_s)>=ano_inicial) {
          // Mensagem de ano
          if (i!=getColIndex("val_i") && i!=getColIndex("val_c")) ano_s = "ano "+ano_s;
              if (i<6) {
              // Validar resultado liquido da DR = Resultado Líquido do Balanço
              res_liq_bal = _lib.round(_lib.to_double(((String[]) CBData.Balanco2010.dados.elementAt(23))[i]));
              if (res_liq_dr != res_liq_bal)
                err_list.add_msg(new CHValid_Msg("demo", "O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o "+ano_s));
            }

         if (!hasUserInput(i)) { // coluna sem valores

                    emptydr = true;
        }
        }
      }
    }
    // Any parse failure in the date is swallowed, and then no message is added.
    try {
      if ( emptydr && _lib.is_date(vDataInicioContOrg) ) {
        Calendar calInicioContOrg = Calendar.getInstance();
          Calendar calUltimoDia2010 = Calendar.getInstance();

          // The date is read as year-month-day. The month is decremented because Calendar months
          // start at 0.
          String aux[] = vDataInicioContOrg.split("-");
          // clear() zeroes the time fields, so the comparison is by date only.
          calInicioContOrg.clear();
          calInicioContOrg.set(Integer.parseInt(aux[0]),Integer.parseInt(aux[1])-1,Integer.parseInt(aux[2]));

          calUltimoDia2010.clear();
          calUltimoDia2010.set(2010,Calendar.DECEMBER,31);

          // A start on or before 31 December 2010, combined with an empty column, gives an 'E'
          // message. anoInicial comes from on_update_limites.
          if (!calInicioContOrg.after(calUltimoDia2010)) {
            err_list.add_msg(new CHValid_Msg("demo", 'E' , "Demonstração de Resultados Obrigatória para ano de "+ anoInicial + " e seguintes"));
          }
      }
    } catch (Exception e) {
    }
    return err_list;
  }
}
