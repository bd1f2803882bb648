/*
 * Holds the project's CAE list: a hidden order number, a code, a designation and a percentage of
 * activity, renumbered on every edit. validar requires a code and a percentage on each row,
 * distinct codes, a percentage total of exactly 100 and percentages in non-increasing order.
 */
package fme;

class CBTabela_ProjCae extends CBTabela {
    public String getPagina() { return pag; }
    Frame_ProjInd PAG = null;
    String pag = "ProjInd";

    CBTabela_ProjCae() {
        tag = "CAEs";

        PAG = (Frame_ProjInd)fmeFrame.Paginas.getPage(pag);
        if(PAG==null) return;

        this.started = true;
        force_xml = true;
        cols = new CHTabColModel[4];
        ordCol = 0;
        cols[0] = new CHTabColModel("n_ordem",   "Nr",    true,false,false,null);
        cols[1] = new CHTabColModel("cae",       "CAE",   true,false,true,null);
        cols[2] = new CHTabColModel("cae_d",     "Designação", true,true, true,null);
        cols[3] = new CHTabColModel("perc",       "%",           true,  true,true, CFLib.VLD_PERC);

        init_dados(4);
        init_handler(PAG.getJTable_CAE());
        PAG.getJTable_CAE().tab = this;
        PAG.getJTable_CAE().addKeyListener(new TableKeyListener(this));

        handler.width = PAG.getJScrollPane_CAE().getWidth() - 2;
        handler.set_col_text(0, .2, null);      //nº - hidden
        handler.set_col_text(1, .2, null);      //CAE
        handler.set_col_comboD(2, .7, null, CTabelas.Cae,0, 450);
        handler.set_col_text(3, .1, "R");

    }

    void on_update(String colname,int row, String v,String x) {
        // The designation combo yields the CAE code, as the lookup from column 0 to column 1
        // shows. So v goes to cae, and cae_d is replaced by the designation. This is skipped while
        // reading XML.
        if(colname.equals("cae_d") && !CBData.reading_xml) {
            String design = CTabelas.Cae.lookup(0, v, 1);
            this.setColValue("cae", row, v);
            this.setColValue("cae_d", row, design);
        }
        numerar();
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text) {
        if(err_list==null) err_list = new CHValid_Grp(this, err_text);
        {
            // R at positions 1 and 3 makes cae and perc required.
            String mask = "-R-R";
            for (int i=0; i<dados.size(); i++)
            {
                TabError[] e = isIncompletAll(i, mask);
                for(int ii=0;e!=null && ii<e.length;ii++) err_list.add_msg(new CHValid_Msg(e[ii]));
            }
            // validações mais complexas
            if(!isUnique("cae"))
                err_list.add_msg(new CHValid_Msg("unique", "Não podem existir CAE's repetidas"));
            // The total must be exactly 100, with no rounding applied here.
            if(getSum("perc")!=100)
                err_list.add_msg(new CHValid_Msg("100%", "Deve indicar as CAE's correspondentes a 100% da atividade"));

            // validar por ordem decrescente de %
            double v, v_anterior=100;                  // percentagens não podem exceder 100
            int p = this.getColIndex("perc");
            int n = dados.size();
            for(int i=0; i<n; i++) {
                String s = ((String[])dados.elementAt(i))[p];
                if(s.length()==0) continue;
                v = Double.parseDouble(s);
                if(_lib.round(v) > _lib.round(v_anterior)) {
                    err_list.add_msg(new CHValid_Msg("ordem", "Deve indicar as CAE's por ordem decrescente de % (" + _lib.to_format(v_anterior) + " < " + _lib.to_format(v) + ")"));
                    break;
                }
                v_anterior=v;
            }
        }
        return err_list;
    }

}
