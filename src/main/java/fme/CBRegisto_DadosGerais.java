/*
 * Manages the candidacy year and the data-use authorization on the Promotor page: init seeds the
 * year from the system clock, each year change triggers three CBData project recalculations, and
 * validar requires both entries.
 */
package fme;

class CBRegisto_DadosGerais extends CBRegisto
{
    public String getPagina()
    {
        return pag;
    }
    Frame_Promotor PAG = null;
    String pag = "Promotor";

    CBRegisto_DadosGerais()
    {
	tag = "DadosGerais";
	PAG = (Frame_Promotor)fmeFrame.Paginas.getPage(pag);
	if(PAG==null) return;
	started = true;

	Campos.add(new CHCampo_Text("ano_cand", 	PAG.getjTextField_AnoCand(), 				CFLib.VLD_ANO_CAND, this));
	// The authorization has one option, "1", tied to a single check box.
	CHCampo_Opt aut = new CHCampo_Opt("aut_dados", new String[]{ "1" }, this);
	aut.addComponent(PAG.getJCheckBox_Aut());
	Campos.add(aut);
    }

    void init()
    {
	// Takes the year from the current local calendar, then calls on_update directly so the
	// dependent recalculations run with the seeded year.
	java.util.Date date = new java.util.Date();
	java.util.Calendar cal = java.util.Calendar.getInstance(); 
	cal.setTime(date); 
	int year = cal.get(java.util.Calendar.YEAR);
	getByName("ano_cand").setStringValue(Integer.toString(year));
        on_update("ano_cand");
    }

    void on_update(String tag)
    {
        if( tag.equals("ano_cand") )
        {
            CBData.on_update_pro_jovem();
            CBData.on_update_proj_ind();
            CBData.on_update_proj_agr();
        }
    }

    CHValid_Grp validar(CHValid_Grp err_list, String err_text)
    {
	if(err_list==null) err_list = new CHValid_Grp(this, err_text);

        if( this.getByName("ano_cand").isEmpty() ) err_list.add_msg( new CHValid_Msg( "ano_cand", "Ano de Candidatura - %o" ) );
        if( this.getByName("aut_dados").isEmpty() ) err_list.add_msg( new CHValid_Msg( "aut_dados", "Autorização de utilização de dados - %o" ) );

	return err_list;
    }
}
