/*
 * Keeps the establishment list of the ProjInd page. Each row holds a number, a designation, a CAE
 * and a concelho, freguesia and distrito, each of the last three as a code beside its _d
 * description. on_update fills in the partner of an edited code or description, and a changed
 * concelho clears the freguesia and derives the distrito. Every edit then runs numerar, which
 * rewrites the n_estab keys and hands the old and new keys to update_key so the investment table
 * follows. validar and validarFreg add messages to a CHValid_Grp, creating one when given null.
 */
package fme;

import javax.swing.SwingConstants;

class CBTabela_LocalInd extends CBTabela {
    public String getPagina() { return pag; }
    Frame_ProjInd PAG = null;
    String pag = "ProjInd";

    CBTabela_LocalInd() {
        tag = "Estabs";

        // If the ProjInd page is not registered, the constructor stops here with started unset and
        // no columns or handler built.
        PAG = (Frame_ProjInd)fmeFrame.Paginas.getPage(pag);
        if(PAG==null) return;

        this.started = true;
        cols = new CHTabColModel[9];
        ordCol = 0;
        // Columns with a null header (concelho, freguesia, distrito) hold codes beside their _d
        // descriptions and get no set_col call below.
        cols[0] = new CHTabColModel("n_estab",      "Nº",         true,false,true,null);
        cols[1] = new CHTabColModel("descricao",    "Designação", true,true, true,null);
        cols[2] = new CHTabColModel("cae", "Cae", true, false, false, null);
        cols[3] = new CHTabColModel("concelho",null,      true,  false, false, null);
        cols[4] = new CHTabColModel("concelho_d","Concelho",  true,  true,  true,null);
        cols[5] = new CHTabColModel("freguesia", null,      true,  false,  false,null);
        cols[6] = new CHTabColModel("freguesia_d",   "Freguesia",   SwingConstants.LEFT,   true,  true,null);
        cols[7] = new CHTabColModel("distrito", null, true,  false, false, null);
        cols[8] = new CHTabColModel("distrito_d","Distrito", true,  false,  true,null);

        init_dados(4);
        init_handler(PAG.getJTable_PromLocal());
        PAG.getJTable_PromLocal().tab = this;
        PAG.getJTable_PromLocal().setName("LocalInd");
        PAG.getJTable_PromLocal().addKeyListener(new TableKeyListener(this));

        handler.width = PAG.getJScrollPane_PromLocal().getWidth() - 21;
        handler.set_col_text(0, .05, "C");      //nº
        handler.set_col_text(1, .27, null);      //designação
        handler.set_col_text(2,.08, null);            //CAE
        handler.set_col_comboS(4, .24, null, CTabelas.Concelhos, 1,150);
        handler.set_col_comboF(6, .22, null, CTabelas.Freguesias, 1,150);
        handler.set_col_text(8, .22, null);

    }

    /**
     * With no concelho in the row, FreguesiasF1 is cleared. Otherwise it is filtered on its column
     * 2 by the concelho code. It is then loaded into the combo with the row's current freguesia
     * code.
     */
    void _filter_populate_freguesias(SteppedComboBox cboFiltered, int row)
    {
        String freguesia = this.getColValue("freguesia", row);
        String concelho = this.getColValue("concelho", row);
        if(concelho.length()==0) {
            CTabelas.FreguesiasF1.clear_combo();
        }
        else {
            CTabelas.FreguesiasF1.set_filter(2, concelho);
        }
        CTabelas.FreguesiasF1._populateComboBox(cboFiltered, freguesia);
    }

    void numerar() {
        // guarda valores antigos das chaves antes de numerar
        String[] velho = new String[dados.size()];
        String[] novo = new String[velho.length];
        int n=0;
        // Non-empty rows get 1, 2, 3 in order and empty rows get an empty key. For example, keys
        // 1, 2, 3 with row 2 now empty become 1, "", 2, so index i of velho and novo carries the 3
        // to 2 change.
        for(int i=0; i< dados.size(); i++) {
            velho[i] = ((String[])dados.elementAt(i))[ordCol];
            novo[i] = this.isRowEmpty(i) ? "" : Integer.toString(++n);
            ((String[])dados.elementAt(i))[ordCol] = novo[i];
        }

        //atualiza tabela de referencia e tabelas dependentes
        CTabelas.EstabInd.refresh();
        // EstabInd is refreshed first. Then update_key receives QInv's cboEstabs combo, EstabInd
        // and the parallel velho/novo key arrays.
        update_key(CBData.QInv, CBData.QInv.cboEstabs, CTabelas.EstabInd, 0, "n_estab", "concelho",
                    velho,     novo);

        // redesenha
        handler.j.repaint();
    }

    void on_update(String colname,int nRow, String v,String x) {
        if (colname.equalsIgnoreCase("descricao")) {
        }
        // edição do Concelho
        if(colname.equals("concelho_d")) {
            // The combo gives the description, and the code comes from column 1 to column 0 of
            // Concelhos. Only a real change resets the row, so choosing the same concelho again
            // keeps its freguesia.
            String concelho = CTabelas.Concelhos.lookup(1, v, 0);
            if(!concelho.equals(this.getColValue("concelho", nRow))) {
                this.setColValue("concelho", nRow, concelho);
                this.setColValue("freguesia_d", nRow, "");
                this.setColValue("freguesia", nRow, "");

                String distrito = "";
                String distrito_d = "";
                if(concelho.length()>0) {
                    // The distrito code is the first two characters of the concelho code. An empty
                    // concelho leaves both distrito fields empty.
                    distrito = concelho.substring(0,2);
                    distrito_d = CTabelas.Distritos.getDesign(distrito);
                }
                this.setColValue("distrito_d", nRow, distrito_d);
                this.setColValue("distrito", nRow, distrito);
            }
        }

        // edição da freguesia
        if(colname.equals("freguesia")) {
            String freguesia_d = CTabelas.Freguesias.lookup(0, v, 1);
            this.setColValue("freguesia_d", nRow, freguesia_d);
        }
        // The description is resolved against the filtered FreguesiasF1, not the full Freguesias
        // table. This is skipped while CBData.reading_xml is set.
        if(colname.equals("freguesia_d") && !CBData.reading_xml){
            String freguesia = CTabelas.FreguesiasF1.lookup(1, v, 0);
            this.setColValue("freguesia", nRow, freguesia);
        }

        numerar();
    }

    CHValid_Grp validarFreg(CHValid_Grp err_list){
        handler.__garbage_stop_editing();

        if(err_list==null) err_list = new CHValid_Grp(this, "Freguesia");
        if (this.isEmpty())    {
            err_list.add_msg(new CHValid_Msg("Freguesia", "Lista vazia"));
        }
        for (int i=0; i<dados.size(); i++) {
            String conc = getColValue("concelho", i);
            String freg = getColValue("freguesia", i);
            String freg_d = getColValue("freguesia_d", i);
            if(getColValue("n_estab", i).isEmpty()) continue;
            if(!freg.equalsIgnoreCase("")){
                // A freguesia code must start with its concelho's code. For example, 010203 passes
                // under concelho 0102 and fails under 0103. Rows without n_estab are skipped.
                String freg1 = freg.substring(0,4);
                if(!freg1.equalsIgnoreCase(conc)){
                    err_list.add_msg(new CHValid_Msg("error","Linha "+(i+1)+": Freguesia não corresponde ao Concelho selecionado."));
                }
            }
            // A description without a code gets the same message as a prefix mismatch.
            if(!freg_d.equals("") && freg.equals("")){
                err_list.add_msg(new CHValid_Msg("error","Linha "+(i+1)+": Freguesia não corresponde ao Concelho selecionado."));
            }
        }
        return err_list;
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text) {
        if(err_list==null) err_list = new CHValid_Grp(this, err_text);
        if (this.isEmpty())    {
            err_list.add_msg(new CHValid_Msg("local", "Lista vazia"));
            return err_list;
        }

        // Each mask character matches the column of the same index. R makes descricao, concelho_d,
        // freguesia_d and distrito_d required.
        String mask = "-R--R-R-R";      // colunas obrigatórias
        for (int i=0; i<dados.size(); i++)
        {
            TabError[] e = isIncompletAll(i, mask);
            for(int ii=0;e!=null && ii<e.length;ii++) err_list.add_msg(new CHValid_Msg(e[ii]));
            if(getColValue("n_estab", i).isEmpty()||getColValue("concelho_d", i).isEmpty()) continue; // empty rows ignore this validation

            CTabelas.CConcelhos.lookup(1,   getColValue("concelho_d", i), 1);
        }
        return err_list;
    }

}
