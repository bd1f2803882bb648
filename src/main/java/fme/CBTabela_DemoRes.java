package fme;

/**
 * Table for the results statement with three prior-year columns (val_p3, val_p2, val_p1), an
 * optional intercalar column and n_ordem, always 7 columns.
 */
class CBTabela_DemoRes extends CBTabela {

  public String getPagina() { return "DemoRes"; }

  Frame_DemoRes PAG=null;

  private int anoCruzeiro;
  private String anoL = "";

  CBTabela_DemoRes () {

    tag = "DemoRes";
    PAG = (Frame_DemoRes)(fmeFrame.Paginas.getPage("DemoRes"));
    if (PAG == null) return;

    started = true;

    PAG.getJTable_DemoRes().addKeyListener(new TableKeyListener(this));

    int anoB,anoC;

    anoB = 2012;
    // anoB 2012 gives anoC 2031.
    anoC = anoB+20-1;

    on_update_limites(anoB,true,anoC);

    // Populate dados & init_status of class CBQuadro
    init_dados(CTabelas.DemoRes.data_table.size());

    // adicionar as linhas de contas à tabela
    ((CHTabQuadro)handler).start_rows();
    keyCol = 0;
    for (int i=0; i<df_nlines; i++) {
      String[] row = (String[])CTabelas.DemoRes.data_table.elementAt(i);
      ((String[])dados.elementAt(i))[0] = row[0];
      ((String[])dados.elementAt(i))[1] = row[1];
      if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
      if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
    }
    // define a altura da linhas e o número de linhas a visualizar
    PAG.setComponentSize(df_nlines, 4);
  }


  void on_update_limites(int anoB, boolean hasIntCol, int anoC) {

    if (!started) return;

            int c,ano,n;

        int ano_cont = 0;

        // The first four characters of data_ini_cont are taken as the start year. 0 means no start
        // date, and then only the year < 2010 limit applies.
        if (!CBData.Promotor.getByName("data_ini_cont").isEmpty()) ano_cont = Integer.parseInt(CBData.Promotor.getByName("data_ini_cont").v.substring(0, 4));
        // definir as colunas da tabela conforme ano inicial e se tem int
    cols = new CHTabColModel[7];
    cols[0] = new CHTabColModel("conta",null,true,false,false,null);
    cols[1] = new CHTabColModel("conta_d","Rubricas",false,false,true,null);
    c=2;
    n=3; // sufixo das colunas dos anos anteriores p3,p2,p1
    anoL = "";
    // For anoB 2012 this loops over 2008, 2009 and 2010, named val_p3, val_p2 and val_p1. A year
    // is shown only if it is before 2010 and, when a start year is known, not before it. So 2010
    // is never shown.
    for (ano=anoB-4; ano < anoB-1; ano++) {

      cols[c++] = new CHTabColModel("val_p"+n,Integer.toString(ano), (ano_cont > 0 ? ((ano_cont <= ano) && (ano < 2010)):(ano < 2010)),(ano_cont > 0 ? ((ano_cont <= ano) && (ano < 2010)):(ano < 2010)),(ano_cont > 0 ? ((ano_cont <= ano) && (ano < 2010)):(ano < 2010)), CFLib.VLD_VALOR_S);
      if ((ano_cont > 0 ? ((ano_cont <= ano) && (ano < 2010)):(ano < 2010)) && CBData.DemoRes_R!=null) {
        CBData.DemoRes_R.getByName("ano"+n).setStringValue(Integer.toString(ano));
          // anoL ends as the last shown year, or "" if none is shown, and is passed to
          // refresh_Ano.
          anoL = Integer.toString(ano);
      } else {
        if (CBData.DemoRes_R!=null) {
          CBData.DemoRes_R.getByName("ano"+n).setStringValue("");
        }
      }
      n--;
    }

    // coluna intercalar
    if (hasIntCol && (ano-1<2010)) cols[c++] = new CHTabColModel("val_i","Intercalar", true, true, true, CFLib.VLD_VALOR_S);
    else {
          // The loop leaves ano at anoB-1, so ano-1 is the last prior year. The hidden column
          // still fills the slot, keeping n_ordem at index 6.
          cols[c++] = new CHTabColModel("val_i",null, false, false, false, null);
    }

        cols[c++] = new CHTabColModel("n_ordem",null,true,false,false,null);

    // atualiza o ano no quadro de contas DemoRes
    PAG.refresh_Ano(anoL);

    // inicializa quadro de contas DemoRes
    init_handler(new CHTabQuadro(),PAG.getJTable_DemoRes());

        // define a altura da linhas e o número de linhas a visualizar
    PAG.setComponentSize(df_nlines, hasIntCol?4:3);

    handler.width =  PAG.getJScrollPane_DemoRes().getWidth() - 2;

    // define o comprimento das colunas
    double fix = 1/(1 - 0.14*(hasIntCol?0:1));
    // With no intercalar column, fix = 1/0.86 ≈ 1.163. This widens the other columns into the
    // freed 0.14 share. With the column present, fix is 1.
    handler.set_col(1, 0.59*fix, null);
    c=2;
    for (ano=anoB-4; ano < anoB-1; ano++) {
      // Widths are set only for columns that pass the same visibility test used when they were
      // built.
      if (ano_cont > 0 ? ((ano_cont <= ano) && (ano < 2010)):(ano < 2010)) handler.set_col_text(c, 0.14*fix, "R");
      c++;
    }
    // coluna intercalar
    if (hasIntCol && (ano-1<2010)) handler.set_col_text(c++, 0.14*fix, "R");
    else c++;

    cols[0].disable_row_calc=true;
    cols[1].disable_row_calc=true;
    // Index 6 is n_ordem, the same index passed to numerar(6).
    c=6;
    cols[c++].disable_row_calc=true;

    if (df_nlines == 0) return;

    // preenche as linhas vazias ou então usa os valores pre-carregados
    ((CHTabQuadro)handler).start_rows();
    // init_handler installed a new CHTabQuadro, so the row flags are set again on it.
    for (int i=0; i<df_nlines; i++) {
      String[] row = (String[])CTabelas.DemoRes.data_table.elementAt(i);
      if (!row[2].equals("S")) ((CHTabQuadro)handler).row_editable[i] = false;
      if (!row[3].equals("*")) ((CHTabQuadro)handler).row_autocalc[i] = row[3];
    }

  }

  void on_update(String colname, int nRow, String v, String x) {

    autocalc();

    numerar(6);

    handler.j.repaint();

  }

  // Testa se 'c'ésima coluna da tabela tem algum valor não nulo
  public boolean hasUserInput(int c ) {
    boolean ret = false;
    int i=0;
    // ler DemoRes
    for (i=0; i!=23; i++) { // número de linhas fixo
      // Only whole-number text counts. Empty, decimal or non-numeric cells, and rows missing below
      // 23, all fall into the catch and count as no input.
      try { if (Integer.parseInt(((String[])dados.elementAt(i))[c])!=0) ret = true; }
      catch (Exception e) {}
    }
    return ret;
  }

  // Testa se alguma das 3 colunas de anos anteriores está visível
  public boolean shouldBeVisible() {
    if (cols[2].visible || cols[3].visible || cols[4].visible)
      return true;
    else
      return false;
  }

  // Validar demonstracao de resultados
  CHValid_Grp validar(CHValid_Grp err_list) {

    if (err_list == null)
      err_list = new CHValid_Grp(this, "Demonstração de Resultados");

    int ano_cand = (int)CBData.DadosGerais.getByName("ano_cand").valueAsDouble(); // ano do candidatura
    int ano_inicial = ano_cand; // ano inicial da actividade
    String v = CBData.Promotor.getByName("data_ini_cont").v; // data inicial da LC se já foi preenchida
    if (v.length()==10) ano_inicial = Integer.parseInt(v.substring(0,4));  // ano inicial da actividade
    // Example: ano_cand 2012 with start year 2010 gives idx 3, so columns from index 3 need data.
    // If the start year equals ano_cand, idx is 5. The value is clamped at 0.
    int idx = 4 - (ano_cand - ano_inicial - 1);
    if (idx < 0) idx = 0;

    for (int i=2; i < cols.length-1; i++) {

      double proveitos, custos,res_op,res_liq_dr,res_liq_bal;
      proveitos = _lib.round(_lib.to_double(((String[])dados.elementAt(5))[i]));  //proveitos
      custos = _lib.round(_lib.to_double(((String[])dados.elementAt(13))[i])); // custos
      res_op = _lib.round(_lib.to_double(((String[])dados.elementAt(14))[i]));
      res_liq_dr = _lib.round(_lib.to_double(((String[])dados.elementAt(21))[i])); //resultado liquido da DR

      boolean hasUserInput = this.hasUserInput(i);

      String ano_s;
      // Bumping idx here means the intercalar column (index 5) is required only when idx was at
      // most 4.
      if (i==5) { idx++; ano_s = "ano Intercalar"; }
      else ano_s = cols[i].col_name.substring(26,30);

      if ((i==5 || _lib.is_digitsOnly(ano_s)) && cols[i].visible) {
        if (ano_s.length()!=4 || ano_s.equals("ano Intercalar") || Integer.parseInt(ano_s)>=ano_inicial) {
          // Mensagem de ano
          if (i!=getColIndex("val_i") && i!=getColIndex("val_c")) ano_s = "ano "+ano_s;

          // A column is reported as missing only if proveitos and custos are both non-positive and
          // every cell is zero or unparsable.
          if (i>=idx && !(proveitos>0) && !(custos > 0) && !hasUserInput) {
            err_list.add_msg(new CHValid_Msg("demo", "Demonstração de Resultados obrigatória para o "+ano_s));
          }else {
            if (i<6) {
              // Validar resultado liquido da DR = Resultado Líquido do Balanco
              res_liq_bal = _lib.round(_lib.to_double(((String[]) CBData.Balanco.dados.elementAt(16))[i]));
              // Both values are rounded before this exact comparison.
              if (res_liq_dr != res_liq_bal)
                err_list.add_msg(new CHValid_Msg("demo", "O Resultado Líquido do Exercício na Demonstração de Resultados tem de ser igual ao do Balanço para o "+ano_s));
            }
          }
        }
      }
    }
    return err_list;
  }
}
