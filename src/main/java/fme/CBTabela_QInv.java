/*
 * Holds the investment table. Each row carries units, a designation, a capacity unit and quantity,
 * an acquisition year-month, investment and eligible amounts, a classification and an
 * establishment number, with code columns kept beside their descriptions. on_update fills those
 * codes from lookup tables, then renumbers, runs analisar and recalculates project data through
 * CBData.calc_dados_proj_ind. Deletion also rescans and recalculates, and copying only
 * recalculates, in each case only after the base call succeeds. validar checks required cells,
 * acquisition months against the project dates and a lower bound fixed at construction, eligible
 * against investment, and the classification against DespInd.
 */
package fme;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;

class CBTabela_QInv extends CBTabela {
    private int limite_meses = 3;
    private Calendar cal = Calendar.getInstance();
    private Date data_limite_inf;

    public String getPagina() { return pag; }

    JComboBox cboEstabs = null;
    Frame_QInv PAG = null;
    String pag = "QInv";

    CBTabela_QInv() {
        // data_limite_inf is the current date minus limite_meses months, formatted and parsed back
        // through CFType_Data.FMT. It is fixed when the table is built, not when validar runs.
        cal.add(Calendar.MONTH, -this.limite_meses);
        data_limite_inf = CFType_Data.parse_date(CFType_Data.FMT.format(cal.getTime()));
        tag = "Inv";

        PAG = (Frame_QInv)fmeFrame.Paginas.getPage(pag);
        if(PAG==null) return;

        this.started = true;
        cols = new CHTabColModel[14];
        ordCol = 0;
        cols[0] = new CHTabColModel("n_ordem", "Nº no<br>Dossier", true,false,true,null);
        cols[1] = new CHTabColModel("unidades", "Nº de<br>Unidades", true, true, true, CFLib.VLD_INT);
        cols[2] = new CHTabColModel("descricao", "Designação", true, true, true, null);
        cols[3] = new CHTabColModel("unicap", null, true, true, false, null);
        cols[4] = new CHTabColModel("unicap_d", "Unidade de<br>Capacidade", true, true, true, null);
        cols[5] = new CHTabColModel("quantidade", "Capacidade", true, true, true, CFLib.VLD_QUANT);
        cols[6] = new CHTabColModel("calendario", "Aquisição<br>(aaaa-mm)", true, true, true, CFLib.VLD_ANO_MES);
        cols[7] = new CHTabColModel("montante", "Investimento", true, true, true, CFLib.VLD_VALOR_0);
        cols[8] = new CHTabColModel("elegivel", "Elegível", true, true, true, CFLib.VLD_VALOR_0);
        cols[9] = new CHTabColModel("classe", null, true, true, false, null);
        cols[10] = new CHTabColModel("classe_d", "Classificação", true, true, true, null);
        cols[11] = new CHTabColModel("n_estab", "Local", true, true, true, null);
        cols[12] = new CHTabColModel("concelho", null, true, true, false, null);
        cols[13] = new CHTabColModel("concelho_d", "Concelho", true, false, true, null);

        init_dados(16);
        init_handler(PAG.getJTable_QInv());
        PAG.getJTable_QInv().tab = this;
        PAG.getJTable_QInv().addKeyListener(new TableKeyListener(this));

        handler.width = PAG.getJScrollPane_QInv().getWidth();
        handler.set_col_text(0, .065, "C");          //nº
        handler.set_col_text(1, .080, "R");          //numero de unidades
        handler.set_col_text(2, .235, null);          //designação
        handler.set_col_comboS(4, .105, null, CTabelas.UniInd, 1,100);
        handler.set_col_text(5, .115, "R");
        handler.set_col_text(6, .100, "C");          //calendarização
        handler.set_col_text(7, .135, "R");          //montante
        handler.set_col_text(8, .135, "R");          //elegivel
        handler.set_col_comboS(10, .275, null, CTabelas.DespInd, 1,750);
        // cboEstabs is the combo the establishment table passes to update_key when it renumbers.
        cboEstabs = handler.set_col_comboD(11, .075, "C", CTabelas.EstabInd, 0,200);
        handler.set_col_text(13, .200, null);
    }

    boolean on_del_row() {
        // A refused delete returns false before any rescan or recalculation.
        if(!super.on_del_row()) return false;
        this.analisar();
        CBData.calc_dados_proj_ind();
        return true;
    }


    boolean on_copy_row() {
        if(!super.on_copy_row()) return false;
        CBData.calc_dados_proj_ind();
        return true;
    }

    void analisar()
    {
        // Sets quer_iso to "1" when any row has classe 130 with a positive eligible amount. Rows
        // with either cell empty are skipped before parsing.
        String quer_iso = "";

            // verifica se existe elegível na classe 130
            int c = this.getColIndex("classe");
            int v = this.getColIndex("elegivel");
            for(int i=0; i<this.dados.size(); i++) {
                String[] row = (String[])dados.elementAt(i);
                if(row[c].length()>0 && row[v].length()>0)
                    if(row[c].equals("130")&& Double.parseDouble(row[v]) > 0) quer_iso = "1";
            }

    }

    void on_update(String colname,int nRow, String v,String x) {
        // edição da descricao (unicap_d) - procura unicap pela vista
        if (colname.equals("unicap_d")){
            String unicap = CTabelas.UniInd.lookup(1, v, 0);
                this.setColValue("unicap", nRow, unicap);
        }
        if (colname.equals("classe_d")){
            String classe = CTabelas.DespInd.lookup(1, v, 0);
            this.setColValue("classe", nRow, classe);
        }
        if(colname.equals("n_estab")){
            // The establishment's concelho code comes from column 2 of EstabInd. It is written
            // with updateValue, unlike the other fills here.
            String concelho = CTabelas.EstabInd.lookup(0, v, 2);
            this.updateValue("concelho", nRow, concelho);
        }
        if(colname.equals("concelho")){
           // A concelho code is turned into its description, from column 0 to column 1 of
           // Concelhos.
           String concelho_d = CTabelas.Concelhos.lookup(0, v, 1);
            this.setColValue("concelho_d", nRow, concelho_d);
        }
        numerar();
        analisar();
        CBData.calc_dados_proj_ind();
    }


    CHValid_Grp validar(CHValid_Grp err_list, String err_text) {
        if(err_list==null) err_list = new CHValid_Grp(this, err_text);
        if (this.isEmpty())    {
            err_list.add_msg(new CHValid_Msg("quadro", "Lista vazia"));
            return err_list;
        }
        {
            DateFormat data = new SimpleDateFormat("yyyy-MM");
            List<String> rubs = Arrays.asList("10","150","160");
            Calendar cal = Calendar.getInstance();
            int u = this.getColIndex("unicap");
            int q = this.getColIndex("quantidade");
            int c = this.getColIndex("calendario");
            int g = this.getColIndex("elegivel");
            int m = this.getColIndex("montante");
            int r = this.getColIndex("classe");
            Date data_inicio = CFType_Data.parse_date(CBData.ProjInd.getByName("data_inicio").v);
            Date data_fim = CFType_Data.parse_date(CBData.ProjInd.getByName("data_fim").v);
            for (int i=0; i<dados.size(); i++)
            {
                // Empty rows get no messages at all, not even for required cells.
                if(this.isRowEmpty(i))  continue;   // ignora linhas vazias
                String[] row = (String[])dados.elementAt(i);
                // Mask characters match columns by index. R marks unidades, descricao, unicap_d,
                // quantidade, calendario, montante, elegivel, classe_d and n_estab. Capacity stops
                // being required when the chosen unit has N in column 2 of UniInd.
                StringBuffer mask = new StringBuffer("-RR-RRRRR-RR--");
                if(CTabelas.UniInd.lookup(0,row[u],2).equals("N")) mask.setCharAt(q, '-');
                TabError[] e = isIncompletAll(i, mask.toString());
                for(int ii=0;e!=null && ii<e.length;ii++) err_list.add_msg(new CHValid_Msg(e[ii]));
                // Only a full aaaa-mm value is date-checked. The month's last day is its first day
                // plus one month minus one day, so a month is before the start only when it ends
                // before data_inicio.
                if(row[c].length() == 7){
                    Date dt_qi = CFType_Data.parse_date(row[c]+"-01");
                    cal.setTime(dt_qi);
                    cal.add(Calendar.MONTH, 1);
                    cal.add(Calendar.DATE, -1);
                    Date dt_qf = cal.getTime();
                    // The start check applies to classifications outside rubs. Rows with no
                    // classification are skipped by both this check and the one below.
                    if (data_inicio != null && dt_qf.before(data_inicio) && row[r].length()>0 && !rubs.contains(row[r]))
                        err_list.add_msg(new CHValid_Msg(new TabError(i, c, this), "Linha %L: Ano-mês de Realização anterior à Data de Início do Investimento"));
                    try {
                        // Classifications in rubs are instead checked against data_limite_inf.
                        // Both dates are cut to yyyy-MM and reparsed, so only year and month
                        // count, and any day of the limit month passes. A parse failure is printed
                        // and checking continues.
                        if (data_limite_inf != null && data.parse(data.format(dt_qi).substring(0, 7)).before(data.parse(data.format(data_limite_inf).substring(0, 7))) && row[r].length() > 0 && rubs.contains(row[r])) {
                            err_list.add_msg(new CHValid_Msg(new TabError(i, c, this), "Linha %L: Ano-mês de Realização anterior à Data de Submissão menos 3 meses"));
                        }
                    }   catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    // The end check uses the month's first day, so a month starting on or before
                    // data_fim passes.
                    if (data_fim != null && dt_qi.after(data_fim))
                        err_list.add_msg(new CHValid_Msg(new TabError(i, c, this), "Linha %L: Ano-mês de Realização posterior à Data de Fim do Investimento"));
                }
                double eleg = _lib.to_double(row[g]);
                double inv = _lib.to_double(row[m]);
                // Amounts are compared after _lib.round, so differences lost in rounding are not
                // reported.
                if (_lib.round(eleg)>_lib.round(inv))
                    err_list.add_msg(new CHValid_Msg(new TabError(i,g,this),"Linha %L: o Elegível não pode ser superior ao Investimento"));
                if(getColValue("n_ordem", i).isEmpty()||getColValue("classe_d", i).isEmpty()) continue; // empty rows ignore this validation
                // A row passes only when the lookup of its description in DespInd gives back that
                // same description.
                String rubinv = CTabelas.DespInd.lookup(1,   getColValue("classe_d", i), 1);
                if(!rubinv.equals(getColValue("classe_d", i))) err_list.add_msg(new CHValid_Msg(new TabError(i,getColIndex("classe_d"),this),"Linha %L: Classificação - Classificação não corresponde a esta Medida"));
            }
        }
        return err_list;
    }

}
